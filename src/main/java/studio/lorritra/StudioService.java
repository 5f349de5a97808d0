/*
 * Receives paintings from clients in numbered chunks, checks the player's right to each action,
 * reassembles the chunks per player and, once all have arrived, either publishes the artwork to
 * the per-server gallery store or saves it as locked map items through save and makeMap. Opening a
 * held map or wall painting starts a session in StudioSessions and streams its frames to the
 * client; later saves and lock changes must present that session's token. Weak maps keyed by
 * player hold the in-flight upload, the tick of the last accepted upload start and recently closed
 * transfer ids, and a weak map keyed by server holds each world's store. The gallery handler
 * lists, loads and deletes entries, and exchange hands out one item for an open canvas session.
 */
package studio.lorritra;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-side handling of painting uploads, saves, edit sessions and the shared gallery.
 * Upload chunks are collected per player and only saved or published once complete.
 */
public final class StudioService {
    /**
     * Pairs the first chunk's header, which later chunks are compared against through sameHeader,
     * with the assembly that collects the pixel chunks.
     */
    private record Incoming(ArtUpload header, ArtAssembly assembly) {}

    /**
     * One in-flight upload per player; a chunk with index 0 replaces whatever was there.
     */
    private static final WeakHashMap<ServerPlayer, Incoming> INCOMING = new WeakHashMap<>();
    /**
     * Game tick at which the player's last upload start was accepted, used for the 20-tick spacing
     * in upload.
     */
    private static final WeakHashMap<ServerPlayer, Long> LAST = new WeakHashMap<>();
    /**
     * Transfer ids that finished or were rejected, per player; a new transfer that reuses one of
     * them is refused.
     */
    private static final WeakHashMap<ServerPlayer, ArrayDeque<UUID>> CLOSED =
            new WeakHashMap<>();
    /** Per-server stores, keyed weakly by server. */
    private static final WeakHashMap<MinecraftServer, StudioStore> STORES = new WeakHashMap<>();

    private StudioService() {}

    /**
     * Creates the store for the player's server on first use, rooted at the world's save
     * directory, and reuses it afterwards.
     */
    private static StudioStore store(ServerPlayer p) {
        return STORES.computeIfAbsent(p.level().getServer(), server -> new StudioStore(server.getWorldPath(LevelResource.ROOT)));
    }

    /**
     * Keeps only the newest 64 ids: adding a 65th drops the oldest, so an id can start again once
     * 64 later transfers have been closed.
     */
    private static void remember(ServerPlayer player, UUID transfer) {
        ArrayDeque<UUID> closed = CLOSED.computeIfAbsent(player, ignored ->
                new ArrayDeque<>());
        closed.addLast(transfer);
        while (closed.size() > 64) closed.removeFirst();
    }

    /**
     * Decides by action: WALL needs a valid wall session; PUBLISH needs the gallery rule and, when
     * a wall session validates, lock-change authority over the wall's item, otherwise it falls
     * through to the held checks. Held uploads need exactly one item in hand; a blank canvas needs
     * no session, while an existing painting needs a valid held session, and publishing it also
     * needs lock-change authority.
     */
    private static boolean allowed(ServerPlayer p, ArtUpload upload) {
        if (!p.mayBuild()) return false;
        if (upload.action() == ArtUpload.WALL) return StudioSessions.validate(p, upload.hand(), upload.token(), true) != null;
        if (upload.action() == ArtUpload.PUBLISH) {
            if (!ServerRules.GALLERY.get()) return false;
            var wall = StudioSessions.validate(p, upload.hand(), upload.token(), true);
            if (wall != null) {
                return StudioSessions.properties(wall.wall().getItem()).mayChangeLock(p.getUUID(), StudioSessions.admin(p));
            }
        }
        // Any action other than HELD or PUBLISH reaching this point is refused.
        if (upload.action() != ArtUpload.HELD && upload.action() != ArtUpload.PUBLISH) return false;
        ItemStack held = p.getItemInHand(upload.hand());
        if (held.getCount() != 1) return false;
        // A blank canvas has no session to check, so holding it is enough.
        if (CanvasStudio.isCanvas(held)) return true;
        if (StudioSessions.validate(p, upload.hand(), upload.token(), false) == null) return false;
        var old = StudioSessions.properties(held);
        return upload.action() != ArtUpload.PUBLISH || old.mayChangeLock(p.getUUID(), StudioSessions.admin(p));
    }

    /**
     * Each call handles one chunk. Index 0 opens a transfer after the duplicate and rate checks;
     * every other chunk must match the stored header. When the assembly is complete the upload is
     * published or saved and answered. Any rejection discards the in-flight upload, records the
     * transfer id and replies with 3 and the exception's message.
     */
    public static void upload(ArtUpload upload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        long now = player.level().getGameTime();
        try {
            // Chunk bounds: count from 1 to MAX_FRAMES and index in [0, count), so an index equal
            // to the count is rejected.
            if (!allowed(player, upload) || upload.count() < 1 || upload.count() > ArtBundle.MAX_FRAMES
                    || upload.index() < 0 || upload.index() >= upload.count()) {
                throw new IllegalArgumentException("Painting permission/session expired. Reopen the canvas or painting.");
            }
            Incoming incoming = INCOMING.get(player);
            if (upload.index() == 0) {
                // getOrDefault with a fresh deque only tests membership and adds no entry for the
                // player.
                if (CLOSED.getOrDefault(player, new ArrayDeque<>()).contains(upload.transfer())) {
                    throw new IllegalArgumentException("Duplicate artwork request");
                }
                // The -1000 default lets the first upload through. Example: a start accepted at
                // tick 100 blocks a new start at tick 115 (15 < 20) but allows one at tick 120.
                if (now - LAST.getOrDefault(player, -1000L) < 20) {
                    throw new IllegalArgumentException("Please wait a moment before another upload");
                }
                // Only a start that passed both checks moves the throttle forward.
                LAST.put(player, now);
                incoming = new Incoming(upload, new ArtAssembly(upload.transfer(), upload.count(), now));
                INCOMING.put(player, incoming);
            }
            // A later chunk with no in-flight upload, or whose header differs, is rejected, and
            // the catch then drops the in-flight upload as well.
            if (incoming == null || !incoming.header.sameHeader(upload)) {
                throw new IllegalArgumentException("Artwork transfer changed or expired");
            }
            incoming.assembly.add(upload.transfer(), upload.index(), upload.count(), now, upload.pixels());
            // Returns without a reply until every chunk up to count has been added.
            if (!incoming.assembly.complete()) return;

            // Cleared and remembered before saving, so the same transfer id cannot be replayed
            // whether the save then succeeds or throws.
            INCOMING.remove(player);
            remember(player, upload.transfer());
            ArtBundle art = new ArtBundle(upload.title(), upload.size(), upload.options(),
                    incoming.assembly.frames());
            // Publishing only writes to the gallery store under the player's UUID and name; the
            // held item and any wall stay unchanged.
            if (upload.action() == ArtUpload.PUBLISH) {
                store(player).publish(player.getUUID(), player.getName().getString(), art);
                context.reply(new CanvasReply(upload.transfer(), CanvasReply.NONE, 5,
                        "Painting published to the server gallery."));
                return;
            }
            save(player, upload.hand(), upload.token(),
                    upload.action() == ArtUpload.WALL, art);
            context.reply(new CanvasReply(upload.transfer(), CanvasReply.NONE, 4,
                    "Painting saved."));
        } catch (IllegalArgumentException | IOException exception) {
            INCOMING.remove(player);
            remember(player, upload.transfer());
            context.reply(new CanvasReply(upload.transfer(), CanvasReply.NONE, 3,
                    exception.getMessage() == null ? "Artwork request rejected" : exception.getMessage()));
        }
    }

    /**
     * Turns every frame into a new map: the pixels are laid out for the painting size and fit
     * mode, copied into the map colours, and the locked form of the data is registered under that
     * map's id. The first map becomes the item and carries the owner, options, raised revision,
     * every frame's map id, size, name and lore. The whole bundle is also stored under the first
     * map id, the same id StudioSessions.base reads from the new item.
     */
    private static ItemStack makeMap(ServerPlayer p, ArtBundle art, PaintingProperties oldProperties)
            throws IOException {
        List<Integer> ids = new ArrayList<>();
        ItemStack first = null;
        for (byte[] raw : art.frames()) {
            // Map scale 0 centred at 0, 0 with tracking off; the colours are overwritten below.
            ItemStack map = MapItem.create(p.level(), 0, 0, (byte) 0, false, false);
            MapItemSavedData data = MapItem.getSavedData(map, p.level());
            if (data == null) throw new IOException("Could not create painting map");
            byte[] pixels = PaintLayout.apply(raw, art.size(), art.options().fit());
            System.arraycopy(pixels, 0, data.colors, 0, pixels.length);
            // The locked form replaces the data registered under the same id, so the saved map is
            // the locked one.
            data = data.locked();
            p.level().setMapData(map.get(DataComponents.MAP_ID), data);
            data.setDirty();
            ids.add(map.get(DataComponents.MAP_ID).id());
            if (first == null) first = map;
        }
        // An unowned painting gets the saving player as owner; an existing owner is kept.
        UUID owner = oldProperties.owner().equals(PaintingProperties.NONE)
                ? p.getUUID() : oldProperties.owner();
        // The revision rises by one per save; since sessions record the revision, a save makes
        // sessions opened on the older item fail in validate.
        if (oldProperties.revision() == Integer.MAX_VALUE)
            throw new IOException("Painting revision limit reached");
        first.set(PaintingProperties.TYPE, new PaintingProperties(owner, art.options(),
                oldProperties.revision() + 1));
        first.set(PaintingAnimation.TYPE, new PaintingAnimation(ids));
        first.set(PaintingSize.TYPE, art.size());
        first.set(DataComponents.CUSTOM_NAME, Component.literal(
                art.title().isBlank() ? "Custom Painting" : art.title()));
        first.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("Wall: " + art.size().width() + " x " + art.size().height()
                        + " | " + PaintOptions.FRAMES[art.options().frame()]),
                Component.literal(art.frames().size() + " animation frame(s) | "
                        + (art.options().locked() ? "Owner locked" : "Public editing")))));
        // Stored under the first map id so that source can later read back all frames and options
        // for editing.
        store(p).saveMap(ids.getFirst(), art);
        return first;
    }

    /**
     * Resolves the target first: a wall session takes the wall's item and current size, a held
     * painting needs a held session, and a blank canvas needs none. Then come the build, edit and
     * lock checks, and for walls the area and support tests. The new item is built and placed
     * inside the FrameMaterials.save callback, and afterwards both the studio session and the open
     * canvas session are removed, so the client must reopen to edit again.
     */
    public static void save(ServerPlayer p, InteractionHand hand, UUID token, boolean wallTarget,
                             ArtBundle art) throws IOException {
        StudioSessions.Session session = null;
        WallPainting wall = null;
        ItemStack old = p.getItemInHand(hand);
        PaintingSize oldSize = null;
        if (wallTarget) {
            session = StudioSessions.validate(p, hand, token, true);
            if (session == null) throw new IOException("Wall painting session expired or changed");
            wall = session.wall();
            old = wall.getItem();
            oldSize = wall.displaySize();
        } else if (!CanvasStudio.isCanvas(old)) {
            session = StudioSessions.validate(p, hand, token, false);
            if (session == null) throw new IOException("Held painting session expired or changed");
        }
        // Build rights are checked again here, and a held target must be a single item.
        if (!p.mayBuild() || (!wallTarget && old.getCount() != 1)) {
            throw new IOException("Hold one canvas or saved painting");
        }
        PaintingProperties oldProperties = StudioSessions.properties(old);
        if (!oldProperties.mayEdit(p.getUUID(), StudioSessions.admin(p))) {
            throw new IOException("Painting is locked by its owner");
        }
        // Changing the lock state needs more authority than editing.
        if (oldProperties.options().locked() != art.options().locked()
                && !oldProperties.mayChangeLock(p.getUUID(), StudioSessions.admin(p))) {
            throw new IOException("Only the owner or an administrator can change the lock");
        }
        if (wall != null) {
            // For every cell of the new size, both the front block and the block behind it in the
            // wall's facing must be loaded and open to this player.
            for (BlockPos front : art.size().cells(wall.getPos(), wall.getDirection())) {
                BlockPos back = front.relative(wall.getDirection().getOpposite());
                if (!p.level().hasChunkAt(front) || !p.level().hasChunkAt(back)
                        || !p.level().mayInteract(p, back)
                        || !p.mayUseItemAt(front, wall.getDirection(), old)) {
                    throw new IOException("The whole resized area must be loaded and allow building");
                }
            }
            // Test the new size, then restore the old one until the save goes through.
            wall.setDisplaySize(art.size());
            boolean valid = wall.survives();
            wall.setDisplaySize(oldSize);
            if (!valid) {
                throw new IOException("The resized painting needs supported wall space without obstructions");
            }
        }
        // Effectively final copy of the wall so the callback below can use it.
        WallPainting target = wall;
        // A canvas counts as frame 0; a painting passes its current frame style. Both old and new
        // frame values go to FrameMaterials.save together with the callback that builds and places
        // the item.
        int oldFrame = CanvasStudio.isCanvas(old) ? 0 : oldProperties.options().frame();
        FrameMaterials.save(oldFrame, art.options().frame(), p.getInventory(), p.getOffhandItem(), () -> {
            ItemStack saved = makeMap(p, art, oldProperties);
            if (target != null) {
                // Apply the new size together with the new map item.
                target.setDisplaySize(art.size());
                target.setItem(saved, false);
            } else p.setItemInHand(hand, saved);
        });
        // Pushes the changed hand or inventory to the client before the sessions are closed.
        p.inventoryMenu.broadcastChanges();
        StudioSessions.close(p);
        OpenCanvas.SESSIONS.remove(p);
    }

    /**
     * Prefers the stored bundle under the item's base map id, which holds every frame and the
     * saved options. Without one, only a locked map can be edited, and it becomes a single-frame
     * bundle built from a copy of the map colours, the item's size component or ONE, and a title
     * with control characters and § removed and cut to 64 characters.
     */
    private static ArtBundle source(ServerPlayer p, ItemStack item) throws IOException {
        Optional<ArtBundle> stored = store(p).readMap(StudioSessions.base(item));
        if (stored.isPresent()) return stored.get();
        MapItemSavedData data = MapItem.getSavedData(item, p.level());
        if (data == null || !data.locked) throw new IOException("Only locked painting maps can be edited");
        String title = item.getHoverName().getString().replaceAll("[\\p{Cntrl}§]", "");
        if (title.length() > 64) title = title.substring(0, 64);
        return new ArtBundle(title, item.getOrDefault(PaintingSize.TYPE, PaintingSize.ONE),
                StudioSessions.properties(item).options(), List.of(data.colors.clone()));
    }

    /**
     * Works only on a single filled map and otherwise returns without any message. Permission and
     * loading failures reach the player as a chat message; on success a new session is begun and
     * its frames are sent with action 0.
     */
    public static void openHeld(ServerPlayer p, InteractionHand hand, UUID request) {
        ItemStack item = p.getItemInHand(hand);
        if (!item.is(Items.FILLED_MAP) || item.getCount() != 1) return;
        try {
            if (!p.mayBuild() || !StudioSessions.properties(item).mayEdit(p.getUUID(), StudioSessions.admin(p))) {
                throw new IOException("Painting is locked by its owner");
            }
            ArtBundle art = source(p, item);
            // Beginning a session replaces any earlier session of this player, so a token sent
            // before this point stops validating.
            StudioSessions.Session session = StudioSessions.begin(p, hand, item, null);
            send(p, request, 0, hand, session.token(), art);
        } catch (IOException exception) {
            p.sendSystemMessage(Component.literal(exception.getMessage()), false);
        }
    }

    /**
     * The same flow for a wall painting, sent with action 1 under a fresh random request id.
     */
    public static void openWall(ServerPlayer p, WallPainting wall, InteractionHand hand) {
        try {
            if (!StudioSessions.wallPermission(p, wall)) {
                throw new IOException("This painting is locked or outside your build permission");
            }
            ArtBundle art = source(p, wall.getItem());
            StudioSessions.Session session = StudioSessions.begin(p, hand, wall.getItem(), wall);
            send(p, UUID.randomUUID(), 1, hand, session.token(), art);
        } catch (IOException exception) {
            p.sendSystemMessage(Component.literal(exception.getMessage()), false);
        }
    }

    /**
     * Sends one download per frame, each carrying its index and the frame total so the client can
     * put them back together.
     */
    private static void send(ServerPlayer p, UUID request, int action, InteractionHand hand,
                              UUID token, ArtBundle art) {
        for (int i = 0; i < art.frames().size(); i++) {
            PacketDistributor.sendToPlayer(p, new ArtDownload(request, action, hand, token,
                    art.title(), art.size(), art.options(), i, art.frames().size(), art.frames().get(i)));
        }
    }

    /**
     * Pages must lie between 0 and 166. LOAD streams the entry's frames with action 2 and no
     * session token; DELETE removes the entry and then falls through to listing; LIST answers with
     * one page. Any failure answers with an empty page whose text is the error message.
     */
    public static void gallery(GalleryRequest request, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer p)) return;
        try {
            if (!ServerRules.GALLERY.get()) throw new IOException("The server gallery is disabled");
            if (request.page() < 0 || request.page() > 166) throw new IOException("Invalid gallery page");
            if (request.action() == GalleryRequest.LOAD) {
                send(p, request.request(), 2, InteractionHand.MAIN_HAND,
                        CanvasReply.NONE, store(p).read(request.entry()));
                return;
            }
            // delete returning false means neither the artist nor an administrator asked, and the
            // request fails.
            if (request.action() == GalleryRequest.DELETE && !store(p).delete(request.entry(), p.getUUID(), StudioSessions.admin(p))) {
                throw new IOException("Only the artist or an administrator can delete this entry");
            }
            // After a successful delete, control reaches here and the refreshed list is returned.
            if (request.action() != GalleryRequest.LIST && request.action() != GalleryRequest.DELETE) throw new IOException("Invalid gallery request");
            List<StudioStore.Entry> entries = store(p).list();
            // Both bounds are clamped to the entry count, so a page past the end yields an empty
            // sublist; with a page size of 8 and 10 entries, page 1 covers 8 to 10 and page 2
            // covers 10 to 10.
            int start = Math.min(entries.size(), request.page() * GalleryPage.PAGE_SIZE);
            int end = Math.min(entries.size(), start + GalleryPage.PAGE_SIZE);
            context.reply(new GalleryPage(request.request(), request.page(), entries.size(),
                    entries.subList(start, end), "Shared artwork from this world"));
        } catch (IOException | IllegalArgumentException exception) {
            context.reply(new GalleryPage(request.request(), 0, 0, List.of(),
                    exception.getMessage() == null ? "Gallery request failed" : exception.getMessage()));
        }
    }

    /**
     * Single-frame save of the held item from the width, height and pixels in the request. It
     * reuses the item's current options, so the lock state never differs and the lock-change check
     * in save passes.
     */
    public static void saveLegacy(SavePainting request, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer p)) return;
        try {
            PaintingProperties old = StudioSessions.properties(p.getItemInHand(request.hand()));
            ArtBundle art = new ArtBundle(request.title(),
                    new PaintingSize(request.width(), request.height()), old.options(),
                    List.of(request.pixels()));
            save(p, request.hand(), request.editToken(), false, art);
            context.reply(new CanvasReply(request.editToken(), CanvasReply.NONE, 4,
                    "Painting saved."));
        } catch (IOException | IllegalArgumentException exception) {
            context.reply(new CanvasReply(request.editToken(), CanvasReply.NONE, 3,
                    "Painting save rejected: " + exception.getMessage()));
        }
    }

    /**
     * Unlock & edit (or lock): checks the held or wall session as the other handlers do, changes the
     * painting through PaintingAccess.change, which writes the new options into the stored bundle, puts
     * the changed stack back and answers with a fresh session's token.
     */
    public static void changeLock(PaintingLock request, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer p)) return;
        try {
            StudioSessions.Session session = StudioSessions.validate(p, request.hand(), request.token(), request.wall());
            if (session == null) throw new IOException(request.wall() ? "Wall painting session expired or changed" : "Held painting session expired or changed");
            // A wall session supplies the painting from the wall; otherwise the stack in the
            // requested hand is changed.
            WallPainting wall = session.wall();
            ItemStack current = wall != null ? wall.getItem() : p.getItemInHand(request.hand());
            // The callback rewrites the stored bundle under the item's base id, keeping title,
            // size and frames and taking the new options.
            ItemStack changed = PaintingAccess.change(current, p.getUUID(), StudioSessions.admin(p), request.locked(), properties -> {
                ArtBundle art = source(p, current);
                store(p).saveMap(StudioSessions.base(current), new ArtBundle(art.title(), art.size(), properties.options(), art.frames()));
            });
            if (wall != null) wall.setItem(changed, false); else p.setItemInHand(request.hand(), changed);
            // The new session is begun on the item now in place, so the returned token validates
            // against the changed painting.
            StudioSessions.Session next = StudioSessions.begin(p, request.hand(), wall != null ? wall.getItem() : changed, wall);
            context.reply(new CanvasReply(request.request(), next.token(), 4, request.locked() ? "Painting locked." : "Painting unlocked."));
        } catch (IOException | IllegalArgumentException exception) {
            context.reply(new CanvasReply(request.request(), CanvasReply.NONE, 3, exception.getMessage() == null ? "Lock change rejected" : exception.getMessage()));
        }
    }

    /**
     * Draw to Get Item: one item for the open canvas session in that hand (that very stack and its token,
     * not expired), if its tier and use count allow it and the rules permit the id. It goes into the
     * inventory, or to the ground at the player's feet, and the canvas counts the delivery.
     */
    public static void exchange(ItemRequest request, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer p)) return;
        try {
            OpenCanvas.Session session = OpenCanvas.SESSIONS.get(p);
            ItemStack canvas = p.getItemInHand(request.hand());
            // The canvas must be the same session's stack in that hand with a current token, and
            // the player must be allowed to build.
            if (session == null || !session.matches(request.hand(), canvas, request.token(), p.level().getGameTime()) || !p.mayBuild()
                    || !(canvas.getItem() instanceof CanvasStudio.Canvas held)) throw new IOException("Canvas session expired or changed. Reopen the canvas.");
            // Usage is checked against the canvas tier, its recorded count and the server's
            // MAX_INFINITY rule; the message says whether this tier can exchange at all.
            if (!CanvasUsage.allowed(held.tier, CanvasUsage.count(canvas), ServerRules.MAX_INFINITY.get()))
                throw new IOException(held.tier.canExchange() ? "This canvas has used all its item exchanges" : "This canvas cannot exchange drawings for items");
            Identifier id = Identifier.tryParse(request.item());
            // An unparsable id or one the rules refuse becomes null, and so does a lookup that
            // finds nothing, so all these cases end in the same error.
            var item = id == null || !ServerRules.permits(id.toString()) ? null : BuiltInRegistries.ITEM.getValue(id);
            if (item == null || item == Items.AIR) throw new IOException("This server does not give that item");
            ItemStack reward = new ItemStack(item);
            String name = reward.getHoverName().getString();
            // If the inventory has no room the item is dropped at the player's feet.
            if (!p.getInventory().add(reward)) p.drop(reward, false);
            // The delivery is counted only after the item has been handed out.
            CanvasUsage.delivered(canvas);
            p.inventoryMenu.broadcastChanges();
            context.reply(new CanvasReply(CanvasReply.NONE, request.token(), 6, "Received 1 " + name + "."));
        } catch (IOException exception) {
            context.reply(new CanvasReply(CanvasReply.NONE, CanvasReply.NONE, 3, exception.getMessage()));
        }
    }
}
