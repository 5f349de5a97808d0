// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the player a client plays as. It
// holds the very inventory and abilities of its server player, which the real game keeps in sync.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer server) { super(level, server.getName().getString(), server.getUUID(), server.getInventory(), server.getAbilities()); }
}
