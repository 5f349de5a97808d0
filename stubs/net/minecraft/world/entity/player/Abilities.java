// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;

public final class Abilities {
    /** False in adventure mode. */
    public boolean mayBuild = true;
}
