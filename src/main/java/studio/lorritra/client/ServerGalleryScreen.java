/*
 * Browses, imports, deletes and publishes artwork in a gallery hosted by the server, using
 * GalleryRequest packets. send tags each request with a new UUID stored in request, and in
 * loadRequest for imports. receive applies a GalleryPage only while this screen is open and only
 * when the page's id matches the last request sent; it then replaces the page data and rebuilds
 * the widgets. reply passes a CanvasReply to the parent and asks for the list again when the code
 * is 5. Only the first init sends a LIST; later calls only rebuild.
 */
package studio.lorritra.client;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import studio.lorritra.CanvasReply;
import studio.lorritra.GalleryPage;
import studio.lorritra.GalleryRequest;
import studio.lorritra.StudioStore;

/** Server-hosted art gallery browsed from the drawing screen. */
public final class ServerGalleryScreen extends Screen {
  final CanvasScreen parent;
  /**
   * request is the latest id sent, loadRequest the last import, selected the id of the chosen
   * entry.
   */
  private UUID request, loadRequest, selected;
  private int page, total;
  private List<StudioStore.Entry> entries = List.of();
  private String status = "Loading server gallery...";
  /**
   * Stops rebuilds from sending a new list request every time.
   */
  private boolean requested;

  ServerGalleryScreen(CanvasScreen parent) {
    super(Component.literal("Server art gallery")); this.parent = parent;
  }

  private void send(int operation, UUID id) {
    // A new id makes replies to any earlier request stale, so receive ignores them.
    request = UUID.randomUUID();
    // Kept apart because a later LIST request overwrites request.
    if (operation == GalleryRequest.LOAD) loadRequest = request;
    status = operation == GalleryRequest.LOAD ? "Importing artwork..." : "Loading gallery...";
    ClientPacketDistributor.sendToServer(new GalleryRequest(request, operation, page, id));
  }

  /** Whether the reply belongs to the last import request of this screen. */
  boolean expects(UUID id) { return id.equals(loadRequest); }

  /**
   * Static, so a packet handler can reach whichever gallery screen is currently shown.
   */
  public static void receive(GalleryPage gallery) {
    Minecraft client = Minecraft.getInstance();
    if (!(client.gui.screen() instanceof ServerGalleryScreen screen)
        || !gallery.request().equals(screen.request)) return;
    // Page and total come from the server, which may return a page other than the one asked for.
    screen.page = gallery.page(); screen.total = gallery.total();
    screen.entries = gallery.entries(); screen.status = gallery.message();
    screen.clearWidgets(); screen.init();
  }

  void reply(CanvasReply reply) {
    parent.reply(reply);
    // The reply's message replaces the status shown at the bottom.
    status = reply.message();
    if (reply.code() == 5) send(GalleryRequest.LIST, CanvasReply.NONE);
  }

  private void button(int x, int y, int width, String label, Runnable action) {
    addRenderableWidget(Button.builder(Component.literal(label), ignored -> action.run())
        .bounds(x, y, width, 20).build());
  }

  @Override
  protected void init() {
    int left = width / 2 - 148;
    button(left, 30, 94, "Publish current", () -> { parent.publishGallery(); status = "Publishing current artwork..."; });
    button(left + 100, 30, 94, "Import selected", () -> { if (selected != null) send(GalleryRequest.LOAD, selected); });
    button(left + 200, 30, 94, "Delete selected", () -> { if (selected != null) send(GalleryRequest.DELETE, selected); });
    // Each entry gets a full-width button, placed 22 pixels below the one before it.
    for (int i = 0; i < entries.size(); i++) {
      StudioStore.Entry entry = entries.get(i);
      String label = (entry.id().equals(selected) ? "> " : "") + entry.title() + " | " + entry.author()
          + " | " + entry.width() + "x" + entry.height() + " | " + entry.frames() + "f";
      // Labels are cut to 284 pixels so they fit inside the 294-pixel button.
      button(left, 56 + i * 22, 294, font.plainSubstrByWidth(label, 284), () -> {
        selected = entry.id(); clearWidgets(); init();
      });
    }
    // Stays on the first page instead of asking for page -1.
    button(left, height - 28, 70, "Previous", () -> { if (page > 0) { page--; send(GalleryRequest.LIST, CanvasReply.NONE); } });
    button(width / 2 - 70, height - 28, 140, "Back to drawing", this::onClose);
    // Example: a total of 13 on page 1 gives 12 < 13, so page 2 exists.
    button(left + 224, height - 28, 70, "Next", () -> { if ((page + 1) * GalleryPage.PAGE_SIZE < total) { page++; send(GalleryRequest.LIST, CanvasReply.NONE); } });
    // Later inits, such as after a selection, only redraw the current entries.
    if (!requested) { requested = true; send(GalleryRequest.LIST, CanvasReply.NONE); }
  }

  @Override public void onClose() { minecraft.setScreenAndShow(parent); }
  @Override public boolean isPauseScreen() { return false; }
  @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
    graphics.fill(0, 0, width, height, 0xFF181C26);
    graphics.centeredText(font, "SERVER ART GALLERY - page " + (page + 1), width / 2, 12, 0xFFF5DDAA);
    // Status is left-aligned just above the bottom row of buttons.
    graphics.text(font, font.plainSubstrByWidth(status, width - 16), 8, height - 46, 0xFFBEC8D8, false);
    super.extractRenderState(graphics, mouseX, mouseY, partial);
  }
}
