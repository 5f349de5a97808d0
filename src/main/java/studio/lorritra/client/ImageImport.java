package studio.lorritra.client;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import studio.lorritra.client.art.Artwork;

/** Brings a picked image onto the canvas: squared to 128 x 128, then reduced to map colours. */
final class ImageImport {
    private ImageImport() {}

    /**
     * Fit scales the whole image into the square and pads the rest with transparency; crop scales the
     * centre square to fill it. A 300 x 150 image fits as 128 x 64 at rows 32 to 95, or crops to its
     * middle 150 x 150.
     */
    static BufferedImage square(BufferedImage image, boolean crop) {
        int w = image.getWidth(), h = image.getHeight(), side = Math.min(w, h);
        BufferedImage out = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (crop) g.drawImage(image, 0, 0, 128, 128, (w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2, null);
        else {
            int sw = Math.max(1, w * 128 / Math.max(w, h)), sh = Math.max(1, h * 128 / Math.max(w, h));
            g.drawImage(image, (128 - sw) / 2, (128 - sh) / 2, sw, sh, null);
        }
        g.dispose();
        return out;
    }

    /**
     * The nearest paintable map colour (bytes 4 to 247, by squared RGB distance in palette) for each of the
     * 16384 pixels; a pixel under half opacity becomes 0, transparent.
     */
    static byte[] quantize(BufferedImage image, int[] palette) {
        byte[] out = new byte[Artwork.PIXELS];
        Map<Integer, Byte> nearest = new HashMap<>();
        for (int i = 0; i < out.length; i++) {
            int argb = image.getRGB(i % 128, i / 128);
            if (argb >>> 24 < 128) continue;
            out[i] = nearest.computeIfAbsent(argb & 0xFFFFFF, rgb -> {
                int best = 4; long bestDistance = Long.MAX_VALUE;
                for (int c = 4; c <= 247; c++) {
                    if (palette[c] == 0) continue;
                    long d = distance(rgb, palette[c]);
                    if (d < bestDistance) { bestDistance = d; best = c; }
                }
                return (byte) best;
            });
        }
        return out;
    }

    static long distance(int a, int b) {
        int dr = (a >> 16 & 255) - (b >> 16 & 255), dg = (a >> 8 & 255) - (b >> 8 & 255), db = (a & 255) - (b & 255);
        return (long) dr * dr + (long) dg * dg + (long) db * db;
    }
}
