// Stand-in for Minecraft's net.minecraft.client.gui.Font: every character is 6 pixels wide.
package net.minecraft.client.gui;

public final class Font {
    public int width(String text) { return text.length() * 6; }
    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int width) { return text.substring(0, Math.max(0, Math.min(text.length(), width / 6))); }
}
