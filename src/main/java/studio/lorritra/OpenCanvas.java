/*
 * Lets the server open a drawing session for a held canvas. open() records a Session for the
 * player and sends its random token with the hand, and the client handler then shows the screen.
 * Later requests present that token, and Session.matches checks it.
 */
package studio.lorritra;

import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import studio.lorritra.client.CanvasClient;

/** Server to client: open the drawing screen for the canvas in this hand, under this session token. */
public record OpenCanvas(InteractionHand hand, UUID token) implements CustomPacketPayload {
    /**
     * An open canvas: that very stack in that hand, until 24000 ticks (one in-game day) after opening.
     */
    public record Session(InteractionHand hand, ItemStack held, UUID token, long expires) {
        /**
         * The stack is compared with == rather than by contents, so an equal copy or a replaced
         * stack fails the check. The expiry check is inclusive: a session opened at game time 1000
         * expires at 25000, matches at 25000 and fails at 25001.
         */
        public boolean matches(InteractionHand usedHand, ItemStack stack, UUID presented, long now) {
            return hand == usedHand && held == stack && token.equals(presented) && now <= expires;
        }
    }
    /** One open canvas per player; opening another replaces it. */
    public static final WeakHashMap<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();
    public static final Type<OpenCanvas> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "open_canvas"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenCanvas> CODEC = new StreamCodec<>() {
        public OpenCanvas decode(RegistryFriendlyByteBuf b) { return new OpenCanvas(b.readBoolean() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, b.readUUID()); }
        public void encode(RegistryFriendlyByteBuf b, OpenCanvas p) { b.writeBoolean(p.hand == InteractionHand.OFF_HAND); b.writeUUID(p.token); }
    };
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void open(ServerPlayer player, InteractionHand hand) {
        Session session = new Session(hand, player.getItemInHand(hand), UUID.randomUUID(), player.level().getGameTime() + 24000L);
        // put replaces any earlier session, so the previous token stops matching straight away.
        SESSIONS.put(player, session);
        PacketDistributor.sendToPlayer(player, new OpenCanvas(hand, session.token()));
    }
    public static void handle(OpenCanvas p, IPayloadContext c) { CanvasClient.open(p); }
}
