/*
 * Changes the parent document's frame style, layout mode and edit access, and opens the wall size
 * screen. These buttons only set fields on the document; onClose reminds the user that the changes
 * apply on save. Rendering shows the frame material cost. FrameMaterials.costsMaterial compares
 * the saved frame style with the current one, and when a cost applies, the inventory and offhand
 * are checked for the material.
 */
package studio.lorritra.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import studio.lorritra.FrameMaterials;
import studio.lorritra.PaintOptions;

/** Edits a painting's frame, layout, access and wall size. */
public final class PaintingOptionsScreen extends Screen {
    private final CanvasScreen parent;

    PaintingOptionsScreen(CanvasScreen parent) {
        super(Component.literal("Painting display and access"));
        this.parent = parent;
    }

    /**
     * Each button is 260 px wide and centred. It rebuilds the widgets after its action so that its
     * label shows the new value.
     */
    private void button(int y, String text, Runnable action) {
        addRenderableWidget(Button.builder(Component.literal(text), button -> {
            action.run();
            clearWidgets();
            init();
        }).bounds(width / 2 - 130, y, 260, 20).build());
    }

    @Override
    protected void init() {
        // The label indexes FRAMES with the current style, and FrameMaterials.next picks the style
        // that follows.
        button(42, "Frame: " + PaintOptions.FRAMES[parent.document.frameStyle],
                () -> parent.document.frameStyle = FrameMaterials.next(parent.document.frameStyle));
        // The layout mode cycles 0, 1, 2 and back to 0.
        button(68, "Layout: " + PaintOptions.FITS[parent.document.fitMode],
                () -> parent.document.fitMode = (parent.document.fitMode + 1) % 3);
        button(94, parent.document.locked ? "Access: owner / admins only" : "Access: public editing",
                () -> parent.document.locked = !parent.document.locked);
        button(120, "Change wall size", () -> minecraft.setScreenAndShow(new PaintingSizeScreen(parent)));
        addRenderableWidget(Button.builder(Component.literal("Back to drawing"), button -> onClose())
                .bounds(width / 2 - 70, height - 28, 140, 20).build());
    }

    @Override public void onClose() { parent.status = "Display options apply when you save the painting."; minecraft.setScreenAndShow(parent); }
    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF181C26);
        graphics.centeredText(font, "DISPLAY AND ACCESS", width / 2, 12, 0xFFF5DDAA);
        int frameStyle = parent.document.frameStyle;
        boolean needsMaterial = FrameMaterials.costsMaterial(parent.savedFrameStyle, frameStyle);
        // && binds tighter than ||, so the frame is ready when no material is needed, or when a
        // player exists and holds the material. With a cost and no player, it reports missing.
        boolean ready = !needsMaterial
                || minecraft.player != null && FrameMaterials.has(minecraft.player.getInventory(),
                minecraft.player.getOffhandItem(), frameStyle);
        String cost = needsMaterial
                ? "Cost: 1 " + FrameMaterials.material(frameStyle) + (ready ? " (ready)" : " (missing)")
                : "Cost: none (keep or remove the saved frame)";
        // Green text means ready or free; orange means the material is missing.
        graphics.centeredText(font, font.plainSubstrByWidth(cost, width - 12), width / 2, 154,
                ready ? 0xFFA8DBAD : 0xFFFFA080);
        graphics.centeredText(font, "Material is spent only after a successful save.", width / 2, 171, 0xFFBEC8D8);
        graphics.centeredText(font, "Changing frames costs again; removal gives no refund.", width / 2, 188, 0xFFBEC8D8);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
