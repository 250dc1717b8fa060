// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.core.component;

public class DataComponentType<T> {
    private final String id;

    DataComponentType(String id) { this.id = id; }

    @Override
    public String toString() { return "minecraft:" + id; }
}
