/*
 * Tests the Draw to Get Item finder and the item catalogue. Each test item gets its own
 * flat-coloured diamond texture, written into the client's resource folder. One texture is
 * imported onto a canvas so the finder can rank items against the drawing. Item requests reach the
 * server as ItemRequest packets, where ServerRules (blocked ids, modded items, the Infinity
 * exchange limit), the canvas tier and the session token decide the answer. Each granted item
 * raises the canvas usage count. The last test rejoins from the same game directory to show
 * favourites are kept.
 */
package studio.lorritra.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import standin.Client;
import studio.lorritra.CanvasTier;
import studio.lorritra.CanvasUsage;
import studio.lorritra.ItemRequest;
import studio.lorritra.ServerRules;

class FinderTest {
    @AfterEach void files() throws Exception { Play.drainFiles(); }

    /** Item textures of our own: a coloured diamond shape on transparency, one colour per item. */
    static Client withTextures(Path dir) throws Exception {
        Client steve = Play.player(dir, "Steve");
        // Each item gets a distinct colour, so an imported copy of one texture should rank that
        // item above the rest.
        Object[][] items = {{"minecraft", "diamond", 0x5CDBD5}, {"minecraft", "emerald", 0x17DD62}, {"minecraft", "gold_ingot", 0xFAEE4D}, {"canvasstudio", "kurlo_pillow", 0xF27FA5}};
        for (Object[] item : items) {
            BufferedImage texture = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            // Pixels whose Manhattan distance from the centre (7.5, 7.5) is under 7 form an opaque
            // diamond; the others keep alpha 0.
            for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) if (Math.abs(x - 7.5) + Math.abs(y - 7.5) < 7) texture.setRGB(x, y, 0xFF000000 | (int) item[2]);
            Path file = steve.minecraft.gameDirectory.toPath().resolve("resources/assets/" + item[0] + "/textures/item/" + item[1] + ".png");
            Files.createDirectories(file.getParent());
            ImageIO.write(texture, "png", file.toFile());
        }
        return steve;
    }
    /** Copies an item's texture onto the canvas through Import PNG. */
    static CanvasScreen copyTexture(Client steve, CanvasTier tier, String item) throws Exception {
        CanvasScreen canvas = Play.open(steve, tier);
        // Chooses the file the import dialog will return before the import button opens it.
        steve.pickInDialog(steve.minecraft.gameDirectory.toPath().resolve("resources/assets/minecraft/textures/item/" + item + ".png"));
        steve.press("Studio+"); steve.press("Import PNG / JPEG");
        // The import finishes later, so the test waits for its status text before using the
        // canvas.
        ProjectsTest.waitFor(steve, "Image imported");
        return canvas;
    }
    /**
     * Item rows are buttons shaped like namespace:path, with optional "> " and "* " prefixes; "* "
     * marks a favourite in the last test.
     */
    static List<String> rows(Client client) { return client.buttons().stream().filter(b -> b.matches("(> )?(\\* )?[a-z_]+:[a-z_/]+")).toList(); }
    static List<String> find(Client steve) {
        steve.press("Studio+"); steve.press("Draw to Get Item");
        // The finder's results arrive after the button press, so the test waits until at least one
        // item row exists.
        assertTrue(steve.game.await(() -> !rows(steve).isEmpty()));
        return rows(steve);
    }
    static void ask(Client steve, String item) {
        steve.minecraft.makeCurrent();
        // Sends the packet directly, skipping the screen, so the server's checks are tested on
        // their own; settle lets the reply arrive before the status is read.
        ClientPacketDistributor.sendToServer(new ItemRequest(InteractionHand.MAIN_HAND, CanvasClient.activeCanvas.paintingToken, item));
        steve.game.settle();
    }

    @Test void drawingRanksItsItemFirstAndGetsIt(@TempDir Path dir) throws Exception {
        Client steve = withTextures(dir);
        // Allows one exchange per Infinity canvas, which the second Get must hit.
        ServerRules.MAX_INFINITY.set(1);
        CanvasScreen canvas = copyTexture(steve, CanvasTier.INFINITY, "diamond");
        List<String> found = find(steve);
        assertEquals("minecraft:diamond", found.getFirst());
        assertEquals(3, found.size());
        steve.press("minecraft:diamond"); steve.press("Get");
        assertEquals("Received 1 Diamond.", canvas.status);
        assertTrue(steve.player.getInventory().getItem(1).is(Items.DIAMOND));
        // The successful Get raised the canvas usage count from 0 to 1.
        assertEquals(1, CanvasUsage.count(steve.player.getMainHandItem()));
        steve.press("Get");
        assertEquals("This canvas has used all its item exchanges", canvas.status);
        // The refused Get left the stack at one diamond.
        assertEquals(1, steve.player.getInventory().getItem(1).getCount());
    }

    @Test void rulesRefuseBlockedModdedAndPlainCanvases(@TempDir Path dir) throws Exception {
        Client steve = withTextures(dir);
        // The bare "iron_ingot" still blocks minecraft:iron_ingot, as the refusal loop shows.
        ServerRules.BLOCKED.set(List.of("minecraft:gold_ingot", "iron_ingot"));
        // The Molten canvas below reaches four exchanges despite this limit, so it only restricts
        // Infinity canvases.
        ServerRules.MAX_INFINITY.set(1);
        CanvasScreen canvas = copyTexture(steve, CanvasTier.MOLTEN, "diamond");
        assertEquals("minecraft:diamond", find(steve).getFirst());
        assertFalse(rows(steve).contains("minecraft:gold_ingot"));
        // Blocked, modded, unknown and malformed ids all get one shared message, so none of them
        // reveals why it was refused.
        for (String refused : List.of("minecraft:gold_ingot", "minecraft:iron_ingot", "canvasstudio:kurlo_pillow", "minecraft:no_such_item", "Not an id!")) {
            ask(steve, refused);
            assertEquals("This server does not give that item", canvas.status, refused);
        }
        // With modded items allowed, the pillow is granted three times, each counted as one
        // exchange.
        ServerRules.MODDED.set(true);
        for (int i = 0; i < 3; i++) ask(steve, "canvasstudio:kurlo_pillow");
        assertEquals(3, CanvasUsage.count(steve.player.getMainHandItem()));
        ask(steve, "minecraft:diamond");
        assertEquals(4, CanvasUsage.count(steve.player.getMainHandItem()));

        steve.press("Back to drawing");
        // Clearing slot 1 keeps earlier diamonds from satisfying the final check.
        steve.player.getInventory().setItem(1, ItemStack.EMPTY);
        CanvasScreen plain = Play.open(steve, CanvasTier.PLAIN);
        steve.press("Studio+"); steve.press("Get Item: locked");
        assertSame(plain, steve.screen());
        // A plain canvas refuses at the button with this status, and the screen stays open.
        assertEquals("This canvas cannot get items: use an Infinity or Molten canvas.", plain.status);
        ask(steve, "minecraft:diamond");
        assertEquals("This canvas cannot exchange drawings for items", plain.status);
        // A random token no longer matches the server session, which yields the expiry message.
        plain.paintingToken = UUID.randomUUID();
        ask(steve, "minecraft:diamond");
        assertEquals("Canvas session expired or changed. Reopen the canvas.", plain.status);
        assertFalse(List.of(steve.player.getInventory().getItem(1), steve.player.getInventory().getItem(2)).stream().anyMatch(s -> s.is(Items.DIAMOND)));
    }

    @Test void catalogueFavouritesSurviveARestart(@TempDir Path dir) throws Exception {
        Client steve = withTextures(dir);
        copyTexture(steve, CanvasTier.INFINITY, "emerald");
        List<String> found = find(steve);
        steve.press("Back to drawing");
        Play.drainFiles();
        steve.press("Studio+"); steve.press("Browse catalogue");
        // The catalogue lists the finder's latest results first.
        assertEquals(found, rows(steve).subList(0, 3));
        steve.type("Search items", "ingot"); steve.press("Search");
        // The search returns these four ingots in this order.
        assertEquals(List.of("minecraft:gold_ingot", "minecraft:iron_ingot", "minecraft:copper_ingot", "minecraft:netherite_ingot"), rows(steve));
        Play.retype(steve, "Search items", "ingot", "apple"); steve.press("Search");
        steve.press("minecraft:enchanted_golden_apple"); steve.press("Favourite");
        // A plain canvas may favourite items, but the catalogue offers it no Get button.
        assertFalse(steve.buttons().contains("Get"));
        Play.drainFiles();
        steve.game.leave(steve);

        // Joining again with the same game directory makes favourites come from the saved files
        // rather than from memory.
        Client again = steve.game.join("Steve", 0, steve.minecraft.gameDirectory.toPath());
        Play.open(again, CanvasTier.PLAIN);
        again.press("Studio+"); again.press("Browse catalogue");
        // The starred favourite comes first, followed by the emerald found earlier.
        assertEquals(List.of("* minecraft:enchanted_golden_apple", "minecraft:emerald"), rows(again).subList(0, 2));
    }
}
