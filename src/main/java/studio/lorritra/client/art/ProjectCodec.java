/*
 * Turns an Artwork into a big-endian binary project and back. Later format versions add fields at
 * the end, and decode reads versions 1 to 4, reading only the fields each version has. encode
 * always writes version 4 and decodes its own output before returning it, so every check in decode
 * also guards what gets written. Names, palette values, counts and settings are validated on both
 * sides and fail with IOException.
 */
package studio.lorritra.client.art;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import studio.lorritra.PaintOptions;
import studio.lorritra.PaintingSize;

public final class ProjectCodec {
	/**
	 * 8 << 20 is 8 MiB; larger input is rejected before any parsing.
	 */
	public static final int MAX_BYTES = 8 << 20;
	public static final int MAGIC = 'C' << 24 | 'S' << 16 | 'P' << 8 | '1';
	public static final int VERSION = 4;
	private ProjectCodec() {}

	public static byte[] encode(Artwork artwork) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			// The header is the magic number, the version, then a width and height that are always
			// 128.
			out.writeInt(MAGIC); out.writeInt(VERSION); out.writeInt(128); out.writeInt(128);
			// The order of these fields must match decode's version-2 branch exactly.
			out.writeUTF(text(artwork.title)); out.writeInt(artwork.active); out.writeInt(artwork.brush); out.writeInt(artwork.snap);
			out.writeBoolean(artwork.grid); out.writeBoolean(artwork.mirrorX); out.writeBoolean(artwork.mirrorY);
			out.writeUTF(artwork.tool); out.writeByte(artwork.selected); out.writeInt(artwork.layers.size());
			for (Artwork.Layer layer : artwork.layers) {
				out.writeUTF(text(layer.name)); out.writeBoolean(layer.visible); checkPixels(layer.pixels); out.write(layer.pixels);
			}
			out.writeBoolean(artwork.original != null);
			if (artwork.original != null) {
				if (artwork.original.length != Artwork.PIXELS) throw new IOException("Invalid source image");
				for (int color : artwork.original) out.writeInt(color);
			}
			// Syncing here makes the timeline include live edits and ensures it has at least one
			// frame.
			artwork.syncFrame();
			if (!PaintingSize.valid(artwork.wallWidth, artwork.wallHeight)) throw new IOException("Invalid wall size");
			out.writeByte(artwork.wallWidth); out.writeByte(artwork.wallHeight);
			// Display options go through PaintOptions; decode turns an IllegalArgumentException
			// from this constructor into an IOException.
			PaintOptions options = new PaintOptions(artwork.frameStyle, artwork.fitMode, artwork.frameDelay, artwork.locked);
			out.writeByte(options.frame()); out.writeByte(options.fit()); out.writeByte(options.delay()); out.writeBoolean(options.locked());
			// The frame count and the index are single bytes, which the 16-frame limit keeps in
			// range.
			out.writeByte(artwork.timeline.size()); out.writeByte(artwork.animationIndex);
			if (artwork.timeline.isEmpty() || artwork.timeline.size() > Artwork.MAX_FRAMES)
				throw new IOException("Invalid animation count");
			for (Artwork.Frame frame : artwork.timeline) {
				out.writeByte(frame.layers.size()); out.writeByte(frame.active);
				for (Artwork.Layer layer : frame.layers) {
					out.writeUTF(text(layer.name)); out.writeBoolean(layer.visible); checkPixels(layer.pixels); out.write(layer.pixels);
				}
				out.writeBoolean(frame.original != null);
				if (frame.original != null) {
					if (frame.original.length != Artwork.PIXELS) throw new IOException("Invalid source image");
					for (int color : frame.original) out.writeInt(color);
				}
			}
		}
		byte[] encoded = bytes.toByteArray();
		decode(encoded); // Never write a project that this same editor cannot reopen.
		return encoded;
	}

	public static Artwork decode(byte[] bytes) throws IOException {
		if (bytes.length > MAX_BYTES) throw new IOException("Project exceeds 8 MiB");
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
			// Version gates: 1 holds one raw pixel plane, 2 adds editor settings, layers and
			// original data, 3 adds wall size, and 4 adds display options and the timeline.
			if (in.readInt() != MAGIC) throw new IOException("Not a Canvas Studio project");
			int version = in.readInt();
			if (version < 1 || version > VERSION) throw new IOException("Unsupported project version: " + version);
			if (in.readInt() != 128 || in.readInt() != 128) throw new IOException("Only 128 x 128 projects are supported");
			// Starting from a fresh Artwork lets fields an older version lacks keep their
			// defaults; a version-2 file gets a 1 by 1 wall size.
			Artwork artwork = new Artwork();
			artwork.title = text(in.readUTF());
			if (version == 1) {
				byte[] linearPixels = new byte[Artwork.PIXELS]; in.readFully(linearPixels); checkPixels(linearPixels);
				artwork.layers.clear(); artwork.layers.add(new Artwork.Layer("Background", linearPixels));
			} else {
				artwork.active = in.readInt(); artwork.brush = in.readInt(); artwork.snap = in.readInt(); artwork.grid = in.readBoolean();
				artwork.mirrorX = in.readBoolean(); artwork.mirrorY = in.readBoolean(); artwork.tool = in.readUTF(); artwork.selected = in.readByte();
				// The stored tool must name a PixelTools.Tool constant.
				try { PixelTools.Tool.valueOf(artwork.tool); } catch (IllegalArgumentException unknown) { throw new IOException("Unknown drawing tool"); }
				// Brush must be 1..16, snap 1..32, and the selected colour 4..247.
				if (artwork.brush < 1 || artwork.brush > 16 || artwork.snap < 1 || artwork.snap > 32
						|| Byte.toUnsignedInt(artwork.selected) < 4 || Byte.toUnsignedInt(artwork.selected) > 247)
					throw new IOException("Invalid editor settings");
				int layerCount = in.readInt();
				// active is checked against the count before the layers are read.
				if (layerCount < 1 || layerCount > Artwork.MAX_LAYERS || artwork.active < 0 || artwork.active >= layerCount)
					throw new IOException("Invalid layer count or selection");
				artwork.layers.clear();
				for (int t = 0; t < layerCount; t++) {
					String name = text(in.readUTF()); boolean visible = in.readBoolean();
					byte[] layerPixels = new byte[Artwork.PIXELS]; in.readFully(layerPixels); checkPixels(layerPixels);
					Artwork.Layer layer = new Artwork.Layer(name, layerPixels); layer.visible = visible; artwork.layers.add(layer);
				}
				if (in.readBoolean()) {
					artwork.original = new int[Artwork.PIXELS];
					// These values are read as they are, without range checks.
					for (int t = 0; t < artwork.original.length; t++) artwork.original[t] = in.readInt();
				}
			}
			if (version >= 3) {
				artwork.wallWidth = in.readUnsignedByte(); artwork.wallHeight = in.readUnsignedByte();
				if (!PaintingSize.valid(artwork.wallWidth, artwork.wallHeight)) throw new IOException("Invalid wall size");
			}
			if (version >= 4) {
				try {
					PaintOptions options = new PaintOptions(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readBoolean());
					artwork.frameStyle = options.frame(); artwork.fitMode = options.fit();
					artwork.frameDelay = options.delay(); artwork.locked = options.locked();
				} catch (IllegalArgumentException invalid) { throw new IOException("Invalid display settings", invalid); }
				int frameCount = in.readUnsignedByte(); artwork.animationIndex = in.readUnsignedByte();
				// Frame and layer counts are unsigned bytes, limited here to the Artwork maximums.
				if (frameCount < 1 || frameCount > Artwork.MAX_FRAMES || artwork.animationIndex >= frameCount)
					throw new IOException("Invalid animation selection");
				for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
					Artwork.Frame frame = new Artwork.Frame();
					int layerCount = in.readUnsignedByte(); frame.active = in.readUnsignedByte();
					if (layerCount < 1 || layerCount > Artwork.MAX_LAYERS || frame.active >= layerCount)
						throw new IOException("Invalid frame layers");
					for (int t = 0; t < layerCount; t++) {
						String name = text(in.readUTF()); boolean visible = in.readBoolean();
						byte[] layerPixels = new byte[Artwork.PIXELS]; in.readFully(layerPixels); checkPixels(layerPixels);
						Artwork.Layer layer = new Artwork.Layer(name, layerPixels); layer.visible = visible; frame.layers.add(layer);
					}
					if (in.readBoolean()) {
						frame.original = new int[Artwork.PIXELS];
						for (int t = 0; t < frame.original.length; t++) frame.original[t] = in.readInt();
					}
					artwork.timeline.add(frame);
				}
				// For version 4 the timeline is authoritative and replaces the layers read above.
				// Older files leave the timeline empty until the first syncFrame builds it from
				// the live layers.
				artwork.loadFrame();
			}
			// Trailing bytes after the last expected field make the project invalid.
			if (in.available() != 0) throw new IOException("Unexpected project data");
			return artwork;
		} catch (EOFException truncated) { throw new IOException("Incomplete project file", truncated); }
	}

	/**
	 * Rejects null, names longer than 64 UTF-16 units, control characters and code point 0xa7.
	 */
	private static String text(String value) throws IOException {
		if (value == null || value.length() > 64 || value.codePoints().anyMatch(codePoint -> Character.isISOControl(codePoint) || codePoint == 0xa7))
			throw new IOException("Invalid project or layer name (maximum 64 characters)");
		return value;
	}
	/**
	 * 0 is allowed, as are 4..247; values 1 to 3 and 248 upward are rejected.
	 */
	private static void checkPixels(byte[] pixels) throws IOException {
		if (pixels.length != Artwork.PIXELS) throw new IOException("Invalid pixel count");
		for (byte value : pixels) {
			int color = Byte.toUnsignedInt(value); if (color != 0 && (color < 4 || color > 247)) throw new IOException("Invalid map palette index");
		}
	}
}
