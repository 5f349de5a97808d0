/*
 * Reassembles one artwork sent in frames: the constructor fixes transfer id, frame count and
 * deadline, add keeps a copy of each accepted frame, and frames returns them only after complete
 * is true.
 */
package studio.lorritra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ArtAssembly {
    private final UUID id;
    private final int count;
    private final long expires;
    private final List<byte[]> frames = new ArrayList<>();
    public ArtAssembly(UUID id, int count, long now) {
        if (count < 1 || count > ArtBundle.MAX_FRAMES) throw new IllegalArgumentException("Frame count");
        // The deadline is now plus 200, in the units callers use for now.
        this.id = id; this.count = count; expires = now + 200L;
    }
    /**
     * Only the next index passes: holding two frames, only index 2 is accepted, so repeats and
     * gaps fail.
     */
    public boolean accepts(UUID transfer, int index, int total, long now) {
        return id.equals(transfer) && total == count && index == frames.size() && index < count && now <= expires;
    }
    public void add(UUID transfer, int index, int total, long now, byte[] pixels) {
        if (!accepts(transfer, index, total, now)) throw new IllegalArgumentException("Out-of-order, duplicate or expired frame");
        ArtBundle.validatePixels(pixels); frames.add(pixels.clone());
    }
    public boolean complete() { return frames.size() == count; }
    public List<byte[]> frames() { if (!complete()) throw new IllegalStateException("Incomplete artwork"); return List.copyOf(frames); }
}
