package studio.lorritra.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import studio.lorritra.ServerRules;

/**
 * Ranks the registry's items by how closely each item's texture (textures/item/<path>.png in its
 * namespace) matches the drawing. Both are reduced to 16 x 16 cells over white, the canvas's ground.
 */
final class ItemMatcher {
    /** score is the mean squared RGB difference per cell: 0 is identical, lower is closer. */
    record Match(String id, double score) {}
    /** The most matches kept. */
    static final int LIMIT = 24;
    private ItemMatcher() {}

    /** Items without a texture, and those that ServerRules.permits refuses, are left out. */
    static List<Match> match(ResourceManager resources, byte[] drawing, int[] palette) {
        int[] target = new int[256];
        for (int i = 0; i < target.length; i++) target[i] = average((x, y) -> palette[Byte.toUnsignedInt(drawing[y * 128 + x])], i % 16 * 8, i / 16 * 8, 8);
        List<Match> matches = new ArrayList<>();
        for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
            if (!ServerRules.permits(id.toString())) continue;
            Optional<Resource> texture = resources.getResource(Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png"));
            if (texture.isEmpty()) continue;
            BufferedImage image;
            try (InputStream input = texture.get().open()) { image = PaintingImport.read(input); } catch (IOException unreadable) { continue; }
            long total = 0;
            for (int i = 0; i < target.length; i++) {
                int cellX = i % 16, cellY = i / 16;
                int cell = average((x, y) -> image.getRGB(x * image.getWidth() / 128, y * image.getHeight() / 128), cellX * 8, cellY * 8, 8);
                total += ImageImport.distance(cell, target[i]);
            }
            matches.add(new Match(id.toString(), total / 256.0));
        }
        matches.sort(Comparator.comparingDouble(Match::score));
        return List.copyOf(matches.subList(0, Math.min(LIMIT, matches.size())));
    }

    private interface Colors { int at(int x, int y); }

    /** The average of a square of 128 x 128 canvas positions, each colour laid over white by its alpha. */
    private static int average(Colors colors, int left, int top, int side) {
        long r = 0, g = 0, b = 0;
        for (int y = top; y < top + side; y++) for (int x = left; x < left + side; x++) {
            int c = colors.at(x, y), a = c >>> 24;
            r += ((c >> 16 & 255) * a + 255 * (255 - a)) / 255; g += ((c >> 8 & 255) * a + 255 * (255 - a)) / 255; b += ((c & 255) * a + 255 * (255 - a)) / 255;
        }
        int n = side * side;
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }
}
