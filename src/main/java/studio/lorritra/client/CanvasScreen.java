package studio.lorritra.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import javax.imageio.ImageIO;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import studio.lorritra.ArtUpload;
import studio.lorritra.CanvasReply;
import studio.lorritra.CanvasTier;
import studio.lorritra.PaintOptions;
import studio.lorritra.PaintingLock;
import studio.lorritra.PaintingSize;
import studio.lorritra.client.art.Artwork;
import studio.lorritra.client.art.PixelTools;
import studio.lorritra.client.art.ProjectStore;

/** The drawing screen: a 128 x 128 canvas of map colours with its tools, palette and saving. */
public final class CanvasScreen extends Screen {
    /** The project that closing the editor keeps the drawing in; ProjectScreen labels it "Recovery". */
    static final UUID RECOVERY = UUID.fromString("00000000-0000-0000-0000-000000000001");
    /** GLFW key codes of Ctrl+Y (redo) and Ctrl+Z (undo). */
    private static final int KEY_Y = 89, KEY_Z = 90;
    /** The canvas's top-left corner before panning, and the swatch grid: 14 columns of 8 px from x 362. */
    static final int LEFT = 100, TOP = 28, SWATCH_LEFT = 362, SWATCH_COLUMNS = 14;

    final InteractionHand hand;
    Artwork document = new Artwork();
    /** The ARGB colour of each map colour byte; bytes without a colour (0..3, 248..255) are transparent. */
    final int[] palette = new int[256];
    String status = "Left-drag draws; middle-drag pans.";
    int savedFrameStyle, zoom = 2, preset, panX, panY;
    boolean editingPainting, editingWall;
    /** The edit session of a reopened painting, or the canvas session that OpenCanvas brought. */
    UUID paintingToken = CanvasReply.NONE;
    CanvasTier tier = CanvasTier.PLAIN;
    private UUID project = UUID.randomUUID(), saving, lockRequest;
    private byte[] view = document.flatten();
    private EditBox titleBox;
    private boolean askedAccess, crop, drawing, panning;
    private BufferedImage picked;
    private int startX, startY, lastX, lastY, phase;

    public CanvasScreen(InteractionHand hand) {
        super(Component.literal("Canvas Studio"));
        this.hand = hand;
        for (int i = 0; i < palette.length; i++) palette[i] = MapColor.getColorFromPackedId(i);
    }

    @Override protected void init() {
        CanvasClient.activeCanvas = this;
        // A painting locked when its owner or an admin reopened it first asks how to edit it, decided on the first init only.
        boolean first = !askedAccess; askedAccess = true;
        if (first && editingPainting && document.locked) { minecraft.setScreenAndShow(new PaintingAccessScreen(this)); return; }
        titleBox = addRenderableWidget(new EditBox(font, LEFT, 6, 256, 16, Component.literal("Painting title")));
        titleBox.setMaxLength(64); titleBox.setValue(document.title); titleBox.setResponder(value -> document.title = value);
        String[] labels = {"Tools", "Options", "Studio+", "Projects", "Undo", "Redo", "Brush -", "Brush +", "Save Painting"};
        Runnable[] actions = {() -> minecraft.setScreenAndShow(new StudioPanel(this, 0)), () -> minecraft.setScreenAndShow(new StudioPanel(this, 1)),
                () -> minecraft.setScreenAndShow(new StudioPanel(this, 2)), () -> minecraft.setScreenAndShow(new ProjectScreen(this)), this::undo, this::redo,
                () -> document.brush = Math.max(1, document.brush - 1), () -> document.brush = Math.min(16, document.brush + 1),
                () -> upload(editingWall ? ArtUpload.WALL : ArtUpload.HELD)};
        for (int i = 0; i < labels.length; i++) {
            Runnable action = actions[i];
            addRenderableWidget(Button.builder(Component.literal(labels[i]), b -> { action.run(); if (minecraft.gui.screen() == this) refresh(); })
                    .bounds(6, 28 + i * 24 + (i == labels.length - 1 ? 12 : 0), 88, 20).build());
        }
    }

    private void refresh() { clearWidgets(); init(); }

    /** The map colours shown as swatches: every paintable byte, the grey ones, or eight bright base colours. */
    List<Integer> swatches() {
        List<Integer> colors = new ArrayList<>();
        if (preset == 2) { for (int base : new int[] {29, 8, 4, 7, 12, 18, 31, 16}) colors.add(base * 4 + 2); return colors; }
        for (int c = 4; c <= 247; c++) {
            int rgb = palette[c];
            if (preset == 0 || (rgb >> 16 & 255) == (rgb & 255) && (rgb >> 8 & 255) == (rgb & 255)) colors.add(c);
        }
        return colors;
    }
    static int swatchX(int index) { return SWATCH_LEFT + index % SWATCH_COLUMNS * 8; }
    static int swatchY(int index) { return TOP + index / SWATCH_COLUMNS * 8; }

    /** The canvas position under a screen point; may lie outside 0..127. */
    private int canvas(double screen, int origin) { return (int) Math.floor((screen - origin) / zoom); }
    /** A canvas position snapped when document.snap is above 1, which also clamps it to 0..127: with Snap 4, 13 becomes 12. */
    private int snap(int value) { return document.snap > 1 ? PixelTools.snap(value, document.snap) : value; }
    private PixelTools.Tool tool() { return PixelTools.Tool.valueOf(document.tool); }
    private static boolean shape(PixelTools.Tool tool) { return tool.ordinal() >= PixelTools.Tool.LINE.ordinal() && tool.ordinal() <= PixelTools.Tool.FILLED_ELLIPSE.ordinal(); }

    @Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() == 2) { panning = true; return true; }
        if (event.button() != 0) return false;
        List<Integer> colors = swatches();
        for (int i = 0; i < colors.size(); i++) if (event.x() >= swatchX(i) && event.x() < swatchX(i) + 7 && event.y() >= swatchY(i) && event.y() < swatchY(i) + 7) {
            document.selected = (byte) (int) colors.get(i); status = "Colour " + colors.get(i) + " selected."; return true;
        }
        int x = canvas(event.x(), LEFT + panX), y = canvas(event.y(), TOP + panY);
        // The point under the mouse decides, before snapping pulls a click beside the canvas onto its edge;
        // the eyedropper and fill take the very pixel clicked.
        if (x < 0 || x > 127 || y < 0 || y > 127) return false;
        PixelTools.Tool tool = tool();
        if (tool != PixelTools.Tool.EYEDROPPER && tool != PixelTools.Tool.FILL) { x = snap(x); y = snap(y); }
        if (tool == PixelTools.Tool.EYEDROPPER) { document.selected = view[y * 128 + x]; status = "Picked colour " + Byte.toUnsignedInt(document.selected) + "."; return true; }
        document.begin();
        drawing = true; startX = lastX = x; startY = lastY = y; phase = 0;
        if (tool == PixelTools.Tool.FILL) { PixelTools.flood(document, x, y, document.selected); finish(); }
        else stroke(x, y, false);
        return true;
    }

    @Override public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Pans by the whole pixels crossed since the last event, so fractional steps add up: 0.5 twice from x 10 pans 1.
        if (panning) { panX += (int) Math.floor(event.x()) - (int) Math.floor(event.x() - dragX); panY += (int) Math.floor(event.y()) - (int) Math.floor(event.y() - dragY); return true; }
        if (!drawing) return super.mouseDragged(event, dragX, dragY);
        stroke(snap(canvas(event.x(), LEFT + panX)), snap(canvas(event.y(), TOP + panY)), event.hasShiftDown());
        return true;
    }

    @Override public boolean mouseReleased(MouseButtonEvent event) {
        if (panning && event.button() == 2) { panning = false; return true; }
        if (!drawing) return super.mouseReleased(event);
        stroke(snap(canvas(event.x(), LEFT + panX)), snap(canvas(event.y(), TOP + panY)), event.hasShiftDown());
        finish();
        return true;
    }

    /**
     * Freehand tools draw from the last point, carrying the dash phase; shapes are redrawn from the
     * stroke's start over the layer as it was at begin(). Shift keeps a line to 0, 45 or 90 degrees and a
     * rectangle or ellipse square: from (10, 10) to (30, 14) a line ends at (30, 10), a square at (30, 30).
     */
    private void stroke(int x, int y, boolean constrain) {
        PixelTools.Tool tool = tool();
        byte color = tool == PixelTools.Tool.ERASER ? 0 : document.selected;
        if (shape(tool)) {
            int dx = x - startX, dy = y - startY, side = Math.max(Math.abs(dx), Math.abs(dy));
            if (constrain && tool == PixelTools.Tool.LINE) {
                if (Math.abs(dx) > 2 * Math.abs(dy)) dy = 0; else if (Math.abs(dy) > 2 * Math.abs(dx)) dx = 0;
                else { dx = dx < 0 ? -side : side; dy = dy < 0 ? -side : side; }
            } else if (constrain) { dx = dx < 0 ? -side : side; dy = dy < 0 ? -side : side; }
            document.previewReset();
            PixelTools.shape(document, tool, startX, startY, startX + dx, startY + dy, color);
        } else {
            PixelTools.Tool line = tool == PixelTools.Tool.ERASER ? PixelTools.Tool.BRUSH : tool;
            PixelTools.line(document, lastX, lastY, x, y, color, line, phase);
            phase += Math.max(Math.abs(x - lastX), Math.abs(y - lastY)); lastX = x; lastY = y;
        }
        syncPixels();
    }

    /** Ends the stroke as one undo step. */
    private void finish() { drawing = false; document.commit(); syncPixels(); }

    @Override public boolean keyPressed(KeyEvent event) {
        if (event.hasControlDown() && event.key() == KEY_Z) { undo(); return true; }
        if (event.hasControlDown() && event.key() == KEY_Y) { redo(); return true; }
        return super.keyPressed(event);
    }
    private void undo() { status = document.undo() ? "Undone." : "Nothing to undo."; syncPixels(); titleBoxReset(); }
    private void redo() { status = document.redo() ? "Redone." : "Nothing to redo."; syncPixels(); titleBoxReset(); }

    /** Redraws from the document after changes made here or by another screen. */
    void syncPixels() { document.active = Math.max(0, Math.min(document.active, document.layers.size() - 1)); view = document.flatten(); }
    void titleBoxReset() { if (titleBox != null) titleBox.setValue(document.title); }
    void selectTool(PixelTools.Tool tool) { document.tool = tool.name(); status = "Tool: " + tool.name().replace('_', ' ').toLowerCase() + "."; }
    /** Zoom steps 1, 2, 3, 4 and back to 1. */
    void changeZoom() { zoom = zoom % 4 + 1; }
    void cyclePalette() { preset = (preset + 1) % 3; }
    void clearLayer() { document.begin(); Arrays.fill(document.pixels(), (byte) 0); document.commit(); syncPixels(); status = "Active layer cleared."; }

    /** Sends every frame as one ArtUpload transfer: HELD or WALL saves the painting, PUBLISH shares it. */
    private void upload(int action) {
        List<byte[]> frames = document.imageSequence();
        PaintingSize size = new PaintingSize(document.wallWidth, document.wallHeight);
        PaintOptions options = new PaintOptions(document.frameStyle, document.fitMode, document.frameDelay, document.locked);
        UUID transfer = UUID.randomUUID();
        for (int i = 0; i < frames.size(); i++)
            ClientPacketDistributor.sendToServer(new ArtUpload(transfer, action, hand, paintingToken, document.title, size, options, i, frames.size(), frames.get(i)));
        if (action == ArtUpload.PUBLISH) status = "Publishing to the server gallery...";
        else { saving = transfer; status = "Saving painting..."; }
    }
    void publishGallery() { upload(ArtUpload.PUBLISH); }

    /** Shows the server's answer; a save that went through closes the editor, a lock change returns to drawing. */
    void reply(CanvasReply reply) {
        status = reply.message();
        if (reply.request().equals(lockRequest)) {
            lockRequest = null;
            if (reply.code() == 4) { paintingToken = reply.token(); document.locked = false; minecraft.setScreenAndShow(this); }
        } else if (reply.code() == 4 && reply.request().equals(saving)) { saving = null; onClose(); }
    }
    boolean changingLock() { return lockRequest != null; }
    void unlockAndEdit() {
        lockRequest = UUID.randomUUID(); status = "Unlocking the painting...";
        ClientPacketDistributor.sendToServer(new PaintingLock(lockRequest, hand, paintingToken, editingWall, false));
    }

    /** The opened recovery project gets a new id, so that saving it keeps it apart from the next recovery copy. */
    void loadProject(UUID id, Artwork artwork) { project = RECOVERY.equals(id) ? UUID.randomUUID() : id; document = artwork; syncPixels(); titleBoxReset(); }
    /** Saves a copy of the drawing under its project id, or as the recovery project, on the file thread; the result fails as the save does. */
    CompletableFuture<Void> saveProject(boolean recovery) {
        Artwork copy = document.copy(); UUID id = recovery ? RECOVERY : project; Path root = minecraft.gameDirectory.toPath();
        return CompletableFuture.runAsync(() -> { try { new ProjectStore(root).save(id, copy); } catch (IOException e) { throw new CompletionException(e); } }, ProjectStore.IO)
                .whenComplete((done, error) -> minecraft.execute(() -> status = error == null ? (recovery ? "Recovery copy saved." : "Project saved.") : "Project save failed: " + error.getCause().getMessage()));
    }

    /** Lets the player choose a PNG or JPEG in the system's file dialog, away from the client thread. */
    void pickImage() {
        status = "Choose a PNG or JPEG image...";
        CompletableFuture.supplyAsync(() -> {
            String file;
            try (MemoryStack stack = MemoryStack.stackPush()) {
                PointerBuffer filters = stack.mallocPointer(3);
                filters.put(stack.UTF8("*.png")).put(stack.UTF8("*.jpg")).put(stack.UTF8("*.jpeg")).flip();
                file = TinyFileDialogs.tinyfd_openFileDialog("Import image", "", filters, "PNG or JPEG images", false);
            }
            if (file == null) return null;
            try (InputStream input = Files.newInputStream(Path.of(file))) { return PaintingImport.read(input); } catch (IOException e) { throw new CompletionException(e); }
        }).whenComplete((image, error) -> minecraft.execute(() -> {
            if (error != null) status = "Import failed: " + error.getCause().getMessage();
            else if (image == null) status = "No image chosen.";
            else { picked = image; importImage(); }
        }));
    }
    /** Imports the picked image into the active layer as one undo step, keeping its colours as document.original. */
    private void importImage() {
        BufferedImage square = ImageImport.square(picked, crop);
        document.begin();
        System.arraycopy(ImageImport.quantize(square, palette), 0, document.pixels(), 0, Artwork.PIXELS);
        document.original = square.getRGB(0, 0, 128, 128, null, 0, 128);
        document.commit(); syncPixels();
        status = "Image imported (" + (crop ? "centre crop" : "fit") + ").";
    }
    /** Switches between fit and centre crop, and squares the last picked image again. */
    void toggleCrop() { crop = !crop; if (picked != null) importImage(); else status = crop ? "Images will be centre-cropped." : "Images will fit with padding."; }

    /** Writes the flattened drawing as a 128 x 128 PNG to canvasstudio/exports. */
    void exportImage() {
        byte[] pixels = document.flatten();
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < pixels.length; i++) image.setRGB(i % 128, i / 128, palette[Byte.toUnsignedInt(pixels[i])]);
        String name = ProjectStore.fileName(document.title) + "-" + System.currentTimeMillis() + ".png";
        Path folder = minecraft.gameDirectory.toPath().resolve("canvasstudio/exports");
        CompletableFuture.runAsync(() -> {
            try { Files.createDirectories(folder); ImageIO.write(image, "png", folder.resolve(name).toFile()); } catch (IOException e) { throw new CompletionException(e); }
        }, ProjectStore.IO).whenComplete((done, error) -> minecraft.execute(() -> status = error == null ? "Exported canvasstudio/exports/" + name : "Export failed: " + error.getCause().getMessage()));
    }

    /** Draw to Get Item (catalogue false) needs a tier that can exchange; the catalogue is open to all. */
    void finder(boolean catalogue) {
        if (!catalogue && !tier.canExchange()) { status = "This canvas cannot get items: use an Infinity or Molten canvas."; return; }
        minecraft.setScreenAndShow(new ItemFinderScreen(this, catalogue));
    }

    /** Closing keeps the drawing as the recovery project. */
    @Override public void onClose() {
        saveProject(true);
        if (CanvasClient.activeCanvas == this) CanvasClient.activeCanvas = null;
        minecraft.setScreenAndShow(null);
    }
    @Override public boolean isPauseScreen() { return false; }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF181C26);
        int left = LEFT + panX, top = TOP + panY, size = 128 * zoom;
        ArtRender.draw(graphics, view, palette, left, top, size);
        // Grid lines every 8 canvas pixels.
        if (document.grid) for (int i = 0; i <= 128; i += 8) {
            graphics.fill(left + i * zoom, top, left + i * zoom + 1, top + size, 0x40000000);
            graphics.fill(left, top + i * zoom, left + size, top + i * zoom + 1, 0x40000000);
        }
        List<Integer> colors = swatches();
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i) == Byte.toUnsignedInt(document.selected)) graphics.fill(swatchX(i) - 1, swatchY(i) - 1, swatchX(i) + 8, swatchY(i) + 8, 0xFFFFFFFF);
            graphics.fill(swatchX(i), swatchY(i), swatchX(i) + 7, swatchY(i) + 7, palette[colors.get(i)]);
        }
        String[] info = {"Brush " + document.brush, document.tool.replace('_', ' ').toLowerCase(), "Layer " + (document.active + 1) + "/" + document.layers.size(),
                "Frame " + (document.animationIndex + 1) + "/" + Math.max(1, document.timeline.size()), "Zoom " + zoom + "x"};
        for (int i = 0; i < info.length; i++) graphics.text(font, info[i], SWATCH_LEFT, height - 100 + i * 12, 0xFFBEC8D8, false);
        graphics.text(font, font.plainSubstrByWidth(status, width - 12), 6, height - 12, 0xFFBEC8D8, false);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
