package studio.lorritra.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Reads PNG or JPEG images and scales painting textures onto the 128 x 128 canvas. */
final class PaintingImport {
    private PaintingImport() {}

    static BufferedImage read(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) throw new IOException("Not a PNG or JPEG image");
        return image;
    }

    /**
     * Stretches to 128 x 128 by nearest pixel, so a 32 x 16 texture keeps its pixels crisp; the painting's
     * wall size (Stretch layout) brings the aspect back.
     */
    static BufferedImage square(BufferedImage image) {
        BufferedImage out = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 128; y++) for (int x = 0; x < 128; x++) out.setRGB(x, y, image.getRGB(x * image.getWidth() / 128, y * image.getHeight() / 128));
        return out;
    }
}
