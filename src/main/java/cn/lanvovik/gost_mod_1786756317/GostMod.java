/*
 * Mod class the loader constructs with the mod's event bus and container; its only job is
 * registering the common config spec so those settings load.
 */
package cn.lanvovik.gost_mod_1786756317;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(GostMod.MODID)
public class GostMod {
    public static final String MODID = "gost_mod_1786756317";

    public GostMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, cn.lanvovik.gost_mod_1786756317.config.ModConfig.SPEC);
    }
}
