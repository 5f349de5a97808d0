// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.ItemFrameRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.core.Direction;

/**
 * Holds only the frame's facing, which stays NORTH until extracted.
 */
public class ItemFrameRenderState extends EntityRenderState {
    public Direction direction = Direction.NORTH;
}
