// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    private final ResourceLocation id;
    private final boolean instant;

    MobEffect(String id, boolean instant) {
        this.id = ResourceLocation.withDefaultNamespace(id);
        this.instant = instant;
    }

    public boolean isInstantenous() { return instant; }
    public String getDescriptionId() { return "effect." + id.getNamespace() + "." + id.getPath(); }

    @Override
    public String toString() { return id.toString(); }
}
