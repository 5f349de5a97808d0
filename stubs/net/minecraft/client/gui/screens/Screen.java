// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: widgets, input handed to them, and
// Escape closing the screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }
    public Component getTitle() { return title; }
    /** Called each time the screen is shown: sizes it and builds its widgets anew. */
    public final void init(Minecraft minecraft, int width, int height) { this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height; clearWidgets(); init(); }
    protected void init() {}
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { widgets.add(widget); return widget; }
    protected void clearWidgets() { widgets.clear(); focused = null; }
    public List<AbstractWidget> children() { return List.copyOf(widgets); }
    public void tick() {}
    public void removed() {}
    public void onClose() { minecraft.setScreenAndShow(null); }
    public boolean isPauseScreen() { return true; }
    public boolean shouldCloseOnEsc() { return true; }
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) { for (AbstractWidget w : children()) w.extractRenderState(graphics, mouseX, mouseY, partialTick); }

    /** The topmost widget under the mouse takes the click and the focus. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        List<AbstractWidget> all = children();
        for (int i = all.size() - 1; i >= 0; i--) {
            AbstractWidget w = all.get(i);
            if (!w.isMouseOver(event.x(), event.y())) continue;
            if (focused != null) focused.setFocused(false);
            focused = w; w.setFocused(true);
            if (w.mouseClicked(event, doubleClick)) return true;
        }
        return false;
    }
    public boolean mouseReleased(MouseButtonEvent event) { return false; }
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) { return false; }
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 256 && shouldCloseOnEsc()) { onClose(); return true; }
        // Minecraft's Screen also moves focus on Tab and arrow keys here; this stub does not.
        return focused != null && focused.keyPressed(event);
    }
    public boolean charTyped(CharacterEvent event) { return focused != null && focused.charTyped(event); }
}
