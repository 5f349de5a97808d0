// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType.
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name) {}
