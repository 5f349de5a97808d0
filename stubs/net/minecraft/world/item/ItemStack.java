// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void shrink(int amount) { setCount(count - amount); }
    public void grow(int amount) { setCount(count + amount); }
    /**
     * Reads only the item's default, unlike Minecraft, where a stack's max stack size component
     * can override it.
     */
    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }

    /**
     * Finds only components set on this stack, unlike Minecraft, which falls back to the item's
     * default components, such as the enchanted golden apple's consumable.
     */
    @SuppressWarnings("unchecked") public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T value = get(type); return value == null ? fallback : value; }
    public <T> T set(DataComponentType<T> type, T value) { T old = get(type); if (value == null) components.remove(type); else components.put(type, value); return old; }
    public Component getHoverName() { Component name = get(DataComponents.CUSTOM_NAME); return name != null ? name : getItem().getName(this); }

    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int count) { if (isEmpty()) return EMPTY; ItemStack copy = new ItemStack(item, count); copy.components.putAll(components); return copy; }
    /** Same item and equal components, so the two may share one slot. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.components.equals(b.components); }
    @Override public String toString() { return getCount() + " " + getItem(); }

    /** Saves the id, the count and every persistent component under its registered id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        public DataResult<JsonElement> encodeStart(ItemStack stack) {
            JsonObject json = new JsonObject(), saved = new JsonObject();
            json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()); json.addProperty("count", stack.getCount());
            for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
                if (e.getKey().codec() == null) continue;
                DataResult<JsonElement> value = ((Codec) e.getKey().codec()).encodeStart(e.getValue());
                if (value.isError()) return value;
                saved.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(), value.getOrThrow());
            }
            json.add("components", saved);
            return DataResult.success(json);
        }
        public DataResult<ItemStack> parse(JsonElement json) {
            JsonObject o = json.getAsJsonObject();
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(o.get("id").getAsString()));
            if (item == null) return DataResult.error(() -> "Unknown item " + o.get("id"));
            ItemStack stack = new ItemStack(item, o.get("count").getAsInt());
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("components").entrySet()) {
                DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.tryParse(e.getKey()));
                if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component " + e.getKey());
                DataResult<?> value = type.codec().parse(e.getValue());
                if (value.isError()) return DataResult.error(() -> e.getKey() + ": " + value.message());
                stack.set(type, value.getOrThrow());
            }
            return DataResult.success(stack);
        }
    };
}
