// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A bolt: gone a few ticks after it strikes (the stand-in does no lightning damage). */
public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(Level level) { super(EntityType.LIGHTNING_BOLT, level); }

    public void setVisualOnly(boolean b) { visualOnly = b; }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= 3) discard();
    }
}
