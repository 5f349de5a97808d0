// Stand-in for Minecraft's net.minecraft.world.entity.decoration.painting.PaintingVariant: a painting
// motive, its size in blocks and its texture id (textures/painting/<path>.png).
package net.minecraft.world.entity.decoration.painting;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record PaintingVariant(int width, int height, Identifier assetId, Optional<Component> title) {}
