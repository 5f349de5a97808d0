/*
 * Choice screen opened over a CanvasScreen. One button returns to the parent editor with the lock
 * unchanged, one asks the parent to unlock and edit, and Cancel closes all screens. Each action is
 * ignored while parent.changingLock() is true, so the player cannot switch screens while a lock
 * change is pending. The parent's status text is shown at the bottom.
 */
package studio.lorritra.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PaintingAccessScreen extends Screen {
    private final CanvasScreen parent;

    PaintingAccessScreen(CanvasScreen parent) {
        super(Component.literal("Reopen locked painting"));
        this.parent = parent;
    }
    @Override protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Edit keeping locked"), b -> {
            if (!parent.changingLock()) minecraft.setScreenAndShow(parent);
        }).bounds(width / 2 - 120, 62, 240, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Unlock & edit"), b -> {
            if (!parent.changingLock()) parent.unlockAndEdit();
        }).bounds(width / 2 - 120, 90, 240, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
            .bounds(width / 2 - 70, height - 28, 140, 20).build());
    }
    /**
     * Both Escape and the Cancel button come here, so the same guard keeps the screen open while
     * changingLock is true.
     */
    @Override public void onClose() { if (!parent.changingLock()) minecraft.setScreenAndShow(null); }
    @Override public boolean isPauseScreen() { return false; }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int x, int y, float tick) {
        g.fill(0, 0, width, height, 0xFF181C26);
        g.centeredText(font, "REOPEN LOCKED PAINTING", width / 2, 14, 0xFFF5DDAA);
        g.centeredText(font, "Owners and admins can edit saved or placed artwork.", width / 2, 36, 0xFFBEC8D8);
        g.centeredText(font, "Unlocking allows public editing and takes effect now.", width / 2, 128, 0xFFBEC8D8);
        g.centeredText(font, "Artwork, animation, size and frame are preserved.", width / 2, 145, 0xFFBEC8D8);
        g.centeredText(font, "You can lock it again in Display / access when saving.", width / 2, 162, 0xFFBEC8D8);
        // The status is cut to the screen width minus 12 pixels so it fits with a margin. It takes
        // the highlight colour while a lock change is pending.
        g.centeredText(font, font.plainSubstrByWidth(parent.status, width - 12), width / 2, height - 46, parent.changingLock() ? 0xFFF5DDAA : 0xFFDDDDDD);
        super.extractRenderState(g, x, y, tick);
    }
}
