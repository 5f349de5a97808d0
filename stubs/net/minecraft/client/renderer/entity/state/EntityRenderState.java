// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.EntityRenderState: what a renderer
// took from its entity for one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
}
