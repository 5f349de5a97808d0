/*
 * Exercises each drawing tool, the options menu and the view controls on a plain canvas, reading
 * results from the flattened 128 by 128 image. The first test chains every step on one document,
 * so each assertion depends on what earlier steps drew, and the undo count covers only the edits
 * before it. The second test checks palette filters, zoom, middle-button panning, clearing a layer
 * and grid lines in the rendered frame.
 */
package studio.lorritra.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Client;
import studio.lorritra.CanvasTier;

class CanvasToolsTest {
    static final byte WHITE = 0x22, RED = 18;
    @AfterEach void files() throws Exception { Play.drainFiles(); }
    /**
     * Reads the composited image, not a single layer, at index y * 128 + x.
     */
    static byte at(CanvasScreen s, int x, int y) { return s.document.flatten()[y * 128 + x]; }

    @Test void toolsDrawWhatTheyName(@TempDir Path dir) {
        Client steve = Play.player(dir, "Steve");
        CanvasScreen s = Play.open(steve, CanvasTier.PLAIN);
        Play.color(steve, s, RED);
        Play.tool(steve, "LINE");
        // Holding Shift snaps the line from (10, 10) to (30, 14) to horizontal, so its end lands
        // at (30, 10) and (30, 14) stays white.
        steve.holdKeys(Client.SHIFT); Play.drag(steve, s, 10, 10, 30, 14); steve.holdKeys(0);
        assertArrayEquals(new byte[] {RED, WHITE}, new byte[] {at(s, 30, 10), at(s, 30, 14)});
        Play.tool(steve, "RECTANGLE");
        // Shift turns the 10 by 4 drag into a 10 by 10 square reaching (70, 70). The white centre
        // at (65, 65) shows only the outline is drawn.
        steve.holdKeys(Client.SHIFT); Play.drag(steve, s, 60, 60, 70, 64); steve.holdKeys(0);
        assertArrayEquals(new byte[] {RED, RED, WHITE}, new byte[] {at(s, 70, 70), at(s, 60, 70), at(s, 65, 65)});
        Play.tool(steve, "FILL");
        // The fill starts inside the square and stays bounded by its outline.
        steve.click(Play.at(s, 65), Play.atY(s, 65), 0);
        assertEquals(RED, at(s, 65, 65));
        Play.tool(steve, "EYEDROPPER");
        steve.click(Play.at(s, 100), Play.atY(s, 100), 0);
        assertEquals(WHITE, s.document.selected);
        Play.tool(steve, "ERASER");
        Play.drag(steve, s, 20, 10, 25, 10);
        // The eraser writes 0 into the active layer while the flattened image still shows white
        // there.
        assertArrayEquals(new byte[] {0, WHITE}, new byte[] {s.document.pixels()[10 * 128 + 22], at(s, 22, 10)});
        int undone = 0; while (s.document.undo()) undone++;
        // Line, rectangle, fill and eraser each add one undo step; the eyedropper adds none.
        assertEquals(4, undone);

        steve.press("Options"); steve.press("Snap: 1"); steve.press("Mirror X: false"); steve.press("Back to drawing");
        Play.color(steve, s, RED);
        Play.tool(steve, "BRUSH");
        steve.press("Brush -");
        steve.click(Play.at(s, 13), Play.atY(s, 13), 0);
        // A click meant for (13, 13) paints (12, 12) and its mirror (115, 12), since 12 + 115 =
        // 127, the last column. The white (13, 13) shows the snapped position is used.
        assertArrayEquals(new byte[] {RED, RED, WHITE}, new byte[] {at(s, 12, 12), at(s, 115, 12), at(s, 13, 13)});
        byte[] before = s.document.flatten();
        // This screen point lies outside the canvas, so the click must change nothing.
        steve.click(359, 129, 0);
        assertArrayEquals(before, s.document.flatten());
        Play.tool(steve, "EYEDROPPER");
        steve.click(Play.at(s, 13), Play.atY(s, 13), 0);
        assertEquals(WHITE, s.document.selected);
        Play.color(steve, s, RED); Play.tool(steve, "FILL");
        steve.click(Play.at(s, 13), Play.atY(s, 13), 0);
        assertEquals(RED, at(s, 13, 13));
        for (int i = 0; i < 20; i++) steve.press("Brush +");
        // Twenty presses stop at a brush size of 16.
        assertEquals(16, s.document.brush);
    }

    @Test void viewPaletteAndPanning(@TempDir Path dir) {
        Client steve = Play.player(dir, "Steve");
        CanvasScreen s = Play.open(steve, CanvasTier.PLAIN);
        assertEquals(244, s.swatches().size());
        steve.press("Options"); steve.press("Palette: Default");
        // A pixel is grey when its red, green and blue bytes are equal; every swatch must pass
        // under the filter.
        assertTrue(s.swatches().stream().allMatch(c -> { int rgb = s.palette[c]; return (rgb & 255) == (rgb >> 8 & 255) && (rgb & 255) == (rgb >> 16 & 255); }));
        assertTrue(s.swatches().contains(34) && s.swatches().contains(118));
        steve.press("Palette: Grayscale");
        // The grayscale palette has a fixed order, and this list pins it.
        assertEquals(List.of(118, 34, 18, 30, 50, 74, 126, 66), s.swatches());
        steve.press("Zoom: 2x"); steve.press("Back to drawing");
        // Pressing the label showing 2x moves to zoom 3.
        assertEquals(3, s.zoom);
        steve.mouseDown(300, 200, 2); steve.drag(280, 190); steve.release(280, 190);
        // A middle-button drag pans by exactly the mouse movement: (-20, -10).
        assertArrayEquals(new int[] {-20, -10}, new int[] {s.panX, s.panY});
        steve.mouseDown(280, 190, 2); for (int i = 1; i <= 4; i++) steve.drag(280 + i * 0.5, 190); steve.release(282, 190);
        // Four half-pixel moves add up to 2, giving -18, so sub-pixel motion accumulates instead
        // of being dropped.
        assertEquals(-18, s.panX);
        Play.drag(steve, s, 40, 40, 41, 40);
        assertNotEquals(WHITE, at(s, 40, 40));
        steve.press("Studio+"); steve.press("Clear active layer");
        assertEquals(WHITE, at(s, 40, 40));
        steve.press("Options"); steve.press("Grid: false"); steve.press("Back to drawing");
        int lines = steve.frame().image().getRGB(CanvasScreen.LEFT + s.panX + 8 * s.zoom, 150);
        // The column 8 cells in from the canvas edge differs from its neighbour, which shows a
        // grid line is drawn after the Grid label is pressed.
        assertNotEquals(lines, steve.frame().image().getRGB(CanvasScreen.LEFT + s.panX + 8 * s.zoom + 1, 150));
    }
}
