/*
 * Manages the parent document's layer stack: selecting, adding, duplicating, reordering, toggling
 * visibility, renaming, merging and deleting layers. After every action, the parent's pixels are
 * resynced and the widgets are rebuilt, so the name box and the visibility label follow the active
 * layer. Visibility, rename and delete edit the layer list directly and wrap the change in begin
 * and commit; the other actions call Artwork methods.
 */
package studio.lorritra.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import studio.lorritra.client.art.Artwork;

/** Layer list controls for the painting being edited. */
public final class LayerScreen extends Screen {
    private final CanvasScreen parent;
    private EditBox name;

    LayerScreen(CanvasScreen parent) {
        super(Component.literal("Layers"));
        this.parent = parent;
    }

    private void add(int index, String text, Runnable action) {
        int width = Math.min(135, (this.width - 30) / 2);
        addRenderableWidget(Button.builder(Component.literal(text), button -> {
            action.run();
            parent.syncPixels();
            clearWidgets();
            init();
        }).bounds(this.width / 2 - width - 3 + index % 2 * (width + 6), 78 + index / 2 * 24, width, 20).build());
    }

    @Override
    protected void init() {
        Artwork draft = parent.document;
        name = new EditBox(font, width / 2 - 135, 48, 270, 20, Component.literal("Layer name"));
        name.setMaxLength(64);
        // The box is refilled with the active layer's name on every rebuild, so any typed text
        // that is not renamed is discarded after the next button press.
        name.setValue(draft.layers.get(draft.active).name);
        addRenderableWidget(name);
        // Selection is clamped at both ends rather than wrapping.
        add(0, "Previous layer", () -> draft.active = Math.max(0, draft.active - 1));
        add(1, "Next layer", () -> draft.active = Math.min(draft.layers.size() - 1, draft.active + 1));
        add(2, "Add (max 16)", draft::addLayer);
        add(3, "Duplicate", draft::duplicateLayer);
        add(4, "Move down", () -> draft.moveLayer(-1));
        add(5, "Move up", () -> draft.moveLayer(1));
        add(6, draft.layers.get(draft.active).visible ? "Visible: yes" : "Visible: no", () -> {
            draft.begin(); draft.layers.get(draft.active).visible = !draft.layers.get(draft.active).visible; draft.commit();
        });
        add(7, "Rename", () -> {
            // The action runs before the widgets are rebuilt, so it still reads the text typed
            // into the current box.
            draft.begin(); draft.layers.get(draft.active).name = name.getValue(); draft.commit();
        });
        add(8, "Merge down", draft::mergeDown);
        add(9, "Delete layer", () -> {
            // The last remaining layer is never deleted. Clamping active means that deleting the
            // top of 3 layers (active 2) selects min(2, 1) = 1.
            if (draft.layers.size() > 1) {
                draft.begin(); draft.layers.remove(draft.active);
                draft.active = Math.min(draft.active, draft.layers.size() - 1); draft.commit();
            }
        });
        addRenderableWidget(Button.builder(Component.literal("Back to drawing"), button -> onClose())
                .bounds(width / 2 - 70, height - 28, 140, 20).build());
    }

    @Override public void onClose() { parent.syncPixels(); minecraft.setScreenAndShow(parent); }
    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF181C26);
        graphics.centeredText(font, "LAYERS \u2014 bottom to top", width / 2, 10, 0xFFF5DDAA);
        graphics.centeredText(font, "Active: " + (parent.document.active + 1) + " / "
                + parent.document.layers.size() + " | Undo restores layer changes", width / 2, 29, 0xFFBEC8D8);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
