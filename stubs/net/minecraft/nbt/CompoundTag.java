// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named values of an entity's save data.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores only ints and strings, and toString prints a Java map rather than SNBT.
 */
public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public void putInt(String key, int value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer i ? i : fallback; }
    public String getStringOr(String key, String fallback) { return values.get(key) instanceof String s ? s : fallback; }
    @Override public String toString() { return values.toString(); }
}
