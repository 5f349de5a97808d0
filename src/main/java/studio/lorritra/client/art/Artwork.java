/*
 * Holds one 128 by 128 painting as a stack of byte layers plus an animation timeline of frames.
 * Only the live layers are edited. syncFrame copies them into the timeline slot at animationIndex,
 * and loadFrame copies a stored frame back out, so any code that reads the timeline syncs first.
 * Undo and redo keep whole deep snapshots: begin takes one, and commit pushes it only if the
 * document really changed. Compositing starts from white() and lets each visible layer overwrite
 * pixels whose value is 4 or more.
 */
package studio.lorritra.client.art;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Artwork {
	public static final int SIZE = 128, PIXELS = SIZE * SIZE, MAX_LAYERS = 16;
	/**
	 * A named pixel plane with its own visibility flag.
	 */
	public static final class Layer {
		public String name;
		public boolean visible = true;
		public final byte[] pixels;
		/**
		 * Cloning the argument means this layer never shares storage with the caller's array,
		 * which copy() relies on to give independent layers.
		 */
		public Layer(String name, byte[] pixels) { this.name = name; this.pixels = pixels.clone(); }
		public Layer copy() { Layer l = new Layer(name, pixels); l.visible = visible; return l; }
	}
	/**
	 * The live layers of the current frame, bottom first; later entries are painted over earlier
	 * ones.
	 */
	public final List<Layer> layers = new ArrayList<>();
	public String title = "Custom Painting";
	public int active, brush = 2, snap = 1, wallWidth = 1, wallHeight = 1;
	public boolean grid, mirrorX, mirrorY;
	public String tool = "BRUSH";
	public byte selected = 116;
	/**
	 * Optional int data kept per frame; ProjectCodec requires exactly PIXELS entries.
	 */
	public int[] original;
	public int frameStyle, fitMode, frameDelay = 20;
	public int animationIndex;
	public boolean locked;
	public static final int MAX_FRAMES = 16;
	public static final class Frame {
		public final List<Layer> layers = new ArrayList<>();
		public int active;
		public int[] original;

		public Frame copy() {
			Frame copy = new Frame();
			for (Layer layer : layers) copy.layers.add(layer.copy());
			copy.active = active;
			copy.original = original == null ? null : original.clone();
			return copy;
		}
	}
	/**
	 * Stays empty until the first syncFrame; while editing, the entry at animationIndex may lag
	 * behind the live layers.
	 */
	public final List<Frame> timeline = new ArrayList<>();
	/**
	 * Deep-copies the live state into the current slot, or adds it as the first entry when the
	 * timeline is empty.
	 */
	public void syncFrame() {
		Frame frame = new Frame();
		for (Layer layer : layers) frame.layers.add(layer.copy());
		frame.active = active;
		frame.original = original == null ? null : original.clone();
		if (timeline.isEmpty()) timeline.add(frame);
		else timeline.set(animationIndex, frame);
	}
	/**
	 * The current frame is saved first, so an out-of-range index still syncs but selects nothing.
	 */
	public void selectFrame(int index) {
		syncFrame();
		if (index < 0 || index >= timeline.size()) return;
		animationIndex = index;
		loadFrame();
	}
	/**
	 * Needs a non-empty timeline; copies are taken so later edits don't touch the stored frame
	 * until the next sync.
	 */
	public void loadFrame() {
		Frame frame = timeline.get(animationIndex);
		layers.clear();
		for (Layer layer : frame.layers) layers.add(layer.copy());
		active = frame.active;
		original = frame.original == null ? null : frame.original.clone();
	}
	/**
	 * The new frame goes right after the current one and becomes current; with three frames at
	 * index 1 it lands at index 2 and the old frame 2 moves to 3.
	 */
	public void addFrame(boolean blank) {
		if (timeline.size() >= MAX_FRAMES) return;
		begin(); syncFrame();
		Frame frame = timeline.get(animationIndex).copy();
		if (blank) {
			frame.layers.clear();
			frame.layers.add(new Layer("Background", white()));
			frame.active = 0; frame.original = null;
		}
		timeline.add(animationIndex + 1, frame);
		animationIndex++; loadFrame(); commit();
	}
	/**
	 * The last remaining frame is kept. Deleting index 2 of three frames leaves two, and the index
	 * is clamped to 1.
	 */
	public void deleteFrame() {
		syncFrame();
		if (timeline.size() == 1) return;
		begin(); timeline.remove(animationIndex);
		animationIndex = Math.min(animationIndex, timeline.size() - 1);
		loadFrame(); commit();
	}
	public List<byte[]> imageSequence() {
		syncFrame(); List<byte[]> frames = new ArrayList<>();
		for (Frame frame : timeline) {
			byte[] image = white();
			for (Layer layer : frame.layers) {
				if (!layer.visible) continue;
				// Values below 4 count as transparent, so a zeroed layer shows the layers beneath
				// it.
				for (int i = 0; i < PIXELS; i++)
					if (Byte.toUnsignedInt(layer.pixels[i]) >= 4) image[i] = layer.pixels[i];
			}
			frames.add(image);
		}
		return List.copyOf(frames);
	}
	private final ArrayDeque<Artwork> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
	/**
	 * The snapshot from begin, held until commit or cancel.
	 */
	private Artwork pending;

	/**
	 * The base must hold exactly PIXELS bytes; the timeline stays empty until syncFrame.
	 */
	public Artwork(byte[] base) {
		if (base.length != PIXELS) throw new IllegalArgumentException("Canvas dimensions");
		layers.add(new Layer("Background", base));
	}
	public Artwork() { this(white()); }
	public static byte[] white() { byte[] pixels = new byte[PIXELS]; Arrays.fill(pixels, (byte) 0x22); return pixels; }
	/**
	 * Returns the active layer's own array, so tools write straight into the document.
	 */
	public byte[] pixels() { return layers.get(active).pixels; }

	public byte[] flatten() {
		byte[] result = white();
		for (Layer layer : layers) {
			if (!layer.visible) continue;
			for (int i = 0; i < PIXELS; i++) if (Byte.toUnsignedInt(layer.pixels[i]) >= 4) result[i] = layer.pixels[i];
		}
		return result;
	}

	/**
	 * Syncs first so the snapshot's timeline matches the live layers.
	 */
	public Artwork copy() {
		syncFrame();
		Artwork copy = new Artwork(); copy.layers.clear();
		for (Layer layer : layers) copy.layers.add(layer.copy());
		copy.title = title; copy.active = active; copy.wallWidth = wallWidth; copy.wallHeight = wallHeight; copy.brush = brush; copy.snap = snap;
		copy.grid = grid; copy.mirrorX = mirrorX; copy.mirrorY = mirrorY; copy.tool = tool; copy.selected = selected;
		copy.original = original == null ? null : original.clone();
		copy.frameStyle = frameStyle; copy.fitMode = fitMode; copy.frameDelay = frameDelay; copy.locked = locked;
		copy.animationIndex = animationIndex;
		copy.timeline.clear();
		for (Frame frame : timeline) copy.timeline.add(frame.copy());
		return copy;
	}
	/**
	 * Only document content is restored; tool, wall and display settings keep their current
	 * values.
	 */
	private void restore(Artwork copy) {
		animationIndex = copy.animationIndex;
		timeline.clear();
		for (Frame frame : copy.timeline) timeline.add(frame.copy());
		layers.clear();
		for (Layer layer : copy.layers) layers.add(layer.copy());
		title = copy.title; active = copy.active;
		original = copy.original == null ? null : copy.original.clone();
	}

	/**
	 * Only the first begin before a commit or cancel takes a snapshot, so nested calls such as
	 * addFrame's share one undo step.
	 */
	public void begin() { if (pending == null) pending = copy(); }
	/**
	 * Unchanged edits leave no undo entry, and any real change drops the redo history.
	 */
	public void commit() {
		if (pending != null) {
			if (!same(pending)) { push(undo, pending); redo.clear(); }
			pending = null;
		}
	}
	public void cancel() { if (pending != null) { restore(pending); pending = null; } }
	/**
	 * Copies the active layer back from the snapshot so a shape preview can be redrawn from
	 * scratch; active must still index a layer in the snapshot.
	 */
	public void previewReset() { if (pending != null) System.arraycopy(pending.layers.get(active).pixels, 0, pixels(), 0, PIXELS); }
	/**
	 * Brush, tool and other settings are not compared, so changing them alone never creates an
	 * undo step.
	 */
	private boolean same(Artwork other) {
		syncFrame();
		if (animationIndex != other.animationIndex || timeline.size() != other.timeline.size()) return false;
		for (int framePos = 0; framePos < timeline.size(); framePos++) {
			Frame f = timeline.get(framePos), o = other.timeline.get(framePos);
			if (f.active != o.active || f.layers.size() != o.layers.size() || !Arrays.equals(f.original, o.original)) return false;
			for (int i = 0; i < f.layers.size(); i++) {
				Layer a = f.layers.get(i), b = o.layers.get(i);
				if (a.visible != b.visible || !a.name.equals(b.name) || !Arrays.equals(a.pixels, b.pixels)) return false;
			}
		}
		if (layers.size() != other.layers.size() || active != other.active || !title.equals(other.title)
				|| !Arrays.equals(original, other.original)) return false;
		for (int i = 0; i < layers.size(); i++) {
			Layer a = layers.get(i), b = other.layers.get(i);
			if (!a.name.equals(b.name) || a.visible != b.visible || !Arrays.equals(a.pixels, b.pixels)) return false;
		}
		return true;
	}
	/**
	 * Keeps at most 32 states and drops the oldest at the front.
	 */
	private static void push(ArrayDeque<Artwork> stack, Artwork state) {
		if (stack.size() == 32) stack.removeFirst();
		stack.addLast(state);
	}
	public boolean undo() {
		// Committing first makes an open edit undoable before stepping back.
		commit(); if (undo.isEmpty()) return false;
		push(redo, copy()); restore(undo.removeLast()); return true;
	}
	public boolean redo() {
		if (redo.isEmpty()) return false;
		push(undo, copy()); restore(redo.removeLast()); return true;
	}
	public void addLayer() {
		if (layers.size() >= MAX_LAYERS) return;
		// New layers are zero-filled, so they are transparent; with three layers the new top layer
		// is "Layer 4", and it becomes active.
		begin(); layers.add(new Layer("Layer " + (layers.size() + 1), new byte[PIXELS])); active = layers.size() - 1; commit();
	}
	public void duplicateLayer() {
		if (layers.size() >= MAX_LAYERS) return;
		// Cutting the name to 59 characters keeps it within the 64-character limit in
		// ProjectCodec.text once " copy" is added.
		begin(); Layer source = layers.get(active).copy(); source.name = (source.name.length() > 59 ? source.name.substring(0, 59) : source.name) + " copy";
		layers.add(active + 1, source); active++; commit();
	}
	public void moveLayer(int direction) {
		int target = active + direction; if (target < 0 || target >= layers.size()) return;
		begin(); Collections.swap(layers, active, target); active = target; commit();
	}
	/**
	 * A hidden lower layer is cleared first, and a hidden upper layer adds nothing. The result is
	 * visible if either layer was, so a hidden lower under a visible upper ends up holding only
	 * the upper's opaque pixels.
	 */
	public void mergeDown() {
		if (active == 0) return; begin();
		Layer upper = layers.get(active), lower = layers.get(active - 1); boolean draw = lower.visible || upper.visible;
		if (!lower.visible) Arrays.fill(lower.pixels, (byte) 0);
		if (upper.visible) for (int i = 0; i < PIXELS; i++) if (Byte.toUnsignedInt(upper.pixels[i]) >= 4) lower.pixels[i] = upper.pixels[i];
		lower.visible = draw; layers.remove(active); active--; commit();
	}
}
