/*
 * Carries a single-frame painting save from client to server, handled by StudioService.saveLegacy.
 * On the wire come the hand flag, the edit token, a title of at most 64 characters, exactly
 * ArtBundle.PIXELS pixel bytes and then the PaintingSize. Decode reads the fields in the same
 * order that encode writes them.
 */
package studio.lorritra;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The older single-frame save, client to server: the wire layout of PaintingData without the request.
 */
public record SavePainting(InteractionHand hand, UUID editToken, String title, int width, int height, byte[] pixels) implements CustomPacketPayload {
    public static final Type<SavePainting> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "save_painting"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SavePainting> CODEC = new StreamCodec<>() {
        public SavePainting decode(RegistryFriendlyByteBuf b) {
            InteractionHand hand = b.readBoolean() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND; UUID token = b.readUUID(); String title = b.readUtf(64);
            // The pixel array always has ArtBundle.PIXELS bytes, since no length is sent; the size
            // follows the pixels and must be read after them.
            byte[] pixels = new byte[ArtBundle.PIXELS]; b.readBytes(pixels); PaintingSize size = PaintingSize.STREAM.decode(b);
            return new SavePainting(hand, token, title, size.width(), size.height(), pixels);
        }
        public void encode(RegistryFriendlyByteBuf b, SavePainting p) {
            // A wrong-sized array is refused here, because decode would then take part of the size
            // as pixels.
            if (p.pixels.length != ArtBundle.PIXELS) throw new IllegalArgumentException("Pixel count");
            b.writeBoolean(p.hand == InteractionHand.OFF_HAND); b.writeUUID(p.editToken); b.writeUtf(p.title, 64); b.writeBytes(p.pixels);
            PaintingSize.STREAM.encode(b, new PaintingSize(p.width, p.height));
        }
    };
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public static void handle(SavePainting p, IPayloadContext c) { StudioService.saveLegacy(p, c); }
}
