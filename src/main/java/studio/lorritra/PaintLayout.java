/*
 * Resamples a 128x128 pixel array by nearest neighbour to suit a painting's width-to-height ratio,
 * and fills pixels that fall outside the source with the value 34.
 */
package studio.lorritra;

/** Maps the 128x128 pixels onto a painting's aspect: 0 stretches, 1 fits with padding, 2 crops. */
public final class PaintLayout {
    private PaintLayout() {}

    public static byte[] apply(byte[] pixels, PaintingSize size, int mode) {
        ArtBundle.validatePixels(pixels);
        if (mode < 0 || mode > 2) throw new IllegalArgumentException("Invalid layout");
        if (mode == 0 || size.width() == size.height()) return pixels.clone();
        byte[] out = new byte[ArtBundle.PIXELS];
        double aspect = (double) size.width() / size.height();
        // Worked case for width 2 and height 1 (aspect 2). Fit gives sx 2 and sy 1, so x 0 maps to
        // u of about -0.49 and is filled, while x 32 maps to u of about 0.008. Crop gives sx 1 and
        // sy 0.5, so only source rows 32 to 95 are sampled.
        double sx = mode == 1 ? Math.max(1.0, aspect) : Math.min(1.0, aspect);
        double sy = mode == 1 ? Math.max(1.0, 1.0 / aspect) : Math.min(1.0, 1.0 / aspect);
        for (int y=0; y<128; y++) {
            for (int x=0; x<128; x++) {
                double u = (((x + .5)/128.0) - .5) * sx + .5;
                double v = (((y + .5)/128.0) - .5) * sy + .5;
                out[y*128+x] = u < 0 || u >= 1 || v < 0 || v >= 1 ? 34
                        : pixels[Math.min(127,(int)(v*128.0))*128
                        + Math.min(127,(int)(u*128.0))];
            }
        }
        return out;
    }
}
