package studio.lorritra;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * A painting map hung on a vertical wall, anchored at its bottom-left cell and growing up and to the
 * right (see PaintingSize.cells). The client's placement ghost is one too, with preview set.
 */
public class WallPainting extends ItemFrame {
    public boolean preview, previewValid;
    private PaintingSize size = PaintingSize.ONE;

    public WallPainting(EntityType<? extends WallPainting> type, Level level) { super(type, level); }
    public WallPainting(Level level, BlockPos anchor, Direction face) { super(CanvasStudio.WALL_PAINTING.get(), level, anchor, face); }

    public PaintingSize displaySize() { return size; }
    public void setDisplaySize(PaintingSize size) { this.size = size; }
    public void previewAt(BlockPos anchor, Direction face) { pos = anchor; setDirection(face); }
    @Override protected AABB calculateBoundingBox(BlockPos anchor, Direction face) { return size.bounds(anchor, face); }

    /** Every cell needs a solid block behind it, and no other entity may overlap the painting. */
    @Override public boolean survives() {
        for (BlockPos cell : size.cells(pos, direction)) if (!level().getBlockState(cell.relative(direction.getOpposite())).isSolid()) return false;
        return level().getEntities(this, getBoundingBox()).isEmpty();
    }

    /** An animated painting shows the map of the frame due at this game time. */
    @Override public void tick() {
        PaintingAnimation animation = getItem().get(PaintingAnimation.TYPE);
        if (animation == null) return;
        MapId due = new MapId(animation.mapIds().get(animation.index(level().getGameTime(), StudioSessions.properties(getItem()).options().delay())));
        if (!Objects.equals(getItem().get(DataComponents.MAP_ID), due)) getItem().set(DataComponents.MAP_ID, due);
    }

    /** Interacting opens the painting for editing. */
    @Override public InteractionResult interact(Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer p) StudioService.openWall(p, this, hand);
        return InteractionResult.SUCCESS;
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("PaintingWidth", size.width()); tag.putInt("PaintingHeight", size.height()); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); size = PaintingSize.fromSaved(tag.getIntOr("PaintingWidth", 1), tag.getIntOr("PaintingHeight", 1)); }

    /**
     * Using a locked painting map on a vertical face, not sneaking, hangs it in front of that face under
     * the checks that make PlacementPreview's ghost valid; the held stack gives up one map.
     */
    public static void place(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity(); ItemStack held = event.getItemStack(); Direction face = event.getFace(); Level level = event.getLevel();
        MapItemSavedData data = held.is(Items.FILLED_MAP) ? MapItem.getSavedData(held, level) : null;
        if (player.isShiftKeyDown() || !face.getAxis().isHorizontal() || data == null || !data.locked) return;
        event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS);
        if (level.isClientSide()) return;
        BlockPos anchor = event.getPos().relative(face);
        WallPainting painting = new WallPainting(level, anchor, face);
        painting.setDisplaySize(held.getOrDefault(PaintingSize.TYPE, PaintingSize.ONE));
        painting.setItem(held, false);
        for (BlockPos cell : painting.displaySize().cells(anchor, face))
            if (!level.hasChunkAt(cell) || !level.hasChunkAt(cell.relative(face.getOpposite()))) return;
        if (!player.mayBuild() || !painting.survives()) return;
        level.addFreshEntity(painting);
        held.shrink(1);
    }
}
