// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: paints fills and text into an
// image the size of the GUI, and keeps the text drawn, in order, for whoever reads the screen.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D g;
    public final List<String> texts = new ArrayList<>();
    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }
    public BufferedImage image() { return image; }
    public int guiWidth() { return image.getWidth(); }
    public int guiHeight() { return image.getHeight(); }
    /** Fills the rectangle between the two corners with an ARGB colour, blending by its alpha. */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        g.setColor(new Color(color, true)); g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if (shadow) { g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true)); g.drawString(text, x + 1, y + 8); }
        g.setColor(new Color(color, true)); g.drawString(text, x, y + 7);
    }
    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color, true); }
}
