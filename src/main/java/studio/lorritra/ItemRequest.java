/*
 * Carries a Draw to Get Item request from client to server: the hand, the canvas session token and
 * an item id. StudioService.exchange handles it.
 */
package studio.lorritra;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server: Draw to Get Item asks for one item by id, for the open canvas in this hand. */
public record ItemRequest(InteractionHand hand, UUID token, String item) implements CustomPacketPayload {
    public static final Type<ItemRequest> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "item_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemRequest> CODEC = new StreamCodec<>() {
        // The hand travels as one boolean, true for the off hand, and the item id is capped at 256
        // characters on both read and write.
        public ItemRequest decode(RegistryFriendlyByteBuf b) { return new ItemRequest(b.readBoolean() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, b.readUUID(), b.readUtf(256)); }
        public void encode(RegistryFriendlyByteBuf b, ItemRequest p) { b.writeBoolean(p.hand == InteractionHand.OFF_HAND); b.writeUUID(p.token); b.writeUtf(p.item, 256); }
    };
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public static void handle(ItemRequest p, IPayloadContext c) { StudioService.exchange(p, c); }
}
