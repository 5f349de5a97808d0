/*
 * Defines the server-to-client packet for one page of gallery entries, carrying the page number,
 * total entry count, up to six entries and a message. The codec writes each entry's fields in a
 * fixed order and decode reads them back in the same order. Received pages go to
 * ServerGalleryScreen.
 */
package studio.lorritra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import studio.lorritra.client.ServerGalleryScreen;

public record GalleryPage(UUID request, int page, int total, List<StudioStore.Entry> entries, String message) implements CustomPacketPayload {
    public static final int PAGE_SIZE = 6;
    public static final Type<GalleryPage> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "gallery_page"));
    public static final StreamCodec<RegistryFriendlyByteBuf, GalleryPage> CODEC = new StreamCodec<>() {
        public GalleryPage decode(RegistryFriendlyByteBuf b) {
            // Counts are bounded before any entry is read: a negative page or total, a total above
            // StudioStore.MAX_ENTRIES, or more than PAGE_SIZE rows aborts decoding.
            UUID request = b.readUUID(); int page = b.readVarInt(), total = b.readVarInt(), n = b.readUnsignedByte(); if (page < 0 || total < 0 || total > StudioStore.MAX_ENTRIES || n > PAGE_SIZE) throw new IllegalArgumentException("Gallery page");
            List<StudioStore.Entry> rows = new ArrayList<>(); for (int i = 0; i < n; i++) rows.add(new StudioStore.Entry(b.readUUID(), b.readUUID(), b.readUtf(64), b.readUtf(64), b.readUnsignedByte(), b.readUnsignedByte(), b.readUnsignedByte(), b.readLong()));
            return new GalleryPage(request, page, total, List.copyOf(rows), b.readUtf(256));
        }
        public void encode(RegistryFriendlyByteBuf b, GalleryPage p) {
            // Oversized pages fail before the first byte is written, matching the row limit that
            // decode enforces.
            if (p.entries.size() > PAGE_SIZE) throw new IllegalArgumentException("Gallery page"); b.writeUUID(p.request); b.writeVarInt(p.page); b.writeVarInt(p.total); b.writeByte(p.entries.size());
            for (StudioStore.Entry e : p.entries) {
                // Width, height and frame count each go out as one byte and are read back
                // unsigned.
                b.writeUUID(e.id()); b.writeUUID(e.owner()); b.writeUtf(e.author(), 64); b.writeUtf(e.title(), 64); b.writeByte(e.width()); b.writeByte(e.height()); b.writeByte(e.frames()); b.writeLong(e.created());
            }
            // The message is written after all rows, so decode reads it last.
            b.writeUtf(p.message, 256);
        }
    };
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public static void handle(GalleryPage p, IPayloadContext c) { ServerGalleryScreen.receive(p); }
}
