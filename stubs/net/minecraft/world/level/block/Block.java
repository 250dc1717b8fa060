// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final BlockState defaultState;

    Block(String id, boolean air, boolean solid, boolean suffocating) {
        this.id = "minecraft:" + id;
        this.defaultState = new BlockState(this, air, solid, suffocating);
    }

    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() { return id; }
}
