// Stand-in for Minecraft's net.minecraft.world.InteractionResult: whether a click did something.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
