// Stand-in for Minecraft's net.minecraft.core.Registry: entries by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    /** Stands in for Holder.Reference: an entry and its id. */
    public record Reference<T>(Identifier id, T value) {}
    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new java.util.IdentityHashMap<>();
    public Registry(ResourceKey<Registry<T>> key) { this.key = key; }
    public ResourceKey<Registry<T>> key() { return key; }
    /**
     * Registration never closes here; the game freezes its built-in registries after bootstrap and
     * refuses new entries after that.
     */
    public <V extends T> V register(Identifier id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value); ids.put(value, id); return value;
    }
    public Identifier getKey(T value) { return ids.get(value); }
    public T getValue(Identifier id) { return byId.get(id); }
    public Set<Identifier> keySet() { return byId.keySet(); }
    public Stream<Reference<T>> listElements() { return byId.entrySet().stream().map(e -> new Reference<>(e.getKey(), e.getValue())); }
}
