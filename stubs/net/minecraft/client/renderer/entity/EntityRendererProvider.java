// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: makes a renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    final class Context {}
    EntityRenderer<T, ?> create(Context context);
}
