/*
 * Lists locally stored projects in pages and runs store operations on them. work is the one path
 * for store changes: it runs the action and then a fresh list on ProjectStore.IO, refusing a new
 * request while one is running. Back on the client thread it replaces the entries, sets the
 * status, clears the selection and rebuilds. init lays out the current page's project buttons, a
 * name or path field that is copied into input before each action runs, six action buttons,
 * paging, and a delete that needs two clicks. When nothing has loaded yet, the first init starts
 * an empty work just to fetch the list.
 */
package studio.lorritra.client;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import studio.lorritra.client.art.ProjectStore;

/** Managed local projects and optional `.csp` exchange files. */
public final class ProjectScreen extends Screen {
  private final CanvasScreen parent;
  private List<ProjectStore.Entry> entries = List.of();
  /**
   * selected is an index into entries, -1 for none; rows is the number of projects per page.
   */
  private int page, selected = -1, rows;
  private boolean loading;
  /**
   * Id that is waiting for a second delete click.
   */
  private UUID deleteConfirm;
  private EditBox field;
  /**
   * input keeps the typed text across rebuilds, since every init creates a new field.
   */
  private String input = "", status = "Loading projects...";

  ProjectScreen(CanvasScreen parent) {
    super(Component.literal("Painting projects")); this.parent = parent;
  }

  /**
   * Unlike Runnable, it allows store calls that throw checked exceptions.
   */
  private interface Work { void run(ProjectStore store) throws Exception; }

  private void work(Work action, String success) {
    // Drops the call while another operation is still running.
    if (loading) return;
    loading = true; Path root = minecraft.gameDirectory.toPath(); status = "Working...";
    CompletableFuture.supplyAsync(() -> {
      // The exception is already wrapped in CompletionException, so the handler's getCause returns
      // the original error and its message.
      try { ProjectStore store = new ProjectStore(root); action.run(store); return store.list(); }
      catch (Exception e) { throw new CompletionException(e); }
    }, ProjectStore.IO).whenComplete((next, error) -> minecraft.execute(() -> {
      loading = false;
      if (error != null) status = "Project error: " + error.getCause().getMessage();
      else { entries = next; status = success; }
      // The selection is reset because the new list can put projects at other indexes.
      selected = -1; refresh();
    }));
  }

  /**
   * Null when nothing is selected or the index is past the current list.
   */
  private UUID chosen() { return selected >= 0 && selected < entries.size()
      ? entries.get(selected).id() : null; }
  @Override protected void init() {
    // A height of 300 gives 150 / 38 = 3 rows; with 7 entries the page is clamped to at most 6 / 3
    // = 2.
    rows = Math.max(1, (height - 150) / 38); page = Math.max(0, Math.min(page, Math.max(0, (entries.size() - 1) / rows)));
    for (int row = 0; row < rows; row++) {
      // A short last page stops at the end of the list.
      int index = page * rows + row; if (index >= entries.size()) break;
      ProjectStore.Entry entry = entries.get(index);
      // Selecting a project copies its title into input, so Rename starts from the current name,
      // and cancels any pending delete.
      addRenderableWidget(Button.builder(Component.literal((selected == index ? "> " : "")
          + (entry.id().equals(CanvasScreen.RECOVERY) ? "Recovery: " : "")
          + entry.artwork().title), button -> { selected = index; deleteConfirm = null; input = entry.artwork().title; refresh(); })
          .bounds(width / 2 - 100, 40 + row * 38, 235, 32).build());
    }
    field = new EditBox(font, width / 2 - 145, height - 101, 290, 20, Component.literal("New name or full path to .csp file"));
    field.setMaxLength(1024); field.setValue(input); addRenderableWidget(field);
    action(0, "Open", () -> { if (chosen() != null) { ProjectStore.Entry entry = entries.get(selected); parent.loadProject(entry.id(), entry.artwork()); onClose(); } });
    // The operation runs after the save on the same thread and fails as it did, then reloads the list.
    action(1, "Save current", () -> { CompletableFuture<Void> saved = parent.saveProject(false); status = "Saving current artwork...";
      work(s -> { try { saved.join(); } catch (CompletionException e) { throw (Exception) e.getCause(); } }, "Saved; select a project."); });
    // The field text is read as the path of the file to import.
    action(2, "Import .csp", () -> work(s -> s.importFile(Path.of(input)), "Imported shared project."));
    action(3, "Rename", () -> { UUID id = chosen(); if (id != null) work(s -> s.rename(id, input), "Renamed."); });
    action(4, "Duplicate", () -> { UUID id = chosen(); if (id != null) work(s -> s.duplicate(id), "Duplicated."); });
    action(5, "Export .csp", () -> { UUID id = chosen(); if (id != null) work(s -> s.export(id), "Shared file saved in canvasstudio/exports."); });
    // Paging past either end is corrected on rebuild, because init clamps the page.
    addRenderableWidget(Button.builder(Component.literal("<"), b -> { page--; refresh(); }).bounds(6, 18, 22, 18).build());
    addRenderableWidget(Button.builder(Component.literal(">"), b -> { page++; refresh(); }).bounds(width - 28, 18, 22, 18).build());
    addRenderableWidget(Button.builder(Component.literal(deleteConfirm == null ? "Delete" : "Confirm delete"), b -> {
      UUID id = chosen(); if (id == null) return;
      // A second click on the same project deletes it; the first click only arms the confirmation.
      if (id.equals(deleteConfirm)) work(s -> s.delete(id), "Deleted selected project.");
      else { deleteConfirm = id; status = "Click Confirm delete to remove this project."; refresh(); }
    }).bounds(width / 2 - 145, height - 29, 115, 20).build());
    addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose()).bounds(width / 2 + 55, height - 29, 90, 20).build());
    // The check on the initial status text makes this run only once; after a load, even an empty
    // one, the status has changed.
    if (entries.isEmpty() && !loading && status.equals("Loading projects...")) work(s -> {}, "Select a project. Name/path field below.");
  }

  private void action(int slot, String label, Runnable run) {
    // Three columns, each up to 95 wide, with 4-pixel gaps, centered; at width 400, slot 4 has x =
    // 200 - 146 + 99 = 153 and sits in row 1.
    int count = 3, button = Math.min(95, (width - 24) / count), total = button * count + 4 * (count - 1), x = width / 2 - total / 2 + (slot % count) * (button + 4), y = height - 76 + (slot / count) * 23;
    // The field value is saved before the action, and clicks are ignored while an operation runs.
    addRenderableWidget(Button.builder(Component.literal(label), b -> { input = field.getValue(); if (!loading) run.run(); }).bounds(x, y, button, 20).build());
  }

  private void refresh() { clearWidgets(); init(); }
  @Override public void onClose() { minecraft.setScreenAndShow(parent); }
  @Override public boolean isPauseScreen() { return false; }
  @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
    graphics.fill(0, 0, width, height, 0xFF181C26);
    graphics.centeredText(font, "PROJECTS — page " + (page + 1), width / 2, 9, 0xFFF5DDAA);
    graphics.centeredText(font, font.plainSubstrByWidth(status, width - 65), width / 2, 25, 0xFFBEC8D8);
    // Draws a 32-pixel thumbnail to the left of each visible project button.
    for (int row = 0; row < rows; row++) { int index = page * rows + row; if (index < entries.size()) ArtRender.draw(graphics, entries.get(index).artwork().flatten(), parent.palette, width / 2 - 138, 40 + row * 38, 32); }
    super.extractRenderState(graphics, mouseX, mouseY, partial);
  }
}
