// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu. The stand-in's client reads the
// server's inventory directly, so there is nothing left to send.
package net.minecraft.world.inventory;

public final class InventoryMenu {
    public void broadcastChanges() {}
}
