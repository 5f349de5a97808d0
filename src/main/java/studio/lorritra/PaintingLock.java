/*
 * Network payload asking the server to change a painting's lock, carrying a request id, the hand,
 * a token, a wall flag and the wanted lock state. CODEC writes these fields in a fixed order, and
 * handle passes each received request with its context to StudioService.changeLock.
 */
package studio.lorritra;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PaintingLock(UUID request, InteractionHand hand, UUID token, boolean wall, boolean locked) implements CustomPacketPayload {
    public static final Type<PaintingLock> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "painting_lock"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingLock> CODEC = new StreamCodec<>() {
        @Override public PaintingLock decode(RegistryFriendlyByteBuf b) {
            // Java evaluates constructor arguments left to right, so these reads follow the order
            // in which encode writes the fields.
            return new PaintingLock(b.readUUID(), b.readBoolean() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                b.readUUID(), b.readBoolean(), b.readBoolean());
        }
        @Override public void encode(RegistryFriendlyByteBuf b, PaintingLock value) {
            // The hand travels as one boolean. True means off hand, and decode maps false back to
            // main hand.
            b.writeUUID(value.request); b.writeBoolean(value.hand == InteractionHand.OFF_HAND); b.writeUUID(value.token);
            b.writeBoolean(value.wall); b.writeBoolean(value.locked);
        }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public static void handle(PaintingLock request, IPayloadContext context) { StudioService.changeLock(request, context); }
}
