// Stand-in for Minecraft's net.minecraft.client.gui.Gui: knows the screen that is showing.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    private Screen screen;
    public Screen screen() { return screen; }
    public void setScreen(Screen screen) { this.screen = screen; }
}
