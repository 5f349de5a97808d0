// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemFrameRenderer; the frame and its item
// are the game's own drawing, which the stand-in leaves out.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.ItemFrameRenderState;
import net.minecraft.world.entity.decoration.ItemFrame;

public class ItemFrameRenderer<T extends ItemFrame> extends EntityRenderer<T, ItemFrameRenderState> {
    public ItemFrameRenderer(EntityRendererProvider.Context context) { super(context); }
    @Override public ItemFrameRenderState createRenderState() { return new ItemFrameRenderState(); }
    @Override public void extractRenderState(T frame, ItemFrameRenderState state, float partialTick) { super.extractRenderState(frame, state, partialTick); state.direction = frame.getDirection(); }
}
