// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: reads a folder laid out
// like an unpacked resource pack, so "minecraft:textures/item/apple.png" is assets/minecraft/textures/item/apple.png.
package net.minecraft.server.packs.resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public record ResourceManager(Path root) {
    public Optional<Resource> getResource(Identifier id) {
        Path file = root.resolve("assets").resolve(id.getNamespace()).resolve(id.getPath());
        return Files.isRegularFile(file) ? Optional.of(new Resource(file)) : Optional.empty();
    }
}
