/*
 * Lists painting variants from the current level's registry whose textures the resource manager
 * can supply, filtered by a search string and paged six at a time. Picking one reads its texture
 * on a background thread. Then, on the client thread, the image is squared, quantized to the
 * parent palette and written into the document's pixels, and the title, wall size and fit mode are
 * replaced, all within one begin/commit pair. The busy flag blocks a second import and blocks
 * closing the screen while a load is pending.
 */
package studio.lorritra.client;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;

import studio.lorritra.client.art.Artwork;

/** Import any painting texture supplied by the active Minecraft resource packs. */
public final class MinecraftPaintingsScreen extends Screen {
    private final CanvasScreen parent;
    private record Entry(Identifier asset, String title, int width, int height, Resource resource) {}
    private final List<Entry> all = new ArrayList<>();
    private List<Entry> shown = List.of();
    private int page;
    private EditBox search;
    private String query = "";
    private String status = "Choose a painting to import into the active layer.";
    private boolean busy;

    MinecraftPaintingsScreen(CanvasScreen parent) {
        super(Component.literal("Import Minecraft paintings"));
        this.parent = parent;
        Minecraft minecraft = Minecraft.getInstance();
        // Without a loaded level, the list stays empty.
        if (minecraft.level == null) return;
        Registry<PaintingVariant> registry = minecraft.level.registryAccess()
                .lookupOrThrow(Registries.PAINTING_VARIANT);
        registry.listElements().forEach(reference -> {
            PaintingVariant variant = reference.value();
            Identifier asset = variant.assetId();
            // An asset ns:foo maps to the texture ns:textures/painting/foo.png.
            Identifier texture = Identifier.fromNamespaceAndPath(asset.getNamespace(),
                    "textures/painting/" + asset.getPath() + ".png");
            // Variants whose texture is absent are skipped. A missing title falls back to the
            // asset path with underscores turned into spaces.
            minecraft.getResourceManager().getResource(texture).ifPresent(resource -> all.add(new Entry(asset,
                    variant.title().map(Component::getString).orElse(asset.getPath().replace('_', ' ')),
                    variant.width(), variant.height(), resource)));
        });
        // Sorting by full identifier gives a stable listing order regardless of registry order.
        all.sort(Comparator.comparing(entry -> entry.asset.toString()));
        filter();
    }

    private void filter() {
        String needle = query.toLowerCase(Locale.ROOT);
        // Titles are compared case-insensitively; the asset identifier is compared as written.
        shown = all.stream().filter(entry -> entry.title.toLowerCase(Locale.ROOT).contains(needle)
                || entry.asset.toString().contains(needle)).toList();
        // Clamps the page to the last one: 13 results allow pages 0 to 2, and 0 results give page
        // 0.
        page = Math.min(page, Math.max(0, (shown.size() - 1) / 6));
    }

    private void button(int x, int y, int width, String text, Runnable action) {
        addRenderableWidget(Button.builder(Component.literal(text), button -> action.run()).bounds(x, y, width, 20).build());
    }

    @Override
    protected void init() {
        int left = width / 2 - 148;
        search = new EditBox(font, left, 30, 216, 18, Component.literal("Search Minecraft paintings"));
        search.setMaxLength(64);
        search.setValue(query);
        // Each keystroke updates the query, but the list is refiltered only by Search. Rebuilding
        // restores the typed text from the query.
        search.setResponder(value -> query = value);
        addRenderableWidget(search);
        button(left + 222, 30, 72, "Search", () -> { page = 0; filter(); clearWidgets(); init(); });
        for (int i = 0; i < 6 && page * 6 + i < shown.size(); i++) {
            Entry entry = shown.get(page * 6 + i);
            button(left, 56 + i * 22, 294, font.plainSubstrByWidth(entry.title + " | "
                    + entry.width + "x" + entry.height + " | " + entry.asset, 284), () -> importPainting(entry));
        }
        button(left, height - 28, 70, "Previous", () -> { if (page > 0) { page--; clearWidgets(); init(); } });
        button(width / 2 - 70, height - 28, 140, "Back to drawing", this::onClose);
        // Next moves only if another page exists: on page 1 with 13 results, 2 * 6 = 12 < 13, so
        // page 2 opens.
        button(left + 224, height - 28, 70, "Next", () -> { if ((page + 1) * 6 < shown.size()) { page++; clearWidgets(); init(); } });
    }

    /** Imports the painting with the given asset id if its texture is available. */
    public void importExisting(Identifier asset) {
        // Searches the full list, ignoring the current filter.
        Optional<Entry> entry = all.stream().filter(candidate -> candidate.asset.equals(asset)).findFirst();
        if (entry.isPresent()) importPainting(entry.get());
        else status = "This painting texture is unavailable in the active resource packs.";
    }

    private void importPainting(Entry entry) {
        if (busy) return;
        busy = true;
        status = "Loading " + entry.title + "...";
        // The texture is read on the common pool. Wrapping the failure in CompletionException
        // keeps it unwrapped in whenComplete, so getCause below returns the original exception.
        CompletableFuture.supplyAsync(() -> {
            try (InputStream input = entry.resource.open()) {
                return PaintingImport.read(input);
            } catch (Exception e) {
                throw new CompletionException(e);
            }
        }).whenComplete((image, error) -> minecraft.execute(() -> {
            busy = false;
            // busy is cleared first, then the result is dropped if the player left the world or
            // this screen is no longer shown.
            if (minecraft.player == null || minecraft.level == null || minecraft.gui.screen() != this) return;
            if (error != null) {
                status = "Import failed: " + error.getCause().getMessage();
                return;
            }
            BufferedImage resized = PaintingImport.square(image);
            Artwork draft = parent.document;
            draft.begin();
            byte[] pixels = ImageImport.quantize(resized, parent.palette);
            System.arraycopy(pixels, 0, draft.pixels(), 0, pixels.length);
            // original keeps the unquantized colors; resized is read as 128x128 here.
            draft.original = resized.getRGB(0, 0, 128, 128, null, 0, 128);
            // Control characters and the section sign are stripped, then the title is cut to 64
            // characters.
            draft.title = entry.title.replaceAll("[\\p{Cntrl}\u00a7]", "");
            if (draft.title.length() > 64) draft.title = draft.title.substring(0, 64);
            // Wall size is clamped to 1..8 blocks on each side.
            draft.wallWidth = Math.max(1, Math.min(8, entry.width));
            draft.wallHeight = Math.max(1, Math.min(8, entry.height));
            draft.fitMode = 0;
            draft.commit();
            parent.syncPixels();
            parent.titleBoxReset();
            parent.status = "Imported " + entry.asset + ". Save Painting to create your editable copy.";
            minecraft.setScreenAndShow(parent);
        }));
    }

    /**
     * Closing is ignored while an import is pending.
     */
    @Override public void onClose() { if (!busy) minecraft.setScreenAndShow(parent); }
    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF181C26);
        graphics.centeredText(font, "MINECRAFT PAINTINGS - " + shown.size() + " available",
                width / 2, 12, 0xFFF5DDAA);
        graphics.text(font, font.plainSubstrByWidth(status, width - 16), 8, height - 46, 0xFFBEC8D8, false);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
