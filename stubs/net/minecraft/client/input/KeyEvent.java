// Stand-in for Minecraft's net.minecraft.client.input.KeyEvent: a key press (GLFW key codes, such as 90
// for Z and 256 for Escape) with the modifier keys held (GLFW bit 2: control).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasControlDown() { return (modifiers & 2) != 0; }
}
