// Stand-in for FancyModLoader (host), written for the Gost mod's calls; not the real class.
package net.neoforged.fml.config;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public IConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }

    public enum Type {
        COMMON;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
