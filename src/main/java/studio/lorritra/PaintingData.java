/*
 * Carries one painting's pixels, title and size together with the hand, a request UUID and a
 * token, and hands the decoded payload to CanvasClient.painting. The codec writes the hand flag,
 * both UUIDs, a title of at most 64 characters, exactly ArtBundle.PIXELS raw bytes, and then the
 * size through PaintingSize.STREAM. Decode reads them in that same order.
 */
package studio.lorritra;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import studio.lorritra.client.CanvasClient;

public record PaintingData(InteractionHand hand, UUID request, UUID token, String title, byte[] pixels,
                           int width, int height) implements CustomPacketPayload {
    /**
     * Defaults the size to one block by one block.
     */
    public PaintingData(InteractionHand hand, UUID request, UUID token, String title, byte[] pixels) {
        this(hand, request, token, title, pixels, 1, 1);
    }
    public static final Type<PaintingData> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "painting_data"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingData> CODEC = new StreamCodec<>() {
        @Override
        public PaintingData decode(RegistryFriendlyByteBuf b) {
            InteractionHand hand = b.readBoolean()? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            UUID request = b.readUUID();
            UUID token = b.readUUID();
            String title = b.readUtf(64);
            // The pixel count is fixed, so no length prefix is written or read.
            byte[] pixels = new byte[ArtBundle.PIXELS]; b.readBytes(pixels);
            PaintingSize size = PaintingSize.STREAM.decode(b);
            return new PaintingData(hand, request, token, title, pixels, size.width(), size.height());
        }
        @Override
        public void encode(RegistryFriendlyByteBuf b, PaintingData p) {
            // This check runs before anything is written, so a wrong-length array fails without
            // producing a partial payload. An invalid size still fails later, inside the
            // PaintingSize constructor, after the other fields are already written.
            if (p.pixels.length != ArtBundle.PIXELS) throw new IllegalArgumentException("Pixel count");
            b.writeBoolean(p.hand==InteractionHand.OFF_HAND); b.writeUUID(p.request); b.writeUUID(p.token);
            b.writeUtf(p.title, 64); b.writeBytes(p.pixels);
            PaintingSize.STREAM.encode(b,new PaintingSize(p.width,p.height)); }
    };
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public static void handle(PaintingData p, IPayloadContext context) { CanvasClient.painting(p); }
}
