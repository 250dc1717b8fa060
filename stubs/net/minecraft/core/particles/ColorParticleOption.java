// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.core.particles;

public class ColorParticleOption implements ParticleOptions {
    private final ParticleType<ColorParticleOption> type;
    private final float red, green, blue;

    private ColorParticleOption(ParticleType<ColorParticleOption> type, float r, float g, float b) {
        this.type = type;
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float r, float g, float b) {
        return new ColorParticleOption(type, r, g, b);
    }


    @Override
    public ParticleType<ColorParticleOption> getType() { return type; }
}
