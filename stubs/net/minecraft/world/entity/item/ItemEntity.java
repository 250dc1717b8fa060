// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private int age;

    public ItemEntity(Level level) { super(EntityType.ITEM, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level);
        setPos(x, y, z);
        item = stack;
    }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setNoPickUpDelay() { pickupDelay = 0; }

    /** Waits out its pick-up delay, then goes to a nearby player with room; despawns after 5 minutes. */
    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (++age >= 6000 || item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0) return;
        // Unlike the game's item entity, this one never moves, falls or merges with nearby items,
        // and ignores any target player set for pickup.
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(1, 0.5, 1))) {
            if (!p.isAlive() || p.isSpectator()) continue;
            int before = item.getCount();
            p.getInventory().add(item);
            if (item.getCount() < before) {
                level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2f, 1.0f);
            }
            if (item.isEmpty()) {
                discard();
                return;
            }
        }
    }
}
