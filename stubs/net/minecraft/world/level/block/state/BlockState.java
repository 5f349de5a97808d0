// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a placed block, solid or not.
package net.minecraft.world.level.block.state;

public record BlockState(String name, boolean isSolid) {}
