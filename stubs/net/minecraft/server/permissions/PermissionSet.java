// Stand-in for Minecraft's net.minecraft.server.permissions.PermissionSet: what a player may do, by
// operator level (0 for a plain player, 4 for a full operator).
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permissions.Permission permission) { return level >= permission.level(); }
}
