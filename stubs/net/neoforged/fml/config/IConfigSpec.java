// Stand-in for FancyModLoader (host), written for the Gost mod's calls; not the real class.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
