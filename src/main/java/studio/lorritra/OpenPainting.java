/*
 * Carries a client request to open the painting held in one hand, tagged with a request UUID, and
 * passes it to StudioService.openHeld on the server. The codec writes the hand as one boolean
 * (true means the off hand) and then the UUID, and decode reads them back in that order.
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
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenPainting(InteractionHand hand, UUID request) implements CustomPacketPayload {
    private record EditSession(ItemStack held, InteractionHand hand, UUID token, long expires) {}
    private static final WeakHashMap<ServerPlayer, EditSession> SESSIONS = new WeakHashMap<>();
    public static final Type<OpenPainting> TYPE = new Type<>(Identifier.fromNamespaceAndPath("canvasstudio", "open_painting"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPainting> CODEC = new StreamCodec<>() {
        @Override public OpenPainting decode(RegistryFriendlyByteBuf b){ return new OpenPainting(b.readBoolean()? InteractionHand.OFF_HAND:InteractionHand.MAIN_HAND, b.readUUID()); }
        @Override public void encode(RegistryFriendlyByteBuf b, OpenPainting p){ b.writeBoolean(p.hand==InteractionHand.OFF_HAND); b.writeUUID(p.request); }
    };
    @Override public Type<? extends CustomPacketPayload> type(){ return TYPE; }
    /**
     * Payloads whose sender is not a ServerPlayer are ignored, so the open only runs for a
     * server-side player.
     */
    public static void handle(OpenPainting p, IPayloadContext context){ if(context.player() instanceof ServerPlayer player) StudioService.openHeld(player,p.hand,p.request); }
    public static boolean claim(ServerPlayer p, InteractionHand hand, ItemStack held, UUID token){
        // Returns false when StudioSessions.validate yields null for this hand and token;
        // otherwise it closes the player's session and returns true.
        StudioSessions.Session s=StudioSessions.validate(p, hand, token, false);
        if(s==null) return false; StudioSessions.close(p); return true;
    }
}
