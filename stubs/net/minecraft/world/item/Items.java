// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;


public class Items {
    private static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item STONE = register("stone", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item MAGMA_CREAM = register("magma_cream", new Item.Properties());
    public static final Item SNOWBALL = register("snowball", new Item.Properties().stacksTo(16));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item SPLASH_POTION = register("splash_potion", new Item.Properties().stacksTo(1));
    public static final Item LINGERING_POTION = register("lingering_potion", new Item.Properties().stacksTo(1));
    /**
     * In the game, compasses and clocks stack to 64, not 1.
     */
    public static final Item COMPASS = register("compass", new Item.Properties().stacksTo(1));
    public static final Item CLOCK = register("clock", new Item.Properties().stacksTo(1));
    public static final Item STONE_SWORD = register("stone_sword", new Item.Properties().stacksTo(1));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));
    public static final Item TRIDENT = register("trident", new Item.Properties().stacksTo(1));
    /**
     * A written book stacks to 16 in the game.
     */
    public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(1));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties().edible());

    private static Item register(String id, Item.Properties p) {
        Item item = new Item(p);
        item.id = "minecraft:" + id;
        BY_ID.put(item.id, item);
        return item;
    }

    /** Host lookup by id ("minecraft:emerald" or "emerald"); null when unknown. */
    public static Item byId(String id) {
        // The game's defaulted item registry gives air, not null, for an unknown id.
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
