// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Snowball extends Projectile {
    /**
     * Starts empty in this stub; the game's snowball starts out holding one snowball item.
     */
    private ItemStack item = ItemStack.EMPTY;

    public Snowball(Level level) { super(EntityType.SNOWBALL, level); }

    public Snowball(Level level, LivingEntity shooter) {
        this(level);
        setOwner(shooter);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack.copyWithCount(1); }
}
