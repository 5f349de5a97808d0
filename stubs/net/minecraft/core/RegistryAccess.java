// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the registries a world reads.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
    public static final RegistryAccess WORLD = new RegistryAccess();
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Only items and painting variants resolve here; the game's world access holds every
        // registry.
        Object registry = Map.of(Registries.ITEM, BuiltInRegistries.ITEM, Registries.PAINTING_VARIANT, BuiltInRegistries.PAINTING_VARIANT).get(key);
        if (registry == null) throw new IllegalStateException("Missing registry " + key.location());
        return (Registry<T>) registry;
    }
}
