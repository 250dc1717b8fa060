// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float v) { super(v, 5, "f"); }

    public static FloatTag valueOf(float v) { return new FloatTag(v); }
}
