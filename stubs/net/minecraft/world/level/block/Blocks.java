// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (as their default states).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    public static final BlockState AIR = new BlockState("air", false), STONE = new BlockState("stone", true), OAK_PLANKS = new BlockState("oak_planks", true);
    public static final BlockState GLASS_PANE = new BlockState("glass_pane", false);
    private Blocks() {}
}
