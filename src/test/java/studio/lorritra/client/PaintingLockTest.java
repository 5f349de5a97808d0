/*
 * Drives a client through locking a painting, reopening it, unlocking it and saving it again, and
 * checks that only the owner or an operator can open a locked painting. It also checks that
 * single-frame SavePainting and PaintingData payloads still load. lockedPainting paints a stroke,
 * flips the access setting through the Studio+ menus, saves, and returns the held item. reopen
 * uses the main hand while sneaking, which is how these tests bring a saved painting back up. Each
 * test builds its own game in a JUnit temporary folder. files() waits for queued file work after
 * each test.
 */
package studio.lorritra.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Client;
import standin.Game;
import studio.lorritra.ArtBundle;
import studio.lorritra.ArtUpload;
import studio.lorritra.CanvasTier;
import studio.lorritra.PaintOptions;
import studio.lorritra.PaintingData;
import studio.lorritra.PaintingProperties;
import studio.lorritra.PaintingSize;
import studio.lorritra.SavePainting;
import studio.lorritra.client.art.Artwork;

class PaintingLockTest {
    @AfterEach void files() throws Exception { Play.drainFiles(); }

    /** Steve paints and saves a painting locked to himself. */
    static ItemStack lockedPainting(Client steve) {
        CanvasScreen canvas = Play.open(steve, CanvasTier.PLAIN);
        Play.drag(steve, canvas, 10, 10, 20, 20);
        // The access button, showing public editing, is pressed once; the item saved afterwards
        // has options().locked() true.
        steve.press("Studio+"); steve.press("Display / access"); steve.press("Access: public editing"); steve.press("Back to drawing");
        steve.press("Save Painting");
        // A successful save closes the screen; the canvas status is the failure message, so the
        // server's reason shows if it does not.
        assertNull(steve.screen(), canvas.status);
        return steve.player.getMainHandItem();
    }
    static void reopen(Client client) { client.sneak(true); client.use(InteractionHand.MAIN_HAND); client.sneak(false); }

    @Test void ownerReopensUnlocksAndSavesAgain(@TempDir Path dir) {
        Client steve = Play.player(dir, "Steve");
        assertTrue(lockedPainting(steve).get(PaintingProperties.TYPE).options().locked());
        steve.game.tick(20);
        reopen(steve);
        // A locked painting first opens PaintingAccessScreen, while the canvas behind it is
        // already loaded in CanvasClient.activeCanvas with its lock flag set.
        assertInstanceOf(PaintingAccessScreen.class, steve.screen());
        CanvasScreen editor = CanvasClient.activeCanvas;
        assertTrue(editor.editingPainting && editor.document.locked);
        // Kept so the next assertions can show that unlocking replaces the session token.
        UUID openedWith = editor.paintingToken;
        steve.press("Unlock & edit");
        assertSame(editor, steve.screen());
        assertFalse(editor.changingLock() || editor.document.locked);
        assertNotEquals(openedWith, editor.paintingToken);
        PaintingProperties unlocked = steve.player.getMainHandItem().get(PaintingProperties.TYPE);
        // Unlocking rewrites the held item at once, with the same owner, options with locked
        // false, and revision still 1.
        assertEquals(new PaintingProperties(steve.player.getUUID(), new PaintOptions(0, 0, 20, false), 1), unlocked);
        assertEquals(1, editor.document.timeline.size());
        Play.drag(steve, editor, 50, 50, 60, 50);
        steve.press("Save Painting");
        assertNull(steve.screen(), editor.status);
        // Each save raises the revision by one, here from 1 to 2.
        assertEquals(2, steve.player.getMainHandItem().get(PaintingProperties.TYPE).revision());
        assertFalse(steve.player.getMainHandItem().get(PaintingProperties.TYPE).options().locked());

        // The token of the first session no longer saves.
        steve.game.tick(20);
        // makeCurrent selects Steve's client for the send. The closed editor is put back as the
        // active canvas so the server's reply has a status to write into.
        steve.minecraft.makeCurrent();
        CanvasClient.activeCanvas = editor;
        // Replays an upload with the token of the session that has just saved; the server refuses
        // it and leaves the item at revision 2.
        ClientPacketDistributor.sendToServer(new ArtUpload(UUID.randomUUID(), ArtUpload.HELD, InteractionHand.MAIN_HAND, editor.paintingToken, "Stale",
                PaintingSize.ONE, PaintOptions.DEFAULT, 0, 1, Artwork.white()));
        steve.game.settle();
        assertEquals("Painting permission/session expired. Reopen the canvas or painting.", editor.status);
        assertEquals(2, steve.player.getMainHandItem().get(PaintingProperties.TYPE).revision());

        // Locking the reopened unlocked painting asks nothing on going back to drawing.
        reopen(steve);
        // The painting is now unlocked, so reopening goes straight to the canvas; the cast would
        // fail on the access screen.
        CanvasScreen again = (CanvasScreen) steve.screen();
        steve.press("Studio+"); steve.press("Display / access"); steve.press("Access: public editing"); steve.press("Back to drawing");
        // The same canvas stays on screen, with no confirmation screen between the lock change and
        // drawing.
        assertSame(again, steve.screen());
    }

    @Test void onlyTheOwnerOrAnOperatorOpensALockedPainting(@TempDir Path dir) {
        Game game = new Game(dir);
        // Op joins with 2 as the second argument and the others with 0; the test treats Op as the
        // operator.
        Client steve = game.join("Steve", 0), alex = game.join("Alex", 0), op = game.join("Op", 2);
        ItemStack painting = lockedPainting(steve);
        // Copies of Steve's item are handed over, so each player holds the same locked painting
        // with Steve as owner.
        alex.player.setItemInHand(InteractionHand.MAIN_HAND, painting.copy());
        reopen(alex);
        // A non-owner gets no screen at all, only the chat message.
        assertNull(alex.screen());
        assertEquals("Painting is locked by its owner", alex.player.messages.getLast());
        op.player.setItemInHand(InteractionHand.MAIN_HAND, painting.copy());
        reopen(op);
        assertInstanceOf(PaintingAccessScreen.class, op.screen());
        // Keeping the lock opens the canvas with document.locked still true.
        op.press("Edit keeping locked");
        assertTrue(((CanvasScreen) op.screen()).document.locked);
    }

    @Test void olderSingleFramePayloadsStillWork(@TempDir Path dir) {
        Client steve = Play.player(dir, "Steve");
        steve.player.setItemInHand(InteractionHand.MAIN_HAND, Play.canvas(CanvasTier.PLAIN));
        // One pixel is changed from white so the round trip can be told apart from a blank canvas.
        byte[] pixels = Artwork.white(); pixels[0] = 4 * 4 + 2;
        steve.minecraft.makeCurrent();
        // A bare SavePainting with one pixel array, a title and a 1 x 2 size turns the held canvas
        // into a named painting of that size.
        ClientPacketDistributor.sendToServer(new SavePainting(InteractionHand.MAIN_HAND, UUID.randomUUID(), "Old", 1, 2, pixels));
        steve.game.settle();
        ItemStack saved = steve.player.getMainHandItem();
        assertEquals("Old", saved.getHoverName().getString());
        assertEquals(new PaintingSize(1, 2), saved.get(PaintingSize.TYPE));

        UUID asked = UUID.randomUUID();
        // The client records which request it is waiting for; the PaintingData below carries a
        // different request id, so it is ignored and no screen opens.
        CanvasClient.paintingRequest = asked;
        PacketDistributor.sendToPlayer(steve.player, new PaintingData(InteractionHand.MAIN_HAND, UUID.randomUUID(), UUID.randomUUID(), "Other", pixels));
        steve.game.settle();
        assertNull(steve.screen());
        UUID token = UUID.randomUUID();
        // This reply carries the asked id, a new token and the 1 x 2 size, so the editor opens
        // with that token, title and height.
        PacketDistributor.sendToPlayer(steve.player, new PaintingData(InteractionHand.MAIN_HAND, asked, token, "Old", pixels, 1, 2));
        steve.game.settle();
        CanvasScreen editor = (CanvasScreen) steve.screen();
        assertEquals(token, editor.paintingToken);
        assertEquals("Old", editor.document.title);
        assertEquals(2, editor.document.wallHeight);
        assertArrayEquals(pixels, editor.document.flatten());
        // Pixel 0 of the editor's layer must match pixel 0 of the first frame of an ArtBundle
        // built from the same single array.
        assertEquals(new ArtBundle("Old", new PaintingSize(1, 2), PaintOptions.DEFAULT, java.util.List.of(pixels)).frames().getFirst()[0], editor.document.pixels()[0]);
    }
}
