// Stand-in for Minecraft's net.minecraft.tags.TagKey: a named set of registry entries.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location, Set<T> members) {
    public boolean contains(Object value) { return members.contains(value); }
}
