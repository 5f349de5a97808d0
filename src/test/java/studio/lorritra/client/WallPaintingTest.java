/*
 * Hangs a saved painting on a stone wall and watches its animation frames swap on a 20-tick cycle.
 * It checks the frame border the renderer emits, resizes the painting from the wall, and saves and
 * reloads the entity. wall builds a two-block-high stone wall and stands Steve south of it.
 * painting saves a 2 x 2 painting from a plain canvas. hud aims at the wall and reads the last
 * text of the next frame, and hung lists the WallPainting entities in the level. The second test
 * shows placing and resizing refused when the space is unsupported or blocked.
 */
package studio.lorritra.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.maps.MapId;
import standin.Client;
import studio.lorritra.CanvasStudio;
import studio.lorritra.CanvasTier;
import studio.lorritra.FrameMaterials;
import studio.lorritra.PaintingAnimation;
import studio.lorritra.PaintingSize;
import studio.lorritra.WallPainting;

class WallPaintingTest {
    static final BlockPos WALL = new BlockPos(0, 64, 0);
    @AfterEach void files() throws Exception { Play.drainFiles(); }

    /** A wall of solid blocks, x 0 to width - 1 and y 64 to 65, faced from the south; the player stands before it. */
    static Client wall(Path dir, int width) {
        Client steve = Play.player(dir, "Steve");
        for (int x = 0; x < width; x++) for (int y = 64; y < 66; y++) steve.game.level().setBlockAndUpdate(new BlockPos(x, y, 0), Blocks.STONE);
        // Steve stands at z 3 and the wall is at z 0, so he faces its south side.
        steve.player.setPos(1, 64, 3);
        return steve;
    }
    /** Saves a 2 x 2 painting with a Wood frame and, if animated, a second frame. */
    static ItemStack painting(Client steve, boolean animated) {
        steve.player.getInventory().setItem(8, new ItemStack(Items.OAK_PLANKS));
        CanvasScreen canvas = Play.open(steve, CanvasTier.PLAIN);
        Play.drag(steve, canvas, 0, 0, 127, 127);
        // Animated paintings get a blank second frame, giving the two map ids the wall cycles
        // through.
        if (animated) { steve.press("Studio+"); steve.press("Animation"); steve.press("Add blank frame"); steve.press("Back to drawing"); }
        steve.press("Studio+"); steve.press("Painting size"); steve.press("Width +"); steve.press("Back to drawing");
        // The frame button, showing None, is pressed once to pick the Wood frame.
        steve.press("Studio+"); steve.press("Display / access"); steve.press("Frame: None"); steve.press("Back to drawing");
        steve.press("Save Painting");
        assertNull(steve.screen(), canvas.status);
        return steve.player.getMainHandItem();
    }
    static String hud(Client steve) { steve.lookAt(WALL, Direction.SOUTH); steve.game.tick(1); return steve.frame().texts.getLast(); }
    static List<WallPainting> hung(Client steve) { return steve.game.level().entities().stream().filter(e -> e instanceof WallPainting).map(e -> (WallPainting) e).toList(); }

    @Test void placeAnimateAndEditFromTheWall(@TempDir Path dir) {
        Client steve = wall(dir, 3);
        ItemStack map = painting(steve, true);
        // A three-wide wall leaves the 2 x 2 space clear and supported.
        assertEquals("2 x 2 painting: space clear - right-click to place", hud(steve));
        steve.useOn(WALL, Direction.SOUTH, InteractionHand.MAIN_HAND);
        WallPainting painting = hung(steve).getFirst();
        assertTrue(steve.player.getMainHandItem().isEmpty());
        assertEquals(new PaintingSize(2, 2), painting.displaySize());
        // The entity sits one block south of the wall, at x 0 and y 64.
        assertEquals(new BlockPos(0, 64, 1), painting.getPos());
        List<Integer> ids = map.get(PaintingAnimation.TYPE).mapIds();
        // Runs to the next multiple of 20 of game time; at time 7 that is 13 ticks. There the
        // second map id shows, and 20 ticks later the first shows again.
        steve.game.tick(20 - (int) steve.game.level().getGameTime() % 20);
        assertEquals(new MapId(ids.get(1)), painting.getItem().get(DataComponents.MAP_ID));
        steve.game.tick(20);
        assertEquals(new MapId(ids.get(0)), painting.getItem().get(DataComponents.MAP_ID));

        // The framed painting's border: four quads in the Wood colour's shades, facing the room.
        List<Minecraft.Vertex> quads = steve.minecraft.renderLevel();
        // Sixteen vertices are four quads of four; all lie at z -0.021 and at least one has
        // FrameMaterials.color(1).
        assertEquals(16, quads.size());
        assertTrue(quads.stream().allMatch(v -> v.z() == -0.021F && (v.color() | 0xFF000000) != 0));
        assertTrue(quads.stream().anyMatch(v -> v.color() == FrameMaterials.color(1)));

        steve.game.tick(20);
        // Interacting with the hung painting opens the editor on the wall entity with both frames
        // loaded.
        steve.interact(painting, InteractionHand.MAIN_HAND);
        CanvasScreen editor = (CanvasScreen) steve.screen();
        assertTrue(editor.editingWall);
        assertEquals(2, editor.document.timeline.size());
        // Pressing the Keep square button, showing yes, turns square-keeping off, so Width + grows
        // only the width, from 2 x 2 to 3 x 2.
        steve.press("Studio+"); steve.press("Painting size"); steve.press("Keep square: yes"); steve.press("Width +"); steve.press("Back to drawing");
        steve.press("Save Painting");
        assertNull(steve.screen(), editor.status);
        assertEquals(new PaintingSize(3, 2), painting.displaySize());
        // Saving from the wall resizes the entity and its item alike.
        assertEquals(new PaintingSize(3, 2), painting.getItem().get(PaintingSize.TYPE));

        CompoundTag saved = painting.saveWithoutId(new CompoundTag());
        WallPainting loaded = CanvasStudio.WALL_PAINTING.get().create(steve.game.level());
        loaded.load(saved);
        assertEquals(new PaintingSize(3, 2), loaded.displaySize());
        // Saving to a tag and loading into a new entity keeps the 3 x 2 size and the same bounding
        // box, compared as strings.
        assertEquals(painting.getBoundingBox().toString(), loaded.getBoundingBox().toString());
    }

    @Test void gapsObstaclesAndShortWallsAreRefused(@TempDir Path dir) {
        Client steve = wall(dir, 2);
        painting(steve, false);
        steve.game.level().setBlockAndUpdate(new BlockPos(1, 65, 0), Blocks.AIR);
        // With the block at x 1, y 65 removed, the 2 x 2 area lacks support, so the hud reports
        // blocked and using the item hangs nothing.
        assertEquals("2 x 2 painting: blocked or unsupported", hud(steve));
        steve.useOn(WALL, Direction.SOUTH, InteractionHand.MAIN_HAND);
        assertTrue(hung(steve).isEmpty());
        steve.game.level().setBlockAndUpdate(new BlockPos(1, 65, 0), Blocks.STONE);

        steve.game.level().addFreshEntity(new WallPainting(steve.game.level(), new BlockPos(1, 65, 1), Direction.SOUTH));
        // With the wall whole again, a plain WallPainting at y 65 in front of it blocks the space,
        // and placement still adds nothing beside it.
        assertEquals("2 x 2 painting: blocked or unsupported", hud(steve));
        steve.useOn(WALL, Direction.SOUTH, InteractionHand.MAIN_HAND);
        assertEquals(1, hung(steve).size());
        hung(steve).getFirst().discard();

        // With the blocker discarded, placement on the two-wide wall succeeds.
        steve.useOn(WALL, Direction.SOUTH, InteractionHand.MAIN_HAND);
        WallPainting painting = hung(steve).getFirst();
        steve.game.tick(20);
        steve.interact(painting, InteractionHand.MAIN_HAND);
        CanvasScreen editor = (CanvasScreen) steve.screen();
        steve.press("Studio+"); steve.press("Painting size"); steve.press("Keep square: yes"); steve.press("Width +"); steve.press("Back to drawing");
        steve.press("Save Painting");
        // On a two-wide wall the 3 x 2 size has no wall behind its third column, so the save is
        // refused and the entity keeps 2 x 2.
        assertEquals("The resized painting needs supported wall space without obstructions", editor.status);
        assertEquals(new PaintingSize(2, 2), painting.displaySize());
    }
}
