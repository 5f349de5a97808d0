/*
 * Defines the client-to-server packet for one artwork frame. Each packet repeats the transfer
 * header of id, action, hand, token, title, size, options and count, alongside its own index and
 * one full frame of pixels. The codec writes and reads these in one fixed order, and received
 * packets go to StudioService.upload.
 */
package studio.lorritra;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ArtUpload(UUID transfer, int action, InteractionHand hand, UUID token, String title, PaintingSize size, PaintOptions options, int index, int count, byte[] pixels) implements CustomPacketPayload {
    public static final int HELD = 0, WALL = 1, PUBLISH = 2;
    public static final Type<ArtUpload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "art_upload"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ArtUpload> CODEC = new StreamCodec<>() {
        public ArtUpload decode(RegistryFriendlyByteBuf b) {
            // The hand travels as a single boolean, true meaning the off hand.
            UUID transfer = b.readUUID(); int action = b.readUnsignedByte(); InteractionHand hand = b.readBoolean() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND; UUID token = b.readUUID();
            // Pixels have no length prefix: exactly ArtBundle.PIXELS bytes are read. Index and
            // count arrive as unsigned bytes in 0 to 255.
            String title = b.readUtf(64); PaintingSize size = PaintingSize.STREAM.decode(b); PaintOptions options = PaintOptions.read(b); int index = b.readUnsignedByte(); int count = b.readUnsignedByte(); byte[] pixels = new byte[ArtBundle.PIXELS]; b.readBytes(pixels);
            return new ArtUpload(transfer, action, hand, token, title, size, options, index, count, pixels);
        }
        // Pixels are validated before any byte is written, so a bad frame fails without a partly
        // written packet.
        public void encode(RegistryFriendlyByteBuf b, ArtUpload p) { ArtBundle.validatePixels(p.pixels); b.writeUUID(p.transfer); b.writeByte(p.action); b.writeBoolean(p.hand == InteractionHand.OFF_HAND); b.writeUUID(p.token); b.writeUtf(p.title, 64); PaintingSize.STREAM.encode(b, p.size); p.options.write(b); b.writeByte(p.index); b.writeByte(p.count); b.writeBytes(p.pixels); }
    };
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Compares every field except index and pixels, letting the receiver check that all frames of
     * one transfer share a header.
     */
    public boolean sameHeader(ArtUpload p) { return transfer.equals(p.transfer) && action == p.action && hand == p.hand && token.equals(p.token) && title.equals(p.title) && size.equals(p.size) && options.equals(p.options) && count == p.count; }
    public static void handle(ArtUpload p, IPayloadContext c) { StudioService.upload(p, c); }
}
