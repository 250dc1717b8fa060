// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("Player", 0.6f, 1.8f, null);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("Zombie", 0.6f, 1.95f, Zombie::new);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("Lightning Bolt", 0, 0, LightningBolt::new);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("Item", 0.25f, 0.25f, ItemEntity::new);
    public static final EntityType<Snowball> SNOWBALL = new EntityType<>("Snowball", 0.25f, 0.25f, Snowball::new);

    private final String name;
    private final float width, height;
    private final Function<Level, T> factory;

    private EntityType(String name, float width, float height, Function<Level, T> factory) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    public T create(Level level) { return factory == null ? null : factory.apply(level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    /**
     * A literal English name here; the game returns a translatable component keyed like
     * entity.minecraft.zombie.
     */
    public Component getDescription() { return Component.literal(name); }
}
