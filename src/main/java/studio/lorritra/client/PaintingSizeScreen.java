/*
 * Edits the parent document's wallWidth and wallHeight in place, keeping each within 1 to 8, with
 * an optional lock that keeps them equal. Every button built by button runs its action and then
 * rebuilds the widgets, so the lock label and the drawn numbers always show the new values.
 * onClose writes the chosen size into the parent's status before returning to it.
 */
package studio.lorritra.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Chooses the wall dimensions of the painting in blocks. */
public final class PaintingSizeScreen extends Screen {
  private final CanvasScreen parent;
  /**
   * Starts locked when the document is already square.
   */
  private boolean square;

  PaintingSizeScreen(CanvasScreen parent) {
    super(Component.literal("Painting wall size"));
    this.parent = parent;
    square = parent.document.wallWidth == parent.document.wallHeight;
  }

  private void button(int x, int y, int width, String text, Runnable action) {
    // Rebuilding after each action refreshes the label of the square toggle.
    addRenderableWidget(Button.builder(Component.literal(text), ignored -> {
      action.run();
      clearWidgets();
      init();
    }).bounds(x, y, width, 20).build());
  }

  @Override
  protected void init() {
    button(width / 2 - 120, 55, 55, "Width -", () -> change(-1, 0));
    button(width / 2 + 65, 55, 55, "Width +", () -> change(1, 0));
    button(width / 2 - 120, 85, 55, "Height -", () -> change(0, -1));
    button(width / 2 + 65, 85, 55, "Height +", () -> change(0, 1));
    button(width / 2 - 120, 120, 240, square ? "Keep square: yes" : "Keep square: no", () -> {
      square = !square;
      // Turning the lock on copies width to height; turning it off leaves both values as they are.
      if (square) parent.document.wallHeight = parent.document.wallWidth;
    });
    button(width / 2 - 120, 150, 240, "Reset to 1 x 1", () -> {
      parent.document.wallWidth = parent.document.wallHeight = 1;
    });
    addRenderableWidget(Button.builder(Component.literal("Back to drawing"), ignored -> onClose())
        .bounds(width / 2 - 70, height - 28, 140, 20).build());
  }

  private void change(int dx, int dy) {
    // Each axis is clamped to 1 through 8, so pressing at a limit changes nothing.
    int width = Math.max(1, Math.min(8, parent.document.wallWidth + dx));
    int height = Math.max(1, Math.min(8, parent.document.wallHeight + dy));
    // The axis that was pressed wins: at 3 x 3 with the lock on, Height + gives height 4 and then
    // both become 4.
    if (square) height = width = dx != 0 ? width : height;
    parent.document.wallWidth = width;
    parent.document.wallHeight = height;
  }

  @Override
  public void onClose() {
    // The new size only reaches the world when the painting is saved, so the parent screen shows
    // that reminder.
    parent.status = "Wall size: " + parent.document.wallWidth + " x "
        + parent.document.wallHeight + " blocks. Save Painting to apply.";
    minecraft.setScreenAndShow(parent);
  }

  @Override public boolean isPauseScreen() { return false; }

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
    graphics.fill(0, 0, width, height, 0xFF181C26);
    graphics.centeredText(font, "PAINTING SIZE — maximum 8 x 8 blocks", width / 2, 12, 0xFFF5DDAA);
    graphics.centeredText(font, "128 x 128 artwork scales to the selected wall size.",
        width / 2, 30, 0xFFBEC8D8);
    graphics.centeredText(font, Integer.toString(parent.document.wallWidth), width / 2, 61, 0xFFFFFFFF);
    graphics.centeredText(font, Integer.toString(parent.document.wallHeight), width / 2, 91, 0xFFFFFFFF);
    graphics.centeredText(font, "Placement grows up and right from the clicked wall block.",
        width / 2, height - 49, 0xFFBEC8D8);
    super.extractRenderState(graphics, mouseX, mouseY, partial);
  }
}
