// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (as their default states).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    public static final BlockState AIR = new BlockState("air", false), STONE = new BlockState("stone", true);
    private Blocks() {}
}
