// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public class Item {
    final Properties properties;
    String id = "minecraft:air";

    public Item(Properties properties) { this.properties = properties; }

    public int getDefaultMaxStackSize() { return properties.maxStackSize; }

    /** Host: true for the foods the stand-in eats on use. */
    public boolean isEdible() { return properties.food; }

    public Component getName(ItemStack stack) {
        return Component.literal(Arrays.stream(id.substring(10).split("_"))
            .map(w -> w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1)).collect(Collectors.joining(" ")));
    }

    @Override
    public String toString() { return id; }

    public static class Properties {
        int maxStackSize = 64;
        boolean food;

        public Properties stacksTo(int n) {
            maxStackSize = n;
            return this;
        }

        /** Host: marks the item as a food (the game takes a FoodProperties here). */
        public Properties edible() {
            food = true;
            return this;
        }
    }
}
