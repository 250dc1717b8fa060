// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int v) { super(v, 3, ""); }

    public static IntTag valueOf(int v) { return new IntTag(v); }
}
