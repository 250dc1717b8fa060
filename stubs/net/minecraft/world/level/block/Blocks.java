// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air", true, false, false);
    public static final Block STONE = new Block("stone", false, true, true);
    public static final Block GLOWSTONE = new Block("glowstone", false, true, true);
    public static final Block LAVA = new Block("lava", false, false, false);
    public static final Block WATER = new Block("water", false, false, false);
    public static final Block MAGMA_BLOCK = new Block("magma_block", false, true, true);
    public static final Block CACTUS = new Block("cactus", false, true, false);
    public static final Block FIRE = new Block("fire", false, false, false);
    public static final Block SOUL_FIRE = new Block("soul_fire", false, false, false);
    public static final Block CAMPFIRE = new Block("campfire", false, true, false);
    public static final Block SOUL_CAMPFIRE = new Block("soul_campfire", false, true, false);
    public static final Block SWEET_BERRY_BUSH = new Block("sweet_berry_bush", false, false, false);
}
