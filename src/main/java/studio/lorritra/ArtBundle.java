/*
 * Holds an artwork of a title, size, options and one to 16 frames of map colour bytes, and
 * converts it to and from a binary file. encode writes a magic number, the title, size and option
 * bytes, the frame count and each frame's raw pixels. decode reads them in the same order and
 * rebuilds the record through its constructor, so both paths apply the same checks.
 */
package studio.lorritra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public record ArtBundle(String title, PaintingSize size, PaintOptions options, List<byte[]> frames) {
    /**
     * MAX_FILE is 16 full frames of 16384 bytes plus 1024 spare bytes for the header.
     */
    public static final int PIXELS = 16384, MAX_FRAMES = 16, MAX_FILE = 263168;
    public ArtBundle {
        if (title == null || title.length() > 64 || title.codePoints().anyMatch(c -> Character.isISOControl(c) || c == '§') || size == null || options == null || frames == null || frames.isEmpty() || frames.size() > MAX_FRAMES) throw new IllegalArgumentException("Invalid artwork");
        // Frames are cloned and the list is made unmodifiable, so later changes to the caller's
        // arrays do not reach the record.
        List<byte[]> copy = new ArrayList<>(); for (byte[] p : frames) { validatePixels(p); copy.add(p.clone()); } frames = List.copyOf(copy);
    }
    /**
     * Bytes are read unsigned, so 0 to 247 pass and 248 to 255 are rejected; a null or
     * wrong-length array fails first.
     */
    public static void validatePixels(byte[] p) { if (p == null || p.length != PIXELS) throw new IllegalArgumentException("Invalid pixel count"); for (byte b : p) { int c = Byte.toUnsignedInt(b); if (c > 247) throw new IllegalArgumentException("Invalid map color"); } }
    // File header magic "CSA1"
    public byte[] encode() throws IOException { ByteArrayOutputStream bytes = new ByteArrayOutputStream(); try (DataOutputStream out = new DataOutputStream(bytes)) { out.writeInt(0x43534131); out.writeUTF(title); out.writeByte(size.width()); out.writeByte(size.height()); out.writeByte(options.frame()); out.writeByte(options.fit()); out.writeByte(options.delay()); out.writeBoolean(options.locked()); out.writeByte(frames.size()); for (byte[] p : frames) out.write(p); } return bytes.toByteArray(); }
    public static ArtBundle decode(byte[] bytes) throws IOException {
        if (bytes.length > MAX_FILE) throw new IOException("Artwork too large");
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            if (in.readInt() != 0x43534131) throw new IOException("Invalid artwork file"); String title = in.readUTF(); PaintingSize size = new PaintingSize(in.readUnsignedByte(), in.readUnsignedByte());
            PaintOptions options = new PaintOptions(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readBoolean()); int n = in.readUnsignedByte(); if (n < 1 || n > MAX_FRAMES) throw new IOException("Invalid frame count");
            // available reports the bytes left in the array stream, so any trailing data after the
            // last frame is rejected.
            List<byte[]> frames = new ArrayList<>(); for (int i = 0; i < n; i++) { byte[] p = new byte[PIXELS]; in.readFully(p); frames.add(p); } if (in.available() != 0) throw new IOException("Unexpected artwork data");
            // Constructor failures such as a bad title or colour surface as
            // IllegalArgumentException and are rewrapped below as IOException.
            return new ArtBundle(title, size, options, frames);
        } catch (IllegalArgumentException | EOFException e) { throw new IOException("Invalid or truncated artwork", e); }
    }
}
