// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private ShortTag(short v) { super(v, 2, "s"); }

    public static ShortTag valueOf(short v) { return new ShortTag(v); }
}
