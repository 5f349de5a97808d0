package studio.lorritra.client;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import standin.Client;
import standin.Game;
import studio.lorritra.CanvasStudio;
import studio.lorritra.CanvasTier;

/** Test steps a player takes again and again: open a canvas, pick a colour, drag on the canvas. */
final class Play {
    private Play() {}
    static Client player(Path dir, String name) { return new Game(dir).join(name, 0); }
    /** Waits for the file work queued so far, such as the recovery copy saved when the editor closes. */
    static void drainFiles() throws Exception { studio.lorritra.client.art.ProjectStore.IO.submit(() -> {}).get(); }
    static ItemStack canvas(CanvasTier tier) { return new ItemStack(CanvasStudio.CANVASES.get(tier).get()); }
    /** Uses a canvas of that tier from the main hand and gives the screen that opens. */
    static CanvasScreen open(Client client, CanvasTier tier) {
        client.player.setItemInHand(InteractionHand.MAIN_HAND, canvas(tier));
        client.use(InteractionHand.MAIN_HAND);
        return (CanvasScreen) client.screen();
    }
    static double at(CanvasScreen s, int canvasX) { return CanvasScreen.LEFT + s.panX + canvasX * s.zoom + s.zoom / 2.0; }
    static double atY(CanvasScreen s, int canvasY) { return CanvasScreen.TOP + s.panY + canvasY * s.zoom + s.zoom / 2.0; }
    static void color(Client client, CanvasScreen s, int mapColor) {
        int i = s.swatches().indexOf(mapColor);
        client.click(CanvasScreen.swatchX(i) + 3, CanvasScreen.swatchY(i) + 3, 0);
    }
    static void tool(Client client, String tool) { client.press("Tools"); client.press(tool); }
    /** Presses at one canvas pixel, drags to another and lets go. */
    static void drag(Client client, CanvasScreen s, int x0, int y0, int x1, int y1) {
        client.mouseDown(at(s, x0), atY(s, y0), 0); client.drag(at(s, x1), atY(s, y1)); client.release(at(s, x1), atY(s, y1));
    }
    /** Replaces the text of an edit box: Backspace until empty, then type. */
    static void retype(Client client, String box, String old, String text) {
        client.type(box, ""); for (int i = 0; i < old.length(); i++) client.key(259); client.type(box, text);
    }
}
