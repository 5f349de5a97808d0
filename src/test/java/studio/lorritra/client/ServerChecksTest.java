/*
 * Sends payloads to the server from a client and reads each answer from the status that a
 * CanvasReply writes into the active canvas screen. The upload test walks ArtUpload chunks through
 * each refusal in turn: a title that changes between chunks, a second upload too soon, a reused
 * transfer id, a repeated frame index, a frame arriving after its transfer expired, and a held
 * save after the stack changed. The store test fills StudioStore to MAX_ENTRIES and checks delete
 * rules. The last test shows that an item request with a full inventory drops the item in the
 * level and counts one use.
 */
package studio.lorritra.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import standin.Client;
import standin.Game;
import studio.lorritra.ArtBundle;
import studio.lorritra.ArtUpload;
import studio.lorritra.CanvasReply;
import studio.lorritra.CanvasUsage;
import studio.lorritra.ItemRequest;
import studio.lorritra.OpenCanvas;
import studio.lorritra.PaintOptions;
import studio.lorritra.PaintingSize;
import studio.lorritra.StudioStore;
import studio.lorritra.client.art.Artwork;

/** The server's checks on what clients send, seen from the client. */
class ServerChecksTest {
    /**
     * Each call builds a new Game in the given folder, with Steve joined with 0 and holding the
     * given stack.
     */
    static Client steve(Path dir, ItemStack held) {
        Client steve = new Game(dir).join("Steve", 0);
        steve.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return steve;
    }
    /** Sends the payloads as the client would; gives the message of the last CanvasReply. */
    static String send(Client client, CustomPacketPayload... payloads) {
        client.minecraft.makeCurrent();
        // A fresh CanvasScreen, not opened here, is made the active canvas so replies land in its
        // status.
        CanvasScreen replies = CanvasClient.activeCanvas = new CanvasScreen(InteractionHand.MAIN_HAND);
        for (CustomPacketPayload p : payloads) ClientPacketDistributor.sendToServer(p);
        client.game.settle();
        return replies.status;
    }
    static ArtUpload chunk(UUID transfer, int action, int index, int count, String title) {
        // Every chunk carries one white frame, size ONE, default options and CanvasReply.NONE as
        // token, so only id, action, index, count and title vary.
        return new ArtUpload(transfer, action, InteractionHand.MAIN_HAND, CanvasReply.NONE, title, PaintingSize.ONE, PaintOptions.DEFAULT, index, count, Artwork.white());
    }
    static ItemStack canvas() { return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse("canvasstudio:canvas"))); }

    @Test void uploadsAreCheckedChunkByChunk(@TempDir Path dir) throws IOException {
        Client steve = steve(dir, canvas());
        UUID first = UUID.randomUUID(), second = UUID.randomUUID(), third = UUID.randomUUID();
        StudioStore store = new StudioStore(steve.game.server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT));
        // Two chunks of one transfer with different titles; the second no longer matches the
        // first.
        assertEquals("Artwork transfer changed or expired", send(steve, chunk(first, ArtUpload.PUBLISH, 0, 2, "A"), chunk(first, ArtUpload.PUBLISH, 1, 2, "B")));
        // Sent with no ticks since the last upload, so the server asks for a wait.
        assertEquals("Please wait a moment before another upload", send(steve, chunk(second, ArtUpload.PUBLISH, 0, 1, "A")));
        // Twenty ticks between later uploads get past that wait each time.
        steve.game.tick(20);
        // Reusing the first transfer id is refused even with a different count.
        assertEquals("Duplicate artwork request", send(steve, chunk(first, ArtUpload.PUBLISH, 0, 1, "A")));
        steve.game.tick(20);
        // Frame index 1 arrives twice, and the repeat is refused.
        assertEquals("Out-of-order, duplicate or expired frame", send(steve, chunk(third, ArtUpload.PUBLISH, 0, 3, "A"), chunk(third, ArtUpload.PUBLISH, 1, 3, "A"), chunk(third, ArtUpload.PUBLISH, 1, 3, "A")));
        steve.game.tick(20);
        UUID late = UUID.randomUUID();
        send(steve, chunk(late, ArtUpload.PUBLISH, 0, 2, "Late"));
        // 201 ticks pass between frame 0 and frame 1 of the same transfer, so frame 1 counts as
        // expired.
        steve.game.tick(201);
        assertEquals("Out-of-order, duplicate or expired frame", send(steve, chunk(late, ArtUpload.PUBLISH, 1, 2, "Late")));
        steve.game.tick(20);
        assertEquals("Painting published to the server gallery.", send(steve, chunk(UUID.randomUUID(), ArtUpload.PUBLISH, 0, 1, "Kept")));
        // Only the one complete upload reaches the store; none of the refused transfers left an
        // entry.
        assertEquals(List.of("Kept"), store.list().stream().map(StudioStore.Entry::title).toList());
        steve.player.getMainHandItem().grow(1);
        steve.game.tick(20);
        // With the held stack grown to 2, a HELD save is refused as an expired session and the
        // stack stays at 2.
        assertEquals("Painting permission/session expired. Reopen the canvas or painting.", send(steve, chunk(UUID.randomUUID(), ArtUpload.HELD, 0, 1, "Two")));
        assertEquals(2, steve.player.getMainHandItem().getCount());
    }

    @Test void theStoreKeepsItsLimitsAndOwners(@TempDir Path dir) throws IOException {
        StudioStore store = new StudioStore(dir);
        UUID owner = UUID.randomUUID();
        ArtBundle art = new ArtBundle("Art", PaintingSize.ONE, PaintOptions.DEFAULT, List.of(Artwork.white()));
        StudioStore.Entry first = store.publish(owner, "Owner", art);
        for (int i = 1; i < StudioStore.MAX_ENTRIES; i++) store.publish(owner, "Owner", art);
        // MAX_ENTRIES publishes fill the store, and one more throws with a message naming 1000.
        assertEquals("The server gallery is full (1000 artworks)", assertThrows(IOException.class, () -> store.publish(owner, "Owner", art)).getMessage());
        // The first entry published comes last in list().
        assertEquals(first, store.list().getLast());
        // Delete takes the entry id, the requester and a flag. A stranger without the flag is
        // refused, with the flag it succeeds, and afterwards even the owner gets false because the
        // entry is gone.
        assertFalse(store.delete(first.id(), UUID.randomUUID(), false));
        assertTrue(store.delete(first.id(), UUID.randomUUID(), true));
        assertFalse(store.delete(first.id(), owner, false));
        assertEquals("This gallery entry no longer exists", assertThrows(IOException.class, () -> store.read(first.id())).getMessage());
        // No map is stored under id 7, so readMap gives an empty result rather than throwing.
        assertTrue(store.readMap(7).isEmpty());
    }

    @Test void aFullInventoryDropsTheItemAtThePlayersFeet(@TempDir Path dir) {
        Client steve = steve(dir, ItemStack.EMPTY);
        steve.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse("canvasstudio:molten_canvas"))));
        // Using the molten canvas opens a session in OpenCanvas.SESSIONS, whose token the
        // ItemRequest must carry.
        steve.use(InteractionHand.MAIN_HAND);
        // Slots 1 to 35 take full stacks of stone, leaving no empty slot for the diamond.
        for (int i = 1; i < 36; i++) steve.player.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        assertEquals("Received 1 Diamond.", send(steve, new ItemRequest(InteractionHand.MAIN_HAND, OpenCanvas.SESSIONS.get(steve.player).token(), "minecraft:diamond")));
        // The diamond appears as an ItemEntity in the level, and the canvas records one use.
        assertTrue(steve.game.level().entities().stream().anyMatch(e -> e instanceof ItemEntity item && item.getItem().is(Items.DIAMOND)));
        assertEquals(1, CanvasUsage.count(steve.player.getMainHandItem()));
    }
}
