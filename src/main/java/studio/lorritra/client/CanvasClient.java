package studio.lorritra.client;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import studio.lorritra.ArtBundle;
import studio.lorritra.CanvasReply;
import studio.lorritra.CanvasStudio;
import studio.lorritra.OpenCanvas;
import studio.lorritra.OpenPainting;
import studio.lorritra.PaintOptions;
import studio.lorritra.PaintingData;
import studio.lorritra.PaintingSize;

/** The client side: the wall painting's renderer, the placement ghost, and the screens the server's payloads open. */
@Mod(value = CanvasStudio.MODID, dist = Dist.CLIENT)
public final class CanvasClient {
    /** The request of the painting this client asked to open; downloads answering any other are dropped. */
    public static UUID paintingRequest;
    /** The canvas screen last shown; replies to it arrive here while other screens show. */
    public static CanvasScreen activeCanvas;

    public CanvasClient(IEventBus modBus, ModContainer container) {
        modBus.addListener(CanvasClient::renderers);
        NeoForge.EVENT_BUS.addListener(PlacementPreview::tick);
        NeoForge.EVENT_BUS.addListener(PlacementPreview::hud);
        NeoForge.EVENT_BUS.addListener(CanvasClient::reopen);
    }

    static void renderers(EntityRenderersEvent.RegisterRenderers event) { event.registerEntityRenderer(CanvasStudio.WALL_PAINTING.get(), WallPaintingRenderer::new); }

    /** Sneak-using a held painting map asks the server to open it for editing. */
    static void reopen(PlayerInteractEvent.RightClickItem event) {
        if (!event.getLevel().isClientSide() || !event.getEntity().isShiftKeyDown() || !event.getItemStack().is(Items.FILLED_MAP)) return;
        paintingRequest = UUID.randomUUID();
        ClientPacketDistributor.sendToServer(new OpenPainting(event.getHand(), paintingRequest));
    }

    /** Opens the drawing screen for the canvas the server opened, with that canvas's tier and session token. */
    public static void open(OpenCanvas canvas) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !(minecraft.player.getItemInHand(canvas.hand()).getItem() instanceof CanvasStudio.Canvas held)) return;
        CanvasScreen screen = new CanvasScreen(canvas.hand());
        screen.tier = held.tier; screen.paintingToken = canvas.token();
        minecraft.setScreenAndShow(screen);
    }

    /** The older single-frame download: opens the editor if it answers this client's request. */
    public static void painting(PaintingData p) {
        if (!p.request().equals(paintingRequest)) return;
        paintingRequest = null;
        CanvasScreen screen = new CanvasScreen(p.hand());
        screen.editingPainting = true; screen.paintingToken = p.token();
        StudioDownloads.load(screen, new ArtBundle(p.title(), new PaintingSize(p.width(), p.height()), PaintOptions.DEFAULT, List.of(p.pixels())));
        Minecraft.getInstance().setScreenAndShow(screen);
    }

    /** The gallery takes replies while it shows; otherwise the canvas does. */
    public static void reply(CanvasReply reply) {
        if (Minecraft.getInstance().gui.screen() instanceof ServerGalleryScreen gallery) gallery.reply(reply);
        else if (activeCanvas != null) activeCanvas.reply(reply);
    }
}
