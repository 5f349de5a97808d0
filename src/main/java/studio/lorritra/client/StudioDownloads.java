/*
 * Reassembles an artwork that the server sends as a series of ArtDownload packets sharing one
 * request UUID, then opens it in a canvas. receive first checks that the packet is wanted, starts
 * a fresh assembly on index 0, and checks that each later packet repeats the first packet's header
 * before adding its pixels. Once the assembly is complete, it builds an ArtBundle and passes it to
 * load, which turns each frame into an editable Artwork. An IllegalArgumentException raised along
 * the way drops the assembly and reports a status on the active canvas.
 */
package studio.lorritra.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

import studio.lorritra.ArtAssembly;
import studio.lorritra.ArtBundle;
import studio.lorritra.ArtDownload;
import studio.lorritra.client.art.Artwork;

public final class StudioDownloads {
    private record Incoming(ArtDownload header, ArtAssembly data){}
    /**
     * Holds at most one entry, because the only insertion comes right after clear() on an index-0
     * packet.
     */
    private static final Map<UUID, Incoming> INCOMING = new HashMap<>();
    private StudioDownloads() {}

    /**
     * Action 1 is accepted whenever a player and level exist, action 0 only if it matches the
     * pending painting request, and any other action only while an open gallery screen expects
     * this request.
     */
    private static boolean expected(ArtDownload p) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return false;
        if (p.action() == 1) return true;
        if (p.action() == 0) return p.request().equals(CanvasClient.paintingRequest);
        return mc.gui.screen() instanceof ServerGalleryScreen s && s.expects(p.request());
    }

    public static void receive(ArtDownload p) {
        Minecraft mc = Minecraft.getInstance();
        // Rejects unwanted packets and frame counts outside 1..MAX_FRAMES before the map is
        // touched.
        if (!expected(p) || p.count()<1 || p.count()>ArtBundle.MAX_FRAMES) return;
        try {
            // The first packet discards any other pending download and becomes the reference
            // header; a later packet with no started assembly is ignored just below.
            if(p.index()==0) { INCOMING.clear();
                INCOMING.put(p.request(), new Incoming(p, new ArtAssembly(p.request(),p.count(),mc.level.getGameTime()))); }
            var a=INCOMING.get(p.request()); if (a==null) return;
            // The throw lands in the catch below, which discards the whole download.
            ArtDownload h=a.header; if (h.action()!=p.action()||h.hand()!=p.hand()||!h.token().equals(p.token())
                    ||!h.title().equals(p.title())||!h.size().equals(p.size())||!h.options().equals(p.options()))
                throw new IllegalArgumentException("Changed download");
            a.data.add(p.request(),p.index(),p.count(),mc.level.getGameTime(),p.pixels());
            if (!a.data.complete()) return;
            INCOMING.remove(p.request());
            ArtBundle art=new ArtBundle(p.title(),p.size(),p.options(),a.data.frames());
            CanvasScreen screen;
            // Gallery imports (action 2) load into the gallery's parent canvas and are silently
            // dropped if the gallery has closed; other actions open a new canvas that edits an
            // existing painting and consume the pending request.
            if (p.action()==2) {
                if (!(mc.gui.screen() instanceof ServerGalleryScreen gallery)) return; screen=gallery.parent;
            } else {
                screen=new CanvasScreen(p.hand());
                screen.editingPainting=true; screen.editingWall=p.action()==1; screen.paintingToken=p.token();
                CanvasClient.paintingRequest=null;
            }
            if (p.action()!=2) screen.savedFrameStyle=art.options().frame();
            load(screen,art);
            screen.status=p.action()==2?"Gallery artwork imported. Save it using your canvas or edit session.":"Painting loaded with its original animation and display settings.";
            mc.setScreenAndShow(screen);
        } catch (IllegalArgumentException e) {
            INCOMING.remove(p.request());
            if (CanvasClient.activeCanvas != null) CanvasClient.activeCanvas.status="Artwork download rejected: "+e.getMessage();
        }
    }

    /**
     * Copies title, wall size and display options, then adds one single-layer "Background" frame
     * per downloaded frame and loads the project under a new random UUID.
     */
    public static void load(CanvasScreen screen,ArtBundle art) {
        Artwork d=new Artwork(art.frames().getFirst()); d.title=art.title();
        d.wallWidth=art.size().width(); d.wallHeight=art.size().height();
        d.frameStyle=art.options().frame(); d.fitMode=art.options().fit();
        d.frameDelay=art.options().delay(); d.locked=art.options().locked();
        for (byte[] pixels:art.frames()){ Artwork.Frame f=new Artwork.Frame(); f.layers.add(new Artwork.Layer("Background",pixels)); d.timeline.add(f); }
        d.animationIndex=0; d.loadFrame();
        screen.loadProject(UUID.randomUUID(),d);
    }
}
