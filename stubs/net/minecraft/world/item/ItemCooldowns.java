// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) { return getCooldownPercent(item, 0) > 0; }

    public float getCooldownPercent(Item item, float partialTicks) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0;
        float total = c[1] - c[0];
        return Math.max(0, Math.min(1, (c[1] - (tickCount + partialTicks)) / total));
    }

    /**
     * Unlike the game's class, no onCooldownStarted hook runs here, and tick drops entries without
     * any onCooldownEnded call.
     */
    public void addCooldown(Item item, int ticks) { cooldowns.put(item, new int[] {tickCount, tickCount + ticks}); }

    /** Host: ticks left on the item's cooldown, 0 when none. */
    public int remaining(Item item) {
        int[] c = cooldowns.get(item);
        return c == null ? 0 : Math.max(0, c[1] - tickCount);
    }

    public Map<Item, Integer> active() {
        Map<Item, Integer> m = new HashMap<>();
        cooldowns.keySet().forEach(i -> m.put(i, remaining(i)));
        return m;
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }
}
