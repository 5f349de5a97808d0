/*
 * Lists item ids six to a page so the player can pick one, mark it as a favourite, or (outside the
 * catalogue) ask the server for it. The constructor either builds the list at once or starts a
 * background match, whose callback records the results in memory and rebuilds the list. filter
 * turns the source ids and the query into shown, and init lays out buttons for the current page of
 * shown. Each button action re-runs init through refresh while this screen is open, so labels keep
 * up with selected, page and favourites.
 */
package studio.lorritra.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import studio.lorritra.ItemRequest;

/**
 * Draw to Get Item: the items whose textures best match the drawing, to ask the server for one; or the
 * catalogue of all items, favourites first, then recent results. Favourites and results are kept in
 * canvasstudio/finder.json.
 */
public final class ItemFinderScreen extends Screen {
    private final CanvasScreen parent;
    private final boolean catalogue;
    private final Path root = Minecraft.getInstance().gameDirectory.toPath();
    /**
     * Loaded once per screen; it is saved back after each recorded match and each favourite
     * toggle.
     */
    private final FinderMemory memory = FinderMemory.load(root);
    /**
     * results holds match ids in rank order; shown is what filter kept after the query, and it is
     * the list init pages through.
     */
    private List<String> results = List.of(), shown = List.of();
    private String selected, query = "";
    /**
     * Zero-based: page p shows shown entries 6p to 6p+5.
     */
    private int page;
    private EditBox search;

    ItemFinderScreen(CanvasScreen parent, boolean catalogue) {
        super(Component.literal(catalogue ? "Item catalogue" : "Draw to Get Item"));
        this.parent = parent; this.catalogue = catalogue;
        if (catalogue) { filter(); return; }
        // The drawing is matched off the client thread; the results are recorded and shown on it.
        Minecraft minecraft = Minecraft.getInstance();
        // The drawing and a palette copy are taken here on the client thread, before the task
        // starts, so the match works from the canvas as it was when the screen opened.
        byte[] drawing = parent.document.flatten(); int[] palette = parent.palette.clone();
        parent.status = "Matching your drawing...";
        CompletableFuture.supplyAsync(() -> ItemMatcher.match(minecraft.getResourceManager(), drawing, palette)).whenComplete((matches, error) -> minecraft.execute(() -> {
            // error is the completion wrapper from supplyAsync, so its cause holds the matcher's
            // own exception.
            if (error != null) { parent.status = "Matching failed: " + error.getCause().getMessage(); return; }
            memory.record(matches); memory.save(root);
            results = matches.stream().map(ItemMatcher.Match::id).toList();
            parent.status = matches.isEmpty() ? "No item texture matches." : "Best match: " + results.getFirst() + ". Choose one and press Get.";
            // The screen may have been closed during matching. Results are kept either way, but
            // widgets are rebuilt only if this screen is still the one shown.
            filter(); if (minecraft.gui.screen() == this) refresh();
        }));
    }

    /** Results in rank order; the catalogue lists favourites, recent results, then every other item. */
    private void filter() {
        // Keeps first-insertion order and drops duplicates, so an item that is both a favourite
        // and a recent result appears once, at its favourite position.
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        if (catalogue) {
            ids.addAll(memory.favorites); ids.addAll(memory.recent);
            BuiltInRegistries.ITEM.keySet().forEach(id -> { if (!id.getPath().equals("air")) ids.add(id.toString()); });
        } else ids.addAll(results);
        String needle = query.toLowerCase(Locale.ROOT);
        // A plain substring test against the lower-cased query; the ids themselves are not
        // lower-cased, and an empty query keeps every id.
        shown = new ArrayList<>(ids.stream().filter(id -> id.contains(needle)).toList());
        // Clamps page to the last page that still has entries: with 13 shown ids the last page is
        // (13 - 1) / 6 = 2, and with none it is 0.
        page = Math.min(page, Math.max(0, (shown.size() - 1) / 6));
    }

    private void button(int x, int y, int width, String label, Runnable action) {
        // The rebuild is skipped when the action closed or replaced this screen, as Back to
        // drawing does.
        addRenderableWidget(Button.builder(Component.literal(label), b -> { action.run(); if (minecraft.gui.screen() == this) refresh(); }).bounds(x, y, width, 20).build());
    }
    private void refresh() { clearWidgets(); init(); }

    @Override protected void init() {
        int left = width / 2 - 148;
        search = addRenderableWidget(new EditBox(font, left, 30, 216, 18, Component.literal("Search items")));
        // setValue restores the typed text after a refresh. The responder only stores the text;
        // the list is refiltered when Search is pressed, which also returns to page 0.
        search.setMaxLength(64); search.setValue(query); search.setResponder(value -> query = value);
        button(left + 222, 30, 72, "Search", () -> { page = 0; filter(); });
        for (int i = 0; i < 6 && page * 6 + i < shown.size(); i++) {
            String id = shown.get(page * 6 + i);
            // "> " marks the selected id and "* " a favourite.
            button(left, 56 + i * 22, 294, (id.equals(selected) ? "> " : "") + (memory.favorites.contains(id) ? "* " : "") + id, () -> selected = id);
        }
        button(left, 192, 145, "Favourite", () -> { if (selected != null) { memory.toggle(selected); memory.save(root); } });
        if (!catalogue) button(left + 149, 192, 145, "Get", () -> {
            if (selected == null) return;
            // The hand and painting token come from the canvas screen, and the status line only
            // reports that the request was sent.
            ClientPacketDistributor.sendToServer(new ItemRequest(parent.hand, parent.paintingToken, selected));
            parent.status = "Asking for " + selected + "...";
        });
        button(left, height - 28, 70, "Previous", () -> { if (page > 0) page--; });
        button(width / 2 - 70, height - 28, 140, "Back to drawing", this::onClose);
        // Advances only while a later entry exists: with 12 shown ids, page 1 stays put because 2
        // * 6 is not less than 12.
        button(left + 224, height - 28, 70, "Next", () -> { if ((page + 1) * 6 < shown.size()) page++; });
    }

    /**
     * Returns to the canvas screen instead of closing to the game.
     */
    @Override public void onClose() { minecraft.setScreenAndShow(parent); }
    @Override public boolean isPauseScreen() { return false; }
    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        graphics.fill(0, 0, width, height, 0xFF181C26);
        graphics.centeredText(font, (catalogue ? "ITEM CATALOGUE" : "DRAW TO GET ITEM") + " - page " + (page + 1), width / 2, 12, 0xFFF5DDAA);
        // The status is cut to the screen width less the 8-pixel margins.
        graphics.text(font, font.plainSubstrByWidth(parent.status, width - 16), 8, height - 46, 0xFFBEC8D8, false);
        super.extractRenderState(graphics, mouseX, mouseY, partial);
    }
}
