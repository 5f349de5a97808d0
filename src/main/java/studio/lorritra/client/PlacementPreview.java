/*
 * Keeps one client-side WallPainting as a ghost that shows where a held locked filled map would
 * hang. tick runs for the local player and discards the ghost when the conditions fail. Otherwise
 * it creates the ghost once per level and moves it each tick to the face under the crosshair,
 * copying the size and item from the held stack. It then sets previewValid from chunk loading,
 * build permission and survives. hud reads the same static ghost to print its size and whether it
 * can be placed.
 */
package studio.lorritra.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import studio.lorritra.PaintingSize;
import studio.lorritra.WallPainting;

/** Client-only ghost that shows the complete map before commitment. */
public final class PlacementPreview {
  /**
   * Null when no preview is shown; shared by tick and hud.
   */
  private static WallPainting ghost;

  private PlacementPreview() {}

  /** Discards the preview ghost, if any. */
  static void clear() {
    if (ghost != null) { ghost.discard(); ghost = null; }
  }

  public static void tick(PlayerTickEvent.Post event) {
    Minecraft minecraft = Minecraft.getInstance();
    // Tick events for other players in the level are ignored.
    if (event.getEntity() != minecraft.player) return;
    // No ghost while a screen is open, while sneaking, or when the crosshair is not on a wall
    // face; floors and ceilings have a vertical axis.
    if (minecraft.player == null || minecraft.level == null || minecraft.gui.screen() != null
        || minecraft.player.isShiftKeyDown()
        || !(minecraft.hitResult instanceof BlockHitResult hit)
        || !hit.getDirection().getAxis().isHorizontal()) { clear(); return; }
    ItemStack held = minecraft.player.getMainHandItem();
    // The main hand is preferred and the off hand is the fallback.
    if (!held.is(Items.FILLED_MAP)) held = minecraft.player.getOffhandItem();
    if (!held.is(Items.FILLED_MAP)) { clear(); return; }
    MapItemSavedData data = MapItem.getSavedData(held, minecraft.level);
    // Only locked maps get a preview.
    if (data == null || !data.locked) { clear(); return; }
    Direction facing = hit.getDirection();
    // The ghost hangs in the block in front of the clicked face.
    BlockPos anchor = hit.getBlockPos().relative(facing);
    // Rebuilt when missing, removed, or left behind in a previous level.
    if (ghost == null || ghost.level() != minecraft.level || ghost.isRemoved()) {
      clear();
      ghost = new WallPainting(minecraft.level, anchor, facing);
      ghost.preview = true;
      // Client-side id far below the ids the server hands out
      int id = Integer.MIN_VALUE + 320;
      while (minecraft.level.getEntity(id) != null) id++;
      ghost.setId(id);
      minecraft.level.addEntity(ghost);
    }
    ghost.previewAt(anchor, facing);
    ghost.setDisplaySize(held.getOrDefault(PaintingSize.TYPE, PaintingSize.ONE));
    // The ghost gets a one-item copy, so the held stack is not shared with the entity.
    ghost.setItem(held.copyWithCount(1), false);
    boolean valid = true;
    // Every covered cell and the wall block behind it must lie in a loaded chunk.
    for (BlockPos cell : ghost.displaySize().cells(anchor, facing))
      if (!minecraft.level.hasChunkAt(cell)
          || !minecraft.level.hasChunkAt(cell.relative(facing.getOpposite()))) valid = false;
    ghost.previewValid = valid && minecraft.player.mayBuild() && ghost.survives();
  }

  public static void hud(RenderGuiEvent.Post event) {
    Minecraft minecraft = Minecraft.getInstance();
    // Leaving the world discards the ghost here as well, since tick no longer runs.
    if (minecraft.player == null || minecraft.level == null) { clear(); return; }
    if (ghost == null || ghost.isRemoved()) return;
    GuiGraphicsExtractor graphics = event.getGuiGraphics();
    String message = ghost.displaySize().width() + " x " + ghost.displaySize().height()
        + " painting: " + (ghost.previewValid ? "space clear - right-click to place"
        : "blocked or unsupported");
    graphics.centeredText(minecraft.font, message, graphics.guiWidth() / 2,
        graphics.guiHeight() - 60, ghost.previewValid ? 0xFF4BDF78 : 0xFFEF5555);
  }
}
