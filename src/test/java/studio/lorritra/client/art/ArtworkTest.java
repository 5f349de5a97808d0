/*
 * Checks Artwork's undo history, layer and frame limits, the PixelTools drawing rules and the
 * ProjectCodec round trip directly, with no game running. Pixel edits follow a begin, change,
 * commit order. addLayer and addFrame each undo as one step, while settings such as brush stay out
 * of history.
 */
package studio.lorritra.client.art;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArtworkTest {
    static final byte RED = 18, BLUE = 50;

    @Test void undoRestoresLayersAndFramesButNotSettings() {
        Artwork art = new Artwork();
        // begin may be called twice before a single commit.
        art.begin(); art.begin(); art.pixels()[0] = RED; art.commit();
        art.addLayer(); art.pixels()[1] = BLUE;
        art.addFrame(true);
        // The brush change comes after the frame is added and must survive both undos.
        art.brush = 9;
        assertEquals(2, art.timeline.size());
        assertTrue(art.undo());
        assertEquals(1, art.timeline.size());
        assertTrue(art.undo());
        assertEquals(1, art.layers.size());
        assertEquals(9, art.brush);
        // Two redos restore the layer and then the frame.
        assertTrue(art.redo() && art.redo());
        assertEquals(2, art.timeline.size());
        art.begin(); art.commit();
        // A new commit drops the redo history, so redo fails while undo still works.
        assertTrue(art.redo() == false && art.undo());
        for (int i = 0; i < 40; i++) { art.begin(); art.pixels()[2] = (byte) (4 + i); art.commit(); }
        int undone = 0; while (art.undo()) undone++;
        // Of forty commits and the earlier steps, only 32 undos succeed, so history keeps at most
        // 32 steps.
        assertEquals(32, undone);
    }

    @Test void layerAndFrameEditsKeepTheirLimits() {
        Artwork art = new Artwork();
        art.addLayer(); art.pixels()[7] = RED; art.layers.getFirst().visible = false;
        // Merging with the first layer hidden leaves one layer with RED at pixel 7 and 0 at pixel
        // 8.
        art.mergeDown();
        assertEquals(1, art.layers.size());
        assertArrayEquals(new byte[] {RED, 0}, new byte[] {art.pixels()[7], art.pixels()[8]});
        art.layers.getFirst().name = "n".repeat(64);
        art.duplicateLayer();
        // Copying a 64-character name cuts it to 59 so the five characters of " copy" keep it at
        // 64.
        assertEquals("n".repeat(59) + " copy", art.layers.get(1).name);
        for (int i = 0; i < 20; i++) art.addLayer();
        assertEquals(Artwork.MAX_LAYERS, art.layers.size());
        for (int i = 0; i < 20; i++) art.addFrame(false);
        assertEquals(Artwork.MAX_FRAMES, art.timeline.size());
        art.selectFrame(3); art.deleteFrame();
        // The full timeline less one frame is 15, so MAX_FRAMES is 16.
        assertEquals(15, art.timeline.size());
        // animationIndex stays 3 after deleting frame 3, now on the frame that followed it.
        assertEquals(3, art.animationIndex);
        List<byte[]> sequence = art.imageSequence();
        assertEquals(15, sequence.size());
        assertEquals(RED, sequence.getFirst()[7]);
        assertEquals(0x22, sequence.getFirst()[8]);
    }

    @Test void pixelToolsFollowTheirPatterns() {
        // snap rounds down to a multiple of the step and clamps to 0..127: 13 with step 4 gives
        // 12, 130 gives 127, and -5 gives 0.
        assertEquals(List.of(12, 127, 0), List.of(PixelTools.snap(13, 4), PixelTools.snap(130, 4), PixelTools.snap(-5, 8)));
        Artwork art = new Artwork(new byte[Artwork.PIXELS]);
        art.brush = 1; art.mirrorX = true; art.mirrorY = true;
        PixelTools.pixel(art, 0, 0, RED);
        // With both mirrors on, one pixel at 0,0 is copied to the other three corners.
        assertArrayEquals(new byte[] {RED, RED, RED, RED}, new byte[] {art.pixels()[0], art.pixels()[127], art.pixels()[127 * 128], art.pixels()[127 * 128 + 127]});
        art = new Artwork(new byte[Artwork.PIXELS]); art.brush = 1;
        PixelTools.line(art, 0, 0, 19, 0, RED, PixelTools.Tool.DASHED, 0);
        PixelTools.line(art, 0, 1, 8, 1, RED, PixelTools.Tool.DOTTED, 2);
        StringBuilder dashes = new StringBuilder(), dots = new StringBuilder();
        for (int x = 0; x < 20; x++) dashes.append(art.pixels()[x] == RED ? '#' : '.');
        for (int x = 0; x < 9; x++) dots.append(art.pixels()[128 + x] == RED ? '#' : '.');
        assertEquals("######....######....", dashes.toString());
        // DASHED from phase 0 paints six on and four off; DOTTED with last argument 2 paints x 2
        // and 6, one in four.
        assertEquals("..#...#..", dots.toString());
        art.brush = 2;
        PixelTools.stamp(art, 50, 50, BLUE);
        // Brush 2 at 50,50 reaches 49,49 and 50,50 but not 51,51.
        assertArrayEquals(new byte[] {BLUE, BLUE, 0}, new byte[] {art.pixels()[49 * 128 + 49], art.pixels()[50 * 128 + 50], art.pixels()[51 * 128 + 51]});
        Artwork walls = new Artwork(new byte[Artwork.PIXELS]);
        for (int y = 0; y < 128; y++) walls.pixels()[y * 128 + 64] = BLUE;
        walls.mirrorX = true;
        PixelTools.flood(walls, 0, 0, RED);
        // The flood from 0,0 stops at the blue column x 64, and mirrorX fills the right side too,
        // so 63 and 65 are RED.
        assertArrayEquals(new byte[] {RED, BLUE, RED}, new byte[] {walls.pixels()[63], walls.pixels()[64], walls.pixels()[65]});
        PixelTools.shape(walls, PixelTools.Tool.FILLED_ELLIPSE, 10, 10, 10, 20, (byte) 0);
        // A zero-width FILLED_ELLIPSE from 10,10 to 10,20 still clears 10,15, which the flood had
        // made RED.
        assertEquals(0, walls.pixels()[15 * 128 + 10]);
    }

    @Test void projectsRoundTripAndRefuseWhatTheyCannotReopen() throws IOException {
        Artwork art = new Artwork();
        art.title = "Kept"; art.tool = "SPRAY"; art.selected = RED; art.wallWidth = 8; art.frameStyle = 7; art.frameDelay = 160; art.locked = true;
        art.addLayer(); art.pixels()[3] = BLUE; art.original = new int[Artwork.PIXELS];
        art.addFrame(false);
        byte[] bytes = ProjectCodec.encode(art);
        Artwork back = ProjectCodec.decode(bytes);
        // The round trip keeps title, tool, wall width, frame style, delay and lock, plus two
        // frames with frame 1 selected.
        assertEquals(List.of("Kept", "SPRAY", 8, 7, 160, true, 2, 1), List.of(back.title, back.tool, back.wallWidth, back.frameStyle, back.frameDelay, back.locked, back.timeline.size(), back.animationIndex));
        assertArrayEquals(art.imageSequence().get(1), back.imageSequence().get(1));
        byte[] trailing = Arrays.copyOf(bytes, bytes.length + 1), truncated = Arrays.copyOf(bytes, bytes.length - 1), version = bytes.clone();
        version[7] = 5;
        // One extra byte, one missing byte, or byte 7 set to 5 each make decode throw IOException.
        for (byte[] bad : List.of(trailing, truncated, version)) assertThrows(IOException.class, () -> ProjectCodec.decode(bad));
        art.tool = "PENCIL";
        assertThrows(IOException.class, () -> ProjectCodec.encode(art));
        art.tool = "BRUSH"; art.selected = 2;
        assertThrows(IOException.class, () -> ProjectCodec.encode(art));
        art.selected = RED; art.pixels()[0] = 1;
        // encode throws for tool PENCIL, for selected 2 and for a layer pixel of 1, each tried
        // with the earlier values restored.
        assertThrows(IOException.class, () -> ProjectCodec.encode(art));
    }
}
