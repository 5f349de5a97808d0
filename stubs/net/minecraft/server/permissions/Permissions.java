// Stand-in for Minecraft's net.minecraft.server.permissions.Permissions: permission levels (2 = game master).
package net.minecraft.server.permissions;

public final class Permissions {
    public record Permission(int level) {}
    public static final Permission COMMANDS_GAMEMASTER = new Permission(2);
    private Permissions() {}
}
