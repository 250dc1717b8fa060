// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    private final boolean air, solid, suffocating;

    public BlockState(Block block, boolean air, boolean solid, boolean suffocating) {
        this.block = block;
        this.air = air;
        this.solid = solid;
        this.suffocating = suffocating;
    }

    public Block getBlock() { return block; }
    public boolean isAir() { return air; }
    public boolean isSolid() { return solid; }
    /**
     * Level and pos are ignored, with one fixed flag per block, where the game asks the block's
     * own predicate.
     */
    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return suffocating; }

    @Override
    public String toString() { return "Block{" + block + "}"; }
}
