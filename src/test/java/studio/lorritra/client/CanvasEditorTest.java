/*
 * Drives the canvas screen through a simulated client: opening a canvas, drawing with tools, undo
 * and redo, layers, animation frames, size and frame options, and saving. Play helpers turn canvas
 * pixel coordinates into clicks and drags, and drainFiles runs after every test. A save closes the
 * screen and replaces the held canvas with a locked filled map carrying the painting components,
 * one map id per frame. Saving also takes frame material from the inventory and is refused with a
 * status message when none is there.
 */
package studio.lorritra.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapId;
import standin.Client;
import studio.lorritra.CanvasTier;
import studio.lorritra.OpenCanvas;
import studio.lorritra.PaintLayout;
import studio.lorritra.PaintOptions;
import studio.lorritra.PaintingAnimation;
import studio.lorritra.PaintingProperties;
import studio.lorritra.PaintingSize;

class CanvasEditorTest {
    /**
     * Palette bytes are built as base colour times four plus shade, the layout map colours use, so
     * RED here equals 18.
     */
    static final int RED = 4 * 4 + 2, BLUE = 12 * 4 + 2, BLACK = 29 * 4 + 2;
    @AfterEach void files() throws Exception { Play.drainFiles(); }

    @Test void usingACanvasOpensTheCanvasScreen(@TempDir Path dir) {
        Client steve = Play.player(dir, "Steve");
        CanvasScreen canvas = Play.open(steve, CanvasTier.INFINITY);
        assertEquals(CanvasTier.INFINITY, canvas.tier);
        // The screen must carry the same token as the server session, because later requests from
        // the screen are matched against it.
        assertEquals(OpenCanvas.SESSIONS.get(steve.player).token(), canvas.paintingToken);
        assertSame(canvas, CanvasClient.activeCanvas);
    }

    @Test void drawAndSaveAsPainting(@TempDir Path dir) {
        Client steve = Play.player(dir, "Steve");
        // The plank pays for the wood frame; the last assertion checks slot 5 was emptied.
        steve.player.getInventory().setItem(5, new ItemStack(Items.OAK_PLANKS));
        CanvasScreen canvas = Play.open(steve, CanvasTier.PLAIN);
        Play.tool(steve, "LINE"); Play.color(steve, canvas, RED);
        Play.drag(steve, canvas, 10, 10, 60, 10);
        Play.tool(steve, "FILLED RECTANGLE"); Play.color(steve, canvas, BLUE);
        Play.drag(steve, canvas, 20, 20, 40, 40);
        byte[] drawn = canvas.document.flatten();
        // Flattened pixels are indexed y * 128 + x. (35, 10) lies on the red line from x 10 to 60
        // at y 10, and (30, 30) lies inside the blue rectangle.
        assertEquals((byte) RED, drawn[10 * 128 + 35]); assertEquals((byte) BLUE, drawn[30 * 128 + 30]);
        steve.press("Undo");
        // Undo removes the rectangle, so the pixel returns to the blank canvas byte 0x22.
        assertEquals((byte) 0x22, canvas.document.flatten()[30 * 128 + 30]);
        // Key 89 is the GLFW code for Y, so Control+Y redoes and must restore the exact image.
        steve.holdKeys(standin.Client.CONTROL); steve.key(89); steve.holdKeys(0);
        assertArrayEquals(drawn, canvas.document.flatten());
        // The added layer becomes active, which is why the brush stroke below lands in layer 1.
        steve.press("Studio+"); steve.press("Layers"); steve.press("Add (max 16)"); steve.press("Back to drawing");
        Play.tool(steve, "BRUSH"); Play.color(steve, canvas, BLACK);
        Play.drag(steve, canvas, 80, 80, 90, 90);
        assertEquals(2, canvas.document.layers.size()); assertEquals((byte) BLACK, canvas.document.layers.get(1).pixels[85 * 128 + 85]);
        // The stroke after adding a frame goes into the new frame, giving imageSequence two
        // images.
        steve.press("Studio+"); steve.press("Animation"); steve.press("Add blank frame"); steve.press("Back to drawing");
        Play.drag(steve, canvas, 5, 100, 50, 100);
        // The resulting 2 x 1 size shows that pressing this button stops the square lock before
        // Width + is applied.
        steve.press("Studio+"); steve.press("Painting size"); steve.press("Keep square: yes"); steve.press("Width +"); steve.press("Back to drawing");
        // The saved frame option is 1 and the lore says Wood, so pressing this label moves the
        // frame away from None.
        steve.press("Studio+"); steve.press("Display / access"); steve.press("Frame: None"); steve.press("Back to drawing");
        Play.retype(steve, "Painting title", "Custom Painting", "Harbour");
        List<byte[]> frames = canvas.document.imageSequence();
        steve.press("Save Painting");

        // The status is the assertion message, so a refused save shows its reason on failure.
        assertNull(steve.screen(), canvas.status);
        ItemStack map = steve.player.getMainHandItem();
        assertTrue(map.is(Items.FILLED_MAP));
        assertEquals("Harbour", map.getHoverName().getString());
        assertEquals(new PaintingProperties(steve.player.getUUID(), new PaintOptions(1, 0, 20, false), 1), map.get(PaintingProperties.TYPE));
        assertEquals(new PaintingSize(2, 1), map.get(PaintingSize.TYPE));
        List<Integer> ids = map.get(PaintingAnimation.TYPE).mapIds();
        assertEquals(2, ids.size());
        assertEquals("Wall: 2 x 1 | Wood", map.get(DataComponents.LORE).lines().getFirst().getString());
        for (int f = 0; f < 2; f++)
            assertArrayEquals(PaintLayout.apply(frames.get(f), new PaintingSize(2, 1), 0), steve.player.level().getMapData(new MapId(ids.get(f))).colors);
        assertTrue(MapItem.getSavedData(map, steve.player.level()).locked);
        assertTrue(steve.player.getInventory().getItem(5).isEmpty());
    }

    @Test void savingWithoutTheFrameMaterialIsRefused(@TempDir Path dir) {
        Client steve = Play.player(dir, "Steve");
        CanvasScreen canvas = Play.open(steve, CanvasTier.PLAIN);
        steve.press("Studio+"); steve.press("Display / access"); steve.press("Frame: None"); steve.press("Back to drawing");
        steve.press("Save Painting");
        assertSame(canvas, steve.screen());
        // With no plank, the screen stays open, the status names the missing material and the held
        // item is still the plain canvas.
        assertEquals("A Wood frame requires 1 any wooden plank in your inventory.", canvas.status);
        assertEquals(CanvasTier.PLAIN, ((studio.lorritra.CanvasStudio.Canvas) steve.player.getMainHandItem().getItem()).tier);
    }
}
