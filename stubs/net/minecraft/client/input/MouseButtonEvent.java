// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonEvent: a mouse button at a GUI point
// (0 left, 1 right, 2 middle), with the modifier keys held (GLFW bit 1: shift).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public boolean hasShiftDown() { return (modifiers & 1) != 0; }
}
