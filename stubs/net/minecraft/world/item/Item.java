// Stand-in for Minecraft's net.minecraft.world.item.Item: an item kind; use() is what a right click does.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    public static class Properties {
        int maxStackSize = 64;
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
    }
    private final int maxStackSize;
    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /** The name shown when a stack has no custom name: the id's path, "oak_planks" as "Oak Planks". */
    public Component getName(ItemStack stack) {
        String[] words = BuiltInRegistries.ITEM.getKey(this).getPath().split("_");
        StringBuilder name = new StringBuilder();
        for (String w : words) name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return Component.literal(name.toString());
    }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
}
