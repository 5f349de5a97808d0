/*
 * Describes the painting frame materials, each identified by its index into NAMES, with a display
 * name, colour, material text and item test. ORDER gives the cycle used to step between frames.
 * save charges one matching item for a frame change, looking in the inventory before the off hand,
 * and runs the caller's action before removing the item.
 */
package studio.lorritra;

import java.io.IOException;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FrameMaterials {
    public static final String[] NAMES = {"None", "Wood", "Gold", "Iron", "Diamond", "Stone", "Copper", "Amethyst", "Lapis", "Emerald", "Quartz", "Netherite"};
    /**
     * A permutation of every frame index; next walks it and wraps from the last entry to the
     * first.
     */
    public static final int[] ORDER = {0, 1, 5, 6, 3, 2, 7, 8, 4, 9, 10, 11};
    /**
     * ARGB colours by frame index; None has 0.
     */
    private static final int[] COLORS = {0, 0xFF976239, 0xFFE8BC35, 0xFFBBC3CE, 0xFF3ACAC4, 0xFF858585, 0xFFC9794B, 0xFFA47BD6, 0xFF345CBB, 0xFF35BA6F, 0xFFE8E0D2, 0xFF51494B};
    private FrameMaterials() {}
    public static boolean valid(int frame) { return frame >= 0 && frame < NAMES.length; }
    private static void require(int frame) { if (!valid(frame)) throw new IllegalArgumentException("Unknown painting frame"); }
    public static int color(int frame) { require(frame); return COLORS[frame]; }
    /**
     * Finds frame in ORDER and returns the following entry: frame 1 sits at position 1, so the
     * result is ORDER[2], which is 5; frame 11 is last and wraps to 0.
     */
    public static int next(int frame) { require(frame); for (int i = 0; i < ORDER.length; i++) if (ORDER[i] == frame) return ORDER[(i + 1) % ORDER.length]; throw new IllegalStateException(); }
    public static String material(int frame) { require(frame); return switch (frame) { case 1 -> "any wooden plank"; case 2 -> "Gold Ingot"; case 3 -> "Iron Ingot"; case 4 -> "Diamond"; case 5 -> "Stone"; case 6 -> "Copper Ingot"; case 7 -> "Amethyst Shard"; case 8 -> "Lapis Lazuli"; case 9 -> "Emerald"; case 10 -> "Nether Quartz"; case 11 -> "Netherite Ingot"; case 0 -> "nothing"; default -> throw new IllegalStateException(); }; }
    public static boolean matches(int frame, ItemStack stack) {
        require(frame); if (stack.isEmpty()) return false; return switch (frame) {
            // Frame 0 never matches, and only frame 1 tests a tag, so any plank counts.
            case 0 -> false; case 1 -> stack.is(ItemTags.PLANKS); case 2 -> stack.is(Items.GOLD_INGOT); case 3 -> stack.is(Items.IRON_INGOT);
            case 4 -> stack.is(Items.DIAMOND); case 5 -> stack.is(Items.STONE); case 6 -> stack.is(Items.COPPER_INGOT);
            case 7 -> stack.is(Items.AMETHYST_SHARD); case 8 -> stack.is(Items.LAPIS_LAZULI); case 9 -> stack.is(Items.EMERALD);
            case 10 -> stack.is(Items.QUARTZ); case 11 -> stack.is(Items.NETHERITE_INGOT); default -> false; };
    }
    /**
     * Removing the frame (requested 0) or keeping the same one is free; for example, existing 2
     * with requested 3 costs one item.
     */
    public static boolean costsMaterial(int existing, int requested) { require(existing); require(requested); return requested != 0 && requested != existing; }
    public static int slot(Container inventory, int frame) { require(frame); for (int i = 0; i < inventory.getContainerSize(); i++) if (matches(frame, inventory.getItem(i))) return i; return -1; }
    public static boolean has(Container inventory, ItemStack offHand, int frame) { return slot(inventory, frame) >= 0 || matches(frame, offHand); }
    public static void save(int existing, int requested, Container inventory, SaveAction action) throws IOException { save(existing, requested, inventory, ItemStack.EMPTY, action); }
    /**
     * When both hold a match, the first matching inventory slot is used before the off hand.
     */
    public static void save(int existing, int requested, Container inventory, ItemStack offHand, SaveAction action) throws IOException {
        if (!costsMaterial(existing, requested)) { action.run(); return; }
        int slot = slot(inventory, requested);
        if (slot < 0 && !matches(requested, offHand)) throw new IOException("A " + NAMES[requested] + " frame requires 1 " + material(requested) + " in your inventory.");
        // The action runs before shrink, so if it throws, no item is consumed; setChanged is
        // called even when the off hand paid.
        ItemStack payment = slot < 0 ? offHand : inventory.getItem(slot); action.run(); payment.shrink(1); inventory.setChanged();
    }
    @FunctionalInterface public interface SaveAction { void run() throws IOException; }
}
