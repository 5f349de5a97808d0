// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 slots (0 to 8 the hotbar),
// the selected hotbar slot, and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class Inventory implements Container {
    private final ItemStack[] items = new ItemStack[36];
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;
    public Inventory() { java.util.Arrays.fill(items, ItemStack.EMPTY); }
    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public void setChanged() {}
    public ItemStack getSelectedItem() { return items[selected]; }
    /** Fills stacks of the same item first, then empty slots; true once nothing is left over. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty() || !ItemStack.isSameItemSameComponents(items[i], stack)) continue;
            int moved = Math.min(stack.getCount(), items[i].getMaxStackSize() - items[i].getCount());
            items[i].grow(moved); stack.shrink(moved);
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) if (items[i].isEmpty()) { items[i] = stack.copy(); stack.setCount(0); }
        return stack.isEmpty();
    }
}
