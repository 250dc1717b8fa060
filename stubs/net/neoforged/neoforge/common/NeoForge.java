// Stand-in for NeoForge 21.1 (host), written for the Gost mod's calls; not the real class.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    static {
        // the bus logs through log4j; the stand-in has no log4j backend, so the simple one is named
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    /** The game bus; the stand-in server puts a new one here at each start. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
