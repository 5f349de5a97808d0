// Stand-in for Minecraft's net.minecraft.server.packs.resources.Resource: one file of a resource pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public record Resource(Path file) {
    public InputStream open() throws IOException { return Files.newInputStream(file); }
}
