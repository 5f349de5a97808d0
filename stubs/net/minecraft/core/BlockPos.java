// Stand-in for Minecraft's net.minecraft.core.BlockPos: a block's integer position.
package net.minecraft.core;

/**
 * A record of three integers; each offset steps along the Direction's unit vector.
 */
public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos relative(Direction d) { return relative(d, 1); }
    public BlockPos relative(Direction d, int n) { return new BlockPos(getX + d.getStepX() * n, getY + d.getStepY() * n, getZ + d.getStepZ() * n); }
    public BlockPos above() { return above(1); }
    public BlockPos above(int n) { return relative(Direction.UP, n); }
    public BlockPos below() { return relative(Direction.DOWN, 1); }
}
