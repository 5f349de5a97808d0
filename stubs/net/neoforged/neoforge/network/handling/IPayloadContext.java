// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: who sent a payload,
// and the way back to them.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
    void reply(CustomPacketPayload payload);
}
