// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: a registry entry, filled in
// when the registry event runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public final class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id; private T value;
    DeferredHolder(Identifier id) { this.id = id; }
    public Identifier getId() { return id; }
    void bind(T value) { this.value = value; }
    public T get() { if (value == null) throw new IllegalStateException("Registry entry " + id + " is not registered yet"); return value; }
}
