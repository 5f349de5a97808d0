// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player as the server sees it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public final class ServerPlayer extends Player {
    private final PermissionSet permissions;
    /** The chat and action-bar lines this player has been sent, oldest first. */
    public final List<String> messages = new ArrayList<>();
    public ServerPlayer(ServerLevel level, String name, UUID uuid, int operatorLevel) {
        super(level, name, uuid, new Inventory(), new Abilities()); permissions = new PermissionSet(operatorLevel);
    }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public PermissionSet permissions() { return permissions; }
    public void sendSystemMessage(Component message, boolean overlay) { messages.add(message.getString()); }
}
