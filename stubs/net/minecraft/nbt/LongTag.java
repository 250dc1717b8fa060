// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long v) { super(v, 4, "L"); }

    public static LongTag valueOf(long v) { return new LongTag(v); }
}
