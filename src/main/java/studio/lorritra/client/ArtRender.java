/*
 * Draws a 128x128 image into a square screen area, taking colors either as palette indices or as
 * packed colors. Both entry points feed one sampling routine that merges horizontal runs of equal
 * color into single fills.
 */
package studio.lorritra.client;

import java.util.function.IntUnaryOperator;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Draws a 128x128 image scaled into a square, merging runs of equal color into single fills. */
final class ArtRender {
    static void draw(GuiGraphicsExtractor graphics, byte[] pixels, int[] palette, int x, int y, int displaySize) {
        drawPixels(graphics, index -> palette[Byte.toUnsignedInt(pixels[index])], x, y, displaySize);
    }

    static void draw(GuiGraphicsExtractor graphics, int[] pixels, int x, int y, int displaySize) {
        drawPixels(graphics, index -> pixels[index], x, y, displaySize);
    }

    private static void drawPixels(
            GuiGraphicsExtractor graphics,
            IntUnaryOperator colorAt,
            int x,
            int y,
            int displaySize
    ) {
        // There are at most 128 sampled cells per side, so a display larger than 128 samples each
        // source pixel once and stretches it over several screen pixels.
        int size = Math.min(128, displaySize);
        for (int sourceY = 0; sourceY < size; sourceY++) {
            // Nearest-neighbour sampling: with size 64, cell row 10 reads source row 10 * 128 / 64
            // = 20.
            int sourceRow = sourceY * 128 / size;
            for (int sourceX = 0; sourceX < size;) {
                int startX = sourceX;
                int color = colorAt.applyAsInt(sourceRow * 128 + sourceX * 128 / size);
                // The do-while always consumes at least one cell, then extends the run while the
                // next sampled color matches. A uniform row becomes a single fill.
                do sourceX++;
                while (sourceX < size
                        && colorAt.applyAsInt(sourceRow * 128
                        + sourceX * 128 / size) == color);
                // Edges come from cell indices scaled by displaySize / size with integer division,
                // so neighbouring fills share borders and leave no gaps.
                graphics.fill(x + startX * displaySize / size, y + sourceY * displaySize / size,
                        x + sourceX * displaySize / size, y + (sourceY + 1) * displaySize / size, color);
            }
        }
    }
}
