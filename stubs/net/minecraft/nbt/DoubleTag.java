// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double v) { super(v, 6, "d"); }

    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
}
