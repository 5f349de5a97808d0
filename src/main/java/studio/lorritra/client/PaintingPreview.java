/*
 * Shows either the stored source image beside the final map colors, or a 3 by 2 wall of six frames
 * that the player fills by clicking. Each toggle button flips a field and calls refresh, which
 * rebuilds every widget so the labels match the new state. The project list loads on
 * ProjectStore.IO and is assigned back on the client thread through minecraft.execute, so until
 * then the source button can only stay on the current drawing. Rendering and click hit-testing
 * both take the grid size from cell and use the same left and top, so clicks land on the cells
 * that are drawn.
 */
package studio.lorritra.client;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import studio.lorritra.client.art.ProjectStore;

/** Side-by-side source/map preview and local six-frame wall composition. */
public final class PaintingPreview extends Screen {
  private final CanvasScreen parent;
  private boolean wall;
  private boolean glow;
  /**
   * 0 means the current drawing; a value n means projects entry n - 1.
   */
  private int source;
  /**
   * Ranges from 1 to 3 and scales each wall frame to that many thirds of its cell.
   */
  private int sizeMode = 1;
  /**
   * Flattened artwork for each wall cell, null when empty; indexes 0 to 2 are the top row and 3 to
   * 5 the bottom row.
   */
  private final byte[][] slots = new byte[6][];
  private List<ProjectStore.Entry> projects = List.of();
  private String status = "2D preview; actual world lighting can differ.";

  PaintingPreview(CanvasScreen parent) {
    super(Component.literal("Painting preview"));
    this.parent = parent;
    slots[0] = parent.document.flatten();
  }

  @Override
  protected void init() {
    // Buttons are capped at 100 wide, otherwise a third of the screen less margins; a width of 240
    // gives 210 / 3 = 70.
    int width = Math.min(100, (this.width - 30) / 3);
    button(this.width / 2 - width * 3 / 2 - 4, height - 52, width,
        wall ? "Compare colors" : "Wall layout", () -> {
          wall = !wall;
          refresh();
        });
    button(this.width / 2 - width / 2, height - 52, width,
        glow ? "Glowing frame" : "Normal frame", () -> {
          glow = !glow;
          refresh();
        });
    button(this.width / 2 + width / 2 + 4, height - 52, width,
        "Size: " + sizeMode, () -> {
          // Cycles 1, 2, 3 and back to 1.
          sizeMode = sizeMode == 3 ? 1 : sizeMode + 1;
          refresh();
        });
    button(this.width / 2 - 145, height - 28, 180,
        source == 0 ? "Source: current drawing" : "Source: project " + source, () -> {
          // Taking the modulo of size + 1 wraps back to the current drawing; with no projects
          // loaded it stays at 0.
          source = (source + 1) % (projects.size() + 1);
          refresh();
        });
    button(this.width / 2 + 55, height - 28, 90, "Back", this::onClose);
    // init runs again on every refresh, so each rebuild while the list is still empty starts
    // another load.
    if (projects.isEmpty()) {
      Path path = minecraft.gameDirectory.toPath();
      CompletableFuture.supplyAsync(() -> {
        // Any exception yields an empty list, which leaves the source fixed on the current
        // drawing.
        try { return new ProjectStore(path).list(); } catch (Exception e) { return List.<ProjectStore.Entry>of(); }
      }, ProjectStore.IO).thenAccept(result -> minecraft.execute(() -> projects = result));
    }
  }

  private void button(int x, int y, int width, String label, Runnable action) {
    addRenderableWidget(Button.builder(Component.literal(label), ignored -> action.run())
        .bounds(x, y, width, 20).build());
  }

  private void refresh() {
    // Clearing first stops init from adding a second copy of every button.
    clearWidgets();
    init();
  }

  private int cell() {
    // Fits three columns into width - 32 and two rows into height - 112, never below 20; at 320 x
    // 240 this is min(96, 64) = 64.
    return Math.max(20, Math.min((width - 32) / 3, (height - 112) / 2));
  }

  @Override
  public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
    if (wall) {
      int cell = cell();
      int left = (width - cell * 3) / 2;
      int top = 38;
      int x = (int) event.x() - left;
      int y = (int) event.y() - top;
      // The click is consumed only inside the grid; clicks elsewhere go on to the buttons.
      if (x >= 0 && x < cell * 3 && y >= 0 && y < cell * 2) {
        // Row times three plus column; with cell 64, x 150 and y 70 this gives row 1, column 2,
        // index 5.
        int index = y / cell * 3 + x / cell;
        // Button 1 (right) clears and button 0 (left) places; for a project, Math.min holds the
        // index to the last entry. Other buttons are still consumed without any change.
        if (event.button() == 1) slots[index] = null;
        else if (event.button() == 0)
          slots[index] = source == 0 ? parent.document.flatten()
              : projects.get(Math.min(source - 1, projects.size() - 1)).artwork().flatten();
        return true;
      }
    }
    return super.mouseClicked(event, doubleClick);
  }

  @Override public void onClose() { minecraft.setScreenAndShow(parent); }
  @Override public boolean isPauseScreen() { return false; }

  private void frame(GuiGraphicsExtractor graphics, int x, int y, int size) {
    // Outer 4-pixel border is gold for a glowing frame and brown otherwise; the inner 2-pixel fill
    // darkens the edge.
    graphics.fill(x - 4, y - 4, x + size + 4, y + size + 4, glow ? 0xFFFFDD77 : 0xFF805A34);
    graphics.fill(x - 2, y - 2, x + size + 2, y + size + 2, 0xFF35251D);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
    graphics.fill(0, 0, width, height, 0xFF181C26);
    graphics.centeredText(font, wall ? "WALL — left click: place / right click: clear"
        : "SOURCE IMAGE / FINAL MAP COLORS", width / 2, 10, 0xFFF5DDAA);
    graphics.centeredText(font, font.plainSubstrByWidth(status, width - 12), width / 2, 25, 0xFFBEC8D8);
    if (wall) {
      int cell = cell();
      int left = (width - cell * 3) / 2, top = 38;
      graphics.fill(left - 6, top - 6, left + cell * 3 + 6, top + cell * 2 + 6, 0xFF625B51);
      for (int i = 0; i < 6; i++) {
        // With cell 64 and sizeMode 2, (52 * 2) / 3 = 34, and the frame is centered by (64 - 34) /
        // 2 = 15 pixels.
        int size = Math.max(12, (cell - 12) * sizeMode / 3);
        int x = left + (i % 3) * cell + (cell - size) / 2;
        int y = top + (i / 3) * cell + (cell - size) / 2;
        frame(graphics, x, y, size);
        if (slots[i] != null) ArtRender.draw(graphics, slots[i], parent.palette, x, y, size);
      }
    } else {
      // Two squares with a 20-pixel gap must fit the width, and the height must leave room for the
      // caption and buttons.
      int size = Math.max(24, Math.min((width - 40) / 2, height - 115));
      int left = width / 2 - size - 10, top = 45;
      frame(graphics, left, top, size);
      frame(graphics, width / 2 + 10, top, size);
      // The left panel falls back to the flattened drawing when no original image is kept.
      if (parent.document.original != null)
        ArtRender.draw(graphics, parent.document.original, left, top, size);
      else ArtRender.draw(graphics, parent.document.flatten(), parent.palette, left, top, size);
      ArtRender.draw(graphics, parent.document.flatten(), parent.palette, width / 2 + 10, top, size);
      graphics.centeredText(font, parent.document.original == null
          ? "No original image stored" : "Fitted imported source", left + size / 2, top + size + 6, 0xFFBEC8D8);
    }
    // The superclass draws the widgets, so it goes last to draw them over the background.
    super.extractRenderState(graphics, mouseX, mouseY, partial);
  }
}
