/*
 * Carries one artwork frame from server to client under its own packet id. It reuses the upload
 * packet's wire format, so both directions share one field order and its limits, and received
 * packets go to StudioDownloads.
 */
package studio.lorritra;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import studio.lorritra.client.StudioDownloads;

public record ArtDownload(UUID request, int action, InteractionHand hand, UUID token, String title, PaintingSize size, PaintOptions options, int index, int count, byte[] pixels) implements CustomPacketPayload {
    public static final Type<ArtDownload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "art_download"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ArtDownload> CODEC = new StreamCodec<>() {
        // Decoding goes through ArtUpload's codec, whose transfer field becomes request here, so
        // the two records must keep matching fields.
        public ArtDownload decode(RegistryFriendlyByteBuf b) { ArtUpload p = ArtUpload.CODEC.decode(b); return new ArtDownload(p.transfer(), p.action(), p.hand(), p.token(), p.title(), p.size(), p.options(), p.index(), p.count(), p.pixels()); }
        public void encode(RegistryFriendlyByteBuf b, ArtDownload p) { ArtUpload.CODEC.encode(b, new ArtUpload(p.request, p.action, p.hand, p.token, p.title, p.size, p.options, p.index, p.count, p.pixels)); }
    };
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * The payload context is not used; every packet is passed straight to StudioDownloads.receive.
     */
    public static void handle(ArtDownload p, IPayloadContext c) { StudioDownloads.receive(p); }
}
