// Stand-in for NeoForge's net.neoforged.neoforge.client.network.ClientPacketDistributor: client to server.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    /** Sent from the current client as its player; handled on the server's turn. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().connection;
        // Unlike NeoForge, which sends over the connection, this stub round-trips the payload
        // through its codec and handles it in-process on the server's executor.
        PayloadRegistrar.send(true, payload, sender.level().getServer()::execute, new IPayloadContext() {
            public Player player() { return sender; }
            public void reply(CustomPacketPayload answer) { PacketDistributor.sendToPlayer(sender, answer); }
        });
    }
    private ClientPacketDistributor() {}
}
