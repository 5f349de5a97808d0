// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ItemFrame: a frame hung on a wall block
// face that shows one item; it faces away from the wall it hangs on.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ItemFrame extends Entity {
    protected BlockPos pos = new BlockPos(0, 0, 0);
    protected Direction direction = Direction.SOUTH;
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) { super(type, level); }
    public ItemFrame(EntityType<? extends ItemFrame> type, Level level, BlockPos pos, Direction direction) { this(type, level); this.pos = pos; setDirection(direction); }
    public BlockPos getPos() { return pos; }
    public Direction getDirection() { return direction; }
    protected void setDirection(Direction direction) { this.direction = direction; setPos(pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5); }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack, boolean updateNeighbours) { item = stack.copyWithCount(1); }
    @Override public AABB getBoundingBox() { return calculateBoundingBox(pos, direction); }
    /** One block wide and high, 1/16 thick, flat against the wall behind pos. */
    protected AABB calculateBoundingBox(BlockPos pos, Direction face) {
        double cx = pos.getX() + .5 - face.getStepX() * .46875, cz = pos.getZ() + .5 - face.getStepZ() * .46875;
        double hx = face.getAxis() == Direction.Axis.X ? .03125 : .5, hz = face.getAxis() == Direction.Axis.Z ? .03125 : .5;
        return new AABB(cx - hx, pos.getY(), cz - hz, cx + hx, pos.getY() + 1, cz + hz);
    }
    /** Hangs while the block behind is solid and no other frame takes its place. */
    public boolean survives() {
        return level().getBlockState(pos.relative(direction.getOpposite())).isSolid()
                && level().getEntities(this, getBoundingBox()).stream().noneMatch(e -> e instanceof ItemFrame);
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("TileX", pos.getX()); tag.putInt("TileY", pos.getY()); tag.putInt("TileZ", pos.getZ()); tag.putString("Facing", direction.name()); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { pos = new BlockPos(tag.getIntOr("TileX", 0), tag.getIntOr("TileY", 0), tag.getIntOr("TileZ", 0)); setDirection(Direction.valueOf(tag.getStringOr("Facing", "SOUTH"))); }
}
