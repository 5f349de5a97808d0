// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: a one-line text field that takes
// typed characters while focused (control characters and the section sign are dropped) and Backspace.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); this.font = font; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; if (value.length() > maxLength) setValue(value); }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }
    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; if (responder != null) responder.accept(value); }
    /**
     * Always appends at the end; Minecraft's EditBox inserts at the cursor and replaces any
     * selection.
     */
    public void insertText(String text) { setValue(value + text.replaceAll("[\\p{Cntrl}\u00a7]", "")); }
    @Override protected void onClick(MouseButtonEvent event) { setFocused(true); }
    @Override public boolean charTyped(CharacterEvent event) { if (!isFocused()) return false; insertText(Character.toString(event.codepoint())); return true; }
    @Override public boolean keyPressed(KeyEvent event) {
        // Backspace alone is handled, removing the last character; Minecraft's EditBox also
        // handles arrows, Delete, Home and End.
        if (!isFocused() || event.key() != 259 || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1)); return true;
    }
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, 0xFF000000);
        g.text(font, font.plainSubstrByWidth(value, getWidth() - 8), getX() + 4, getY() + (getHeight() - 8) / 2, 0xFFE0E0E0, true);
    }
}
