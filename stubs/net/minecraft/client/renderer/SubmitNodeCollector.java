// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector: where renderers hand in
// what they draw; custom geometry is a callback that writes vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface SubmitNodeCollector {
    interface CustomGeometryRenderer { void render(PoseStack.Pose pose, VertexConsumer consumer); }
    void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer);
}
