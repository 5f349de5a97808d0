/*
 * Edits the parent canvas document's animation frames and plays a looping preview of them. Every
 * button runs its action and then clears and rebuilds the widgets, so labels such as the delay and
 * the play/pause text always show current values. Frame navigation, adding and deleting stop
 * playback first, because the preview is a snapshot of the frame images taken when play started.
 * The tick counter advances every client tick, and rendering divides it by the frame delay to pick
 * the preview frame. Closing stops playback and resyncs the parent's pixels before returning to
 * it.
 */
package studio.lorritra.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import studio.lorritra.PaintLayout;
import studio.lorritra.PaintingSize;
import studio.lorritra.client.art.Artwork;

/** Frame timeline editor with an animated preview, limited to sixteen frames. */
public final class AnimationScreen extends Screen {
    private final CanvasScreen parent;
    private boolean playing;
    private int ticks;
    private List<byte[]> preview;

    AnimationScreen(CanvasScreen parent) {
        super(Component.literal("Painting animation"));
        this.parent = parent;
        // Runs once at construction, before any button here can select, add or delete a frame.
        parent.document.syncFrame();
    }

    private void button(int x, int y, String text, Runnable action) {
        // Button width is capped at 140 and at half the screen less margins: a 200-wide screen
        // gives (200 - 24) / 2 = 88. Column 0 starts at centre - width - 3, and column 1 starts
        // width + 6 further right, so the two columns leave a 6-pixel gap centred on the screen.
        int width = Math.min(140, (this.width - 24) / 2);
        int left = this.width / 2 - width - 3;
        addRenderableWidget(Button.builder(Component.literal(text), button -> { action.run(); clearWidgets(); init(); })
                .bounds(left + x * (width + 6), y, width, 20).build());
    }

    /**
     * Dropping the snapshot forces the next Play to take a fresh image sequence that includes any
     * edits.
     */
    private void stop() { playing = false; preview = null; }

    @Override
    protected void init() {
        Artwork draft = parent.document;
        // floorMod wraps backwards from the first frame: index 0 with 3 frames gives floorMod(-1,
        // 3) = 2.
        button(0, 36, "Previous frame", () -> { stop(); draft.selectFrame(Math.floorMod(draft.animationIndex - 1, draft.timeline.size())); });
        button(1, 36, "Next frame", () -> { stop(); draft.selectFrame((draft.animationIndex + 1) % draft.timeline.size()); });
        button(0, 60, "Add copied frame", () -> { stop(); draft.addFrame(false); });
        button(1, 60, "Add blank frame", () -> { stop(); draft.addFrame(true); });
        button(0, 84, "Delete frame", () -> { stop(); draft.deleteFrame(); });
        // The label divides by 20 because the client ticks 20 times per second, so 40 ticks shows
        // as 2.0 s.
        button(1, 84, "Delay: " + (draft.frameDelay / 20.0) + " s", () -> {
            // Cycles the delay through fixed tick counts. A delay of 20 is found at index 1 and
            // becomes 40. A delay not in the list leaves the index at 4, so it becomes values[0] =
            // 10.
            int[] values = {10, 20, 40, 80, 160};
            int index = 0;
            while (index < values.length - 1 && values[index] != draft.frameDelay) index++;
            draft.frameDelay = values[(index + 1) % values.length];
        });
        button(0, 108, playing ? "Pause preview" : "Play preview", () -> {
            // Starting play resets ticks so the preview begins on its first frame.
            if (playing) stop();
            else { preview = draft.imageSequence(); ticks = 0; playing = true; }
        });
        // Closing returns to the canvas, where the frame chosen here stays selected for editing.
        button(1, 108, "Edit selected frame", this::onClose);
        addRenderableWidget(Button.builder(Component.literal("Back to drawing"), button -> onClose())
                .bounds(width / 2 - 70, height - 28, 140, 20).build());
    }

    @Override
    public void tick() { ticks++; }

    @Override
    public void onClose() {
        stop();
        parent.syncPixels();
        parent.status = "Each animation frame keeps its own editable layers.";
        minecraft.setScreenAndShow(parent);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF181C26);
        Artwork draft = parent.document;
        graphics.centeredText(font, "ANIMATION " + (draft.animationIndex + 1) + " / "
                + draft.timeline.size() + " - maximum 16", width / 2, 12, 0xFFF5DDAA);
        // The preview square is clamped between 40 and 96 pixels and shrinks on short screens: a
        // height of 240 gives 240 - 176 = 64.
        int drawSize = Math.max(40, Math.min(96, height - 176));
        // The preview frame is (ticks / frameDelay) % size. With ticks 45, delay 20 and 3 frames,
        // that is 2 % 3 = 2. When not playing, the flattened current frame is drawn instead.
        byte[] source = playing && preview != null
                ? preview.get((ticks / draft.frameDelay) % preview.size()) : draft.flatten();
        // The source passes through PaintLayout.apply with the wall size and fit mode, so the
        // preview uses the same layout inputs the painting is saved with.
        ArtRender.draw(graphics, PaintLayout.apply(source, new PaintingSize(draft.wallWidth, draft.wallHeight), draft.fitMode), parent.palette,
                width / 2 - drawSize / 2, 136, drawSize);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
