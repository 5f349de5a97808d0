/*
 * Drives the Projects and Studio+ screens end to end. It covers saving, renaming, duplicating,
 * exporting, importing and deleting project files, the recovery copy kept when the editor closes,
 * PNG and JPEG import and export, and picking a game painting from the resource pack textures. It
 * also checks that oversized files and symbolic links are refused. waitFor polls the client's
 * rendered texts, because file work is queued on ProjectStore.IO. projects treats every button
 * before Open as the project list. image writes a two-colour picture for import, and exported
 * finds a written file in the exports folder by suffix.
 */
package studio.lorritra.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Client;
import studio.lorritra.CanvasTier;
import studio.lorritra.client.art.ProjectCodec;
import studio.lorritra.client.art.ProjectStore;

class ProjectsTest {
    /**
     * Label of the edit box that takes either a project name or the full path of a .csp file.
     */
    static final String FIELD = "New name or full path to .csp file";
    @AfterEach void files() throws Exception { Play.drainFiles(); }

    /**
     * startsWith lets messages that go on with a file name or detail still match the given prefix.
     */
    static void waitFor(Client client, String text) { assertTrue(client.game.await(() -> client.frame().texts.stream().anyMatch(t -> t.startsWith(text))), text); }
    /**
     * Relies on project buttons coming before Open; with no Open button indexOf gives -1 and
     * subList throws.
     */
    static List<String> projects(Client client) { return client.buttons().subList(0, client.buttons().indexOf("Open")); }
    static Path image(Path dir, String name, int width, int height, int left, int right) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The left half gets one colour and the right half the other; at width 300, columns 0 to
        // 149 are left and 150 to 299 are right.
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, x < width / 2 ? left : right);
        Path file = dir.resolve(name);
        Files.createDirectories(dir);
        // The format name is the text after the last dot, so wide.png is written as png and
        // photo.jpg as jpg.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file.toFile());
        return file;
    }
    static Path exported(Client client, String suffix) throws Exception {
        // Takes the first file under canvasstudio/exports whose name ends with the suffix;
        // orElseThrow throws NoSuchElementException when none does.
        try (Stream<Path> files = Files.list(client.minecraft.gameDirectory.toPath().resolve("canvasstudio/exports"))) { return files.filter(f -> f.toString().endsWith(suffix)).findFirst().orElseThrow(); }
    }

    @Test void projectsSaveListRenameDuplicateExportImportDelete(@TempDir Path dir) throws Exception {
        Client steve = Play.player(dir, "Steve");
        CanvasScreen canvas = Play.open(steve, CanvasTier.PLAIN);
        // A stroke along the whole of row 64, flattened here to compare with the project opened
        // later.
        Play.drag(steve, canvas, 0, 64, 127, 64);
        byte[] drawn = canvas.document.flatten();
        steve.press("Projects");
        waitFor(steve, "Select a project.");
        steve.press("Save current");
        waitFor(steve, "Saved; select a project.");
        assertEquals(List.of("Custom Painting"), projects(steve));
        // Typing appends to the selected name in the field, giving Custom Painting 2 for Rename.
        steve.press("Custom Painting"); steve.type(FIELD, " 2"); steve.press("Rename");
        waitFor(steve, "Renamed.");
        steve.press("Custom Painting 2"); steve.press("Duplicate");
        waitFor(steve, "Duplicated.");
        assertEquals(List.of("Custom Painting 2 copy", "Custom Painting 2"), projects(steve));
        steve.press("Custom Painting 2"); steve.press("Export .csp");
        waitFor(steve, "Shared file saved");
        Path shared = exported(steve, ".csp");
        // retype clears the old name with one Backspace per character before entering the exported
        // file's path.
        Play.retype(steve, FIELD, "Custom Painting 2", shared.toString()); steve.press("Import .csp");
        waitFor(steve, "Imported shared project.");
        // Importing adds a third project instead of replacing the one it was exported from.
        assertEquals(3, projects(steve).size());
        steve.press("Custom Painting 2 copy"); steve.press("Delete"); steve.press("Confirm delete");
        waitFor(steve, "Deleted selected project.");
        // The imported project keeps the exported name, so two entries are both titled Custom
        // Painting 2.
        assertEquals(List.of("Custom Painting 2", "Custom Painting 2"), projects(steve));
        steve.press("Custom Painting 2"); steve.press("Open");
        // Opening loads into the same canvas screen, whose flattened pixels match the stroke drawn
        // at the start.
        assertArrayEquals(drawn, canvas.document.flatten());
        steve.key(256);
        // Waits for the queued file work after the key press, including the recovery copy looked
        // for below.
        Play.drainFiles();
        Play.open(steve, CanvasTier.PLAIN);
        steve.press("Projects");
        waitFor(steve, "Select a project.");
        // The recovery copy is listed under the project name with Recovery: in front.
        assertTrue(projects(steve).contains("Recovery: Custom Painting 2"));
        steve.press("Recovery: Custom Painting 2"); steve.press("Open"); steve.press("Projects");
        waitFor(steve, "Select a project.");
        steve.press("Save current");
        waitFor(steve, "Saved; select a project.");
        assertEquals(4, new ProjectStore(steve.minecraft.gameDirectory.toPath()).list().size());
    }

    @Test void importPngAndJpegWithFitAndCropThenExport(@TempDir Path dir) throws Exception {
        Client steve = Play.player(dir, "Steve");
        CanvasScreen canvas = Play.open(steve, CanvasTier.PLAIN);
        // Quantizing a picture whose pixel 0 is pure red or blue gives the palette index that
        // imported red and blue areas should hold; only pixel 0 is read.
        byte red = ImageImport.quantize(new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB) {{ setRGB(0, 0, 0xFF0000); }}, canvas.palette)[0];
        byte blue = ImageImport.quantize(new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB) {{ setRGB(0, 0, 0x0000FF); }}, canvas.palette)[0];
        steve.pickInDialog(image(dir, "wide.png", 300, 150, 0xFF0000, 0x0000FF));
        steve.press("Studio+"); steve.press("Import PNG / JPEG");
        // The first import reports fit. Fitted to the 128 width, the 2:1 picture is 64 rows high,
        // so rows 10 and 100 stay 0 while row 64 is red on the left and blue on the right.
        waitFor(steve, "Image imported (fit)");
        byte[] layer = canvas.document.pixels();
        assertArrayEquals(new byte[] {0, red, blue, 0}, new byte[] {layer[10 * 128 + 10], layer[64 * 128 + 10], layer[64 * 128 + 120], layer[100 * 128 + 120]});
        // After import, document.original holds one int for each of the 128 x 128 canvas pixels.
        assertEquals(128 * 128, canvas.document.original.length);
        steve.press("Studio+"); steve.press("Fit / centre crop");
        // Centre crop fills the square, so row 5, which was empty under fit, now shows both
        // halves.
        assertArrayEquals(new byte[] {red, blue}, new byte[] {canvas.document.pixels()[5 * 128 + 10], canvas.document.pixels()[5 * 128 + 120]});
        steve.press("Undo");
        // Undo brings back the fitted layer, where row 5 is empty again.
        assertEquals(0, canvas.document.pixels()[5 * 128 + 10]);

        steve.pickInDialog(image(dir, "photo.jpg", 64, 200, 0x0000FF, 0x0000FF));
        steve.press("Studio+"); steve.press("Import PNG / JPEG");
        // The all-blue 64 x 200 JPEG imports with centre crop and its centre pixel quantizes to
        // blue.
        waitFor(steve, "Image imported (centre crop)");
        assertEquals(blue, canvas.document.pixels()[64 * 128 + 64]);

        steve.press("Studio+"); steve.press("Export PNG");
        waitFor(steve, "Exported canvasstudio/exports/");
        BufferedImage png = ImageIO.read(exported(steve, ".png").toFile());
        byte[] flat = canvas.document.flatten();
        assertEquals(128, png.getWidth());
        // Every 97th pixel is checked at x = i % 128 and y = i / 128; for example i = 194 is (66,
        // 1), and the PNG must hold the palette colour of that index.
        for (int i = 0; i < flat.length; i += 97) assertEquals(canvas.palette[Byte.toUnsignedInt(flat[i])], png.getRGB(i % 128, i / 128));
    }

    @Test void minecraftPaintingsFromTheResourcePacks(@TempDir Path dir) throws Exception {
        Client steve = Play.player(dir, "Steve");
        // Painting textures are read from this folder under the game directory; one 16 x 16 and
        // one 32 x 16 texture are written.
        Path textures = steve.minecraft.gameDirectory.toPath().resolve("resources/assets/minecraft/textures/painting");
        image(textures, "kebab.png", 16, 16, 0xFF0000, 0xFF0000);
        image(textures, "pool.png", 32, 16, 0x0000FF, 0xFFFFFF);
        CanvasScreen canvas = Play.open(steve, CanvasTier.PLAIN);
        // The expected pixels are the pool texture passed through PaintingImport.square and then
        // quantized, and the canvas must match them exactly.
        byte[] expected = ImageImport.quantize(PaintingImport.square(ImageIO.read(textures.resolve("pool.png").toFile())), canvas.palette);
        steve.press("Studio+"); steve.press("Minecraft paintings");
        assertTrue(steve.frame().texts.contains("MINECRAFT PAINTINGS - 2 available"));
        steve.type("Search Minecraft paintings", "pool"); steve.press("Search");
        // Result buttons read name, size in blocks and id; the 32 x 16 pool texture is listed as
        // 2x1.
        steve.press("pool | 2x1 | minecraft:pool");
        assertTrue(steve.game.await(() -> steve.screen() == canvas));
        // Picking pool sets the wall size to 2 by 1 and fitMode to 0.
        assertArrayEquals(new int[] {2, 1, 0}, new int[] {canvas.document.wallWidth, canvas.document.wallHeight, canvas.document.fitMode});
        assertEquals("pool", canvas.document.title);
        assertArrayEquals(expected, canvas.document.pixels());
    }

    @Test void filesThatAreNotProjectsOrImagesAreRefused(@TempDir Path dir) throws Exception {
        Client steve = Play.player(dir, "Steve");
        Play.open(steve, CanvasTier.PLAIN);
        Path big = dir.resolve("big.csp"), link = dir.resolve("link.csp");
        // One byte over ProjectCodec.MAX_BYTES, plus a symbolic link to that file, so each import
        // refusal can be triggered.
        Files.write(big, new byte[ProjectCodec.MAX_BYTES + 1]);
        Files.createSymbolicLink(link, big);
        steve.press("Projects");
        waitFor(steve, "Select a project.");
        steve.type(FIELD, link.toString()); steve.press("Import .csp");
        waitFor(steve, "Project error: Symbolic links are not opened");
        Play.retype(steve, FIELD, link.toString(), big.toString()); steve.press("Import .csp");
        waitFor(steve, "Project error: Project exceeds 8 MiB");
        Path studio = Files.createDirectories(steve.minecraft.gameDirectory.toPath().resolve("canvasstudio"));
        // With the projects folder replaced by a link to another folder, saving refuses to write
        // through it.
        Files.createSymbolicLink(studio.resolve("projects"), Files.createDirectories(dir.resolve("elsewhere")));
        steve.press("Save current");
        waitFor(steve, "Project error: Symbolic links are not written");
        steve.press("Back");
        steve.pickInDialog(big);
        steve.press("Studio+"); steve.press("Import PNG / JPEG");
        // The same oversized .csp file offered as an image is refused, because its content is not
        // a PNG or JPEG.
        waitFor(steve, "Import failed: Not a PNG or JPEG image");
    }
}
