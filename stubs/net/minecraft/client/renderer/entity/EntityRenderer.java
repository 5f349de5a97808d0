// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: each frame it extracts a
// state from the entity, then submits what to draw. The stand-in has no drawing pipeline of its own.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}
    public abstract S createRenderState();
    public void extractRenderState(T entity, S state, float partialTick) { state.x = entity.position().x(); state.y = entity.position().y(); state.z = entity.position().z(); }
    public Vec3 getRenderOffset(S state) { return Vec3.ZERO; }
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {}
}
