/*
 * Drawing operations that change the active layer of an Artwork, addressing pixels as y * 128 + x.
 * Every stroke and shape ends in pixel(), which clips to the canvas and repeats the write across
 * the mirror axes. line steps through points and places a brush square or a spray burst at each
 * one. shape builds rectangles and ellipses from lines, stamps or filled scans, and flood runs a
 * breadth-first fill from each mirrored seed.
 */
package studio.lorritra.client.art;

import java.util.ArrayDeque;
import java.util.Random;

public final class PixelTools {
	public enum Tool { BRUSH, ERASER, FILL, LINE, RECTANGLE, FILLED_RECTANGLE, ELLIPSE, FILLED_ELLIPSE, EYEDROPPER, DOTTED, DASHED, SPRAY }
	private PixelTools() {}
	/**
	 * Rounds to the nearest multiple of step and clamps to 0..127; value 13 with step 4 gives
	 * round(3.25) = 3, so 12.
	 */
	public static int snap(int value, int step) { return Math.max(0, Math.min(127, Math.round(value / (float) step) * step)); }

	/**
	 * mirrorX reflects to column 127 - x and mirrorY to row 127 - y; with both on, one call writes
	 * four points.
	 */
	public static void pixel(Artwork artwork, int x, int y, byte color) {
		write(artwork.pixels(), x, y, color);
		if (artwork.mirrorX) write(artwork.pixels(), 127 - x, y, color);
		if (artwork.mirrorY) write(artwork.pixels(), x, 127 - y, color);
		if (artwork.mirrorX && artwork.mirrorY) write(artwork.pixels(), 127 - x, 127 - y, color);
	}
	/**
	 * Writes that fall outside the canvas are dropped silently.
	 */
	private static void write(byte[] pixels, int x, int y, byte color) { if (x >= 0 && x < 128 && y >= 0 && y < 128) pixels[y * 128 + x] = color; }
	/**
	 * Draws a brush-sized square; brush 2 at (10, 10) covers x and y 9..10, so even sizes lean up
	 * and left.
	 */
	public static void stamp(Artwork artwork, int x, int y, byte color) {
		for (int py = y - artwork.brush / 2; py < y - artwork.brush / 2 + artwork.brush; py++)
			for (int px = x - artwork.brush / 2; px < x - artwork.brush / 2 + artwork.brush; px++) pixel(artwork, px, py, color);
	}
	/**
	 * Takes one point per step along the longer axis, using truncating integer division. phase
	 * continues the pattern across joined segments: DOTTED draws every fourth step and DASHED
	 * draws 6 steps on, 4 off.
	 */
	public static void line(Artwork artwork, int x0, int y0, int x1, int y1, byte color, Tool tool, int phase) {
		int count = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
		for (int i = 0; i <= count; i++) {
			int traveled = phase + i;
			if (tool == Tool.DOTTED && traveled % 4 != 0) continue;
			if (tool == Tool.DASHED && traveled % 10 >= 6) continue;
			int x = count == 0 ? x0 : x0 + (x1 - x0) * i / count, y = count == 0 ? y0 : y0 + (y1 - y0) * i / count;
			if (tool == Tool.SPRAY) {
				// The seed comes from position and step, so redrawing the same stroke scatters the
				// same pixels.
				Random random = new Random(traveled * 73471L + x * 31 + y);
				for (int n = 0; n < Math.max(2, artwork.brush); n++)
					pixel(artwork, x + random.nextInt(artwork.brush * 2 + 1) - artwork.brush, y + random.nextInt(artwork.brush * 2 + 1) - artwork.brush, color);
			} else stamp(artwork, x, y, color);
		}
	}
	public static void shape(Artwork artwork, Tool tool, int ax, int ay, int bx, int by, byte color) {
		// Corners may come in any order; they are sorted into a box first.
		int left = Math.min(ax, bx), right = Math.max(ax, bx), top = Math.min(ay, by), bottom = Math.max(ay, by);
		if (tool == Tool.LINE) { line(artwork, ax, ay, bx, by, color, Tool.BRUSH, 0); return; }
		if (tool == Tool.RECTANGLE || tool == Tool.FILLED_RECTANGLE) {
			if (tool == Tool.FILLED_RECTANGLE) for (int y = top; y <= bottom; y++) for (int x = left; x <= right; x++) pixel(artwork, x, y, color);
			else {
				line(artwork, left, top, right, top, color, Tool.BRUSH, 0); line(artwork, right, top, right, bottom, color, Tool.BRUSH, 0);
				line(artwork, right, bottom, left, bottom, color, Tool.BRUSH, 0); line(artwork, left, bottom, left, top, color, Tool.BRUSH, 0);
			}
			return;
		}
		double radiusX = (right - left) / 2.0, radiusY = (bottom - top) / 2.0, cx = (left + right) / 2.0, cy = (top + bottom) / 2.0;
		// A zero-width or zero-height box draws a straight line instead.
		if (radiusX == 0 || radiusY == 0) { line(artwork, left, top, right, bottom, color, Tool.BRUSH, 0); return; }
		if (tool == Tool.FILLED_ELLIPSE) {
			for (int y = top; y <= bottom; y++) for (int x = left; x <= right; x++)
				if (Math.pow((x - cx) / radiusX, 2) + Math.pow((y - cy) / radiusY, 2) <= 1.001) pixel(artwork, x, y, color);
		} else {
			// At least 16 stamps, or about 8 per unit of the larger radius; a radius of 10 gives
			// 80.
			int segments = Math.max(16, (int) (Math.max(radiusX, radiusY) * 8));
			for (int step = 0; step < segments; step++) {
				double angle = Math.PI * 2 * step / segments;
				stamp(artwork, (int) Math.round(cx + radiusX * Math.cos(angle)), (int) Math.round(cy + radiusY * Math.sin(angle)), color);
			}
		}
	}
	public static void flood(Artwork artwork, int x, int y, byte color) {
		fill(artwork, x, y, color);
		if (artwork.mirrorX) fill(artwork, 127 - x, y, color);
		if (artwork.mirrorY) fill(artwork, x, 127 - y, color);
		if (artwork.mirrorX && artwork.mirrorY) fill(artwork, 127 - x, 127 - y, color);
	}
	/**
	 * Four-way breadth-first fill over pixels equal to the seed value; the seed must lie on the
	 * canvas, because its index is not clipped.
	 */
	private static void fill(Artwork artwork, int x, int y, byte color) {
		byte[] pixels = artwork.pixels(); byte old = pixels[y * 128 + x]; if (old == color) return;
		ArrayDeque<Integer> open = new ArrayDeque<>(); open.add(y * 128 + x); pixels[y * 128 + x] = color;
		while (!open.isEmpty()) {
			int index = open.removeFirst(), px = index % 128, py = index / 128;
			if (px > 0) offer(pixels, open, index - 1, old, color);
			if (px < 127) offer(pixels, open, index + 1, old, color);
			if (py > 0) offer(pixels, open, index - 128, old, color);
			if (py < 127) offer(pixels, open, index + 128, old, color);
		}
	}
	private static void offer(byte[] pixels, ArrayDeque<Integer> open, int index, byte old, byte color) {
		// Pixels are recoloured when queued, so none is queued twice and the loop ends.
		if (pixels[index] == old) { pixels[index] = color; open.add(index); }
	}
}
