// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult: a block face under the crosshair.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class BlockHitResult extends HitResult {
    private final BlockPos pos; private final Direction direction;
    public BlockHitResult(BlockPos pos, Direction direction) { this.pos = pos; this.direction = direction; }
    public BlockPos getBlockPos() { return pos; }
    public Direction getDirection() { return direction; }
}
