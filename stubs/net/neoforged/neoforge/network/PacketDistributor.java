// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: server to client.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Handled on the turn of the client that plays as this player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.clientOf(player);
        // The payload is handled in-process on the client's executor, not sent over a connection
        // as in NeoForge.
        PayloadRegistrar.send(false, payload, client::execute, new IPayloadContext() {
            public Player player() { return client.player; }
            public void reply(CustomPacketPayload answer) { ClientPacketDistributor.sendToServer(answer); }
        });
    }
    private PacketDistributor() {}
}
