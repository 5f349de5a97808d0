/*
 * Tests the server art gallery with two players in one game: publishing, listing newest first,
 * importing a published painting with its settings, paging, deletion rights and the disabled
 * answer. Publishing goes through the gallery screen using the active canvas. Ticks between
 * publishes keep each upload clear of the rate limit. Gallery rows are read back as button texts.
 */
package studio.lorritra.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Client;
import standin.Game;
import studio.lorritra.CanvasTier;
import studio.lorritra.ServerRules;

class GalleryTest {
    @AfterEach void files() throws Exception { Play.drainFiles(); }

    static void gallery(Client client) { client.press("Studio+"); client.press("Server art gallery"); }
    /** Titles the drawing, publishes it from the gallery and waits out the upload rate limit. */
    static void publish(Client client, String title) {
        // The title field lives on the drawing screen, so the helper returns there before
        // retyping.
        CanvasScreen canvas = CanvasClient.activeCanvas;
        if (client.screen() != canvas) client.press("Back to drawing");
        Play.retype(client, "Painting title", canvas.document.title, title);
        gallery(client);
        client.press("Publish current");
        client.game.tick(20);
    }
    /**
     * Row text joins title, artist, size and frame count with " | ", which is what the filter
     * matches.
     */
    static List<String> rows(Client client) { return client.buttons().stream().filter(b -> b.contains(" | ")).toList(); }

    @Test void publishBrowseAndImport(@TempDir Path dir) {
        Game game = new Game(dir);
        Client steve = game.join("Steve", 0), alex = game.join("Alex", 0);
        CanvasScreen canvas = Play.open(steve, CanvasTier.PLAIN);
        Play.drag(steve, canvas, 0, 0, 40, 40);
        publish(steve, "Dawn");
        steve.press("Back to drawing");
        steve.press("Studio+"); steve.press("Animation"); steve.press("Add blank frame"); steve.press("Delay: 1.0 s"); steve.press("Back to drawing");
        steve.press("Studio+"); steve.press("Painting size"); steve.press("Keep square: yes"); steve.press("Width +"); steve.press("Back to drawing");
        steve.press("Studio+"); steve.press("Display / access"); steve.press("Frame: None"); steve.press("Layout: Stretch"); steve.press("Back to drawing");
        publish(steve, "Dusk");
        Play.open(alex, CanvasTier.PLAIN);
        publish(alex, "Noon");
        // Both players see the same list, newest first, across artists.
        assertEquals(List.of("Noon | Alex | 1x1 | 1f", "Dusk | Steve | 2x1 | 2f", "Dawn | Steve | 1x1 | 1f"), rows(alex));

        alex.press("Dusk | Steve | 2x1 | 2f");
        alex.press("Import selected");
        CanvasScreen imported = (CanvasScreen) alex.screen();
        assertEquals(2, imported.document.timeline.size());
        assertEquals("Dusk", imported.document.title);
        // The imported document keeps Dusk's settings: size 2 by 1, frame style 1, fit mode 1 and
        // a frame delay of 40.
        assertArrayEquals(new int[] {2, 1, 1, 1, 40}, new int[] {imported.document.wallWidth, imported.document.wallHeight, imported.document.frameStyle, imported.document.fitMode, imported.document.frameDelay});
        // The first image of the import must match Steve's canvas byte for byte.
        assertArrayEquals(canvas.document.imageSequence().get(0), imported.document.imageSequence().get(0));
    }

    @Test void deletingAndPaging(@TempDir Path dir) {
        Game game = new Game(dir);
        Client steve = game.join("Steve", 0), alex = game.join("Alex", 0);
        Play.open(steve, CanvasTier.PLAIN);
        for (int i = 1; i <= 7; i++) publish(steve, "Art " + i);
        // Seven publishes fill one page of six, and the oldest moves to the next page.
        assertEquals(6, rows(steve).size());
        steve.press("Next");
        assertEquals(List.of("Art 1 | Steve | 1x1 | 1f"), rows(steve));

        Play.open(alex, CanvasTier.PLAIN);
        gallery(alex);
        alex.press("Art 7 | Steve | 1x1 | 1f");
        alex.press("Delete selected");
        // Alex's delete is refused with this message, and the entry stays.
        assertTrue(alex.frame().texts.contains("Only the artist or an administrator can delete this entry"));
        steve.press("Previous");
        steve.press("Art 7 | Steve | 1x1 | 1f");
        steve.press("Delete selected");
        assertFalse(rows(steve).stream().anyMatch(row -> row.contains("Art 7")));
        // After the deletion, Art 1 moves up and the first page again holds six rows.
        assertEquals(6, rows(steve).size());
    }

    @Test void aDisabledGalleryAnswersSo(@TempDir Path dir) {
        Client steve = Play.player(dir, "Steve");
        // The rule changes after joining but before the gallery is opened, and the server answers
        // with the disabled message.
        ServerRules.GALLERY.set(false);
        Play.open(steve, CanvasTier.PLAIN);
        gallery(steve);
        assertTrue(steve.frame().texts.contains("The server gallery is disabled"));
    }
}
