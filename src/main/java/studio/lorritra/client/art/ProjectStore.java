package studio.lorritra.client.art;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Local projects: ProjectCodec files at <game dir>/canvasstudio/projects/<id>.csp, and shared copies
 * in canvasstudio/exports. Symbolic links and files over ProjectCodec.MAX_BYTES are refused.
 */
public final class ProjectStore {
    /** The one thread that all project and finder file work runs on, so no two writes overlap. */
    public static final ExecutorService IO = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Canvas Studio files"); thread.setDaemon(true); return thread;
    });
    public record Entry(UUID id, Artwork artwork) {}
    private final Path projects, exports;

    public ProjectStore(Path gameDir) { projects = gameDir.resolve("canvasstudio/projects"); exports = gameDir.resolve("canvasstudio/exports"); }

    /** Every project that reads back, most recently saved first. */
    public List<Entry> list() throws IOException {
        if (!Files.isDirectory(projects)) return List.of();
        List<Path> files;
        try (Stream<Path> all = Files.list(projects)) {
            files = all.filter(f -> f.getFileName().toString().matches("[0-9a-f-]{36}\\.csp")).sorted(Comparator.comparing((Path f) -> f.toFile().lastModified()).reversed()).toList();
        }
        List<Entry> entries = new ArrayList<>();
        for (Path file : files) {
            try { entries.add(new Entry(UUID.fromString(file.getFileName().toString().substring(0, 36)), read(file))); } catch (IOException | IllegalArgumentException unreadable) { }
        }
        return entries;
    }

    public void save(UUID id, Artwork artwork) throws IOException { write(file(id), ProjectCodec.encode(artwork)); }

    /** Adds a .csp file from anywhere as a new project. */
    public UUID importFile(Path file) throws IOException { UUID id = UUID.randomUUID(); save(id, read(file)); return id; }

    public void rename(UUID id, String title) throws IOException { Artwork artwork = read(file(id)); artwork.title = title; save(id, artwork); }

    /** A copy titled "<title> copy", cut so the title stays within 64 characters. */
    public UUID duplicate(UUID id) throws IOException {
        Artwork artwork = read(file(id));
        artwork.title = (artwork.title.length() > 59 ? artwork.title.substring(0, 59) : artwork.title) + " copy";
        UUID copy = UUID.randomUUID(); save(copy, artwork); return copy;
    }

    /** Writes canvasstudio/exports/<title>-<id>.csp, the same bytes, for sharing. */
    public Path export(UUID id) throws IOException {
        Artwork artwork = read(file(id));
        Path target = exports.resolve(fileName(artwork.title) + "-" + id + ".csp");
        write(target, ProjectCodec.encode(artwork));
        return target;
    }

    public void delete(UUID id) throws IOException { Files.deleteIfExists(file(id)); }

    /** Letters, digits, '-' and '_' of the title, others as '_'; "painting" when nothing is left. */
    public static String fileName(String title) { String name = title.replaceAll("[^A-Za-z0-9_-]", "_"); return name.isBlank() ? "painting" : name; }

    private Path file(UUID id) { return projects.resolve(id + ".csp"); }

    /** At most one byte past the limit is read, so ProjectCodec refuses a larger file as a whole. */
    private static Artwork read(Path file) throws IOException {
        if (Files.isSymbolicLink(file)) throw new IOException("Symbolic links are not opened");
        byte[] bytes;
        try (InputStream input = Files.newInputStream(file)) { bytes = input.readNBytes(ProjectCodec.MAX_BYTES + 1); }
        return ProjectCodec.decode(bytes);
    }

    /** Writes a temporary file and moves it into place, as FinderMemory does; no link is written through. */
    private static void write(Path file, byte[] bytes) throws IOException {
        Path directory = file.getParent();
        if (Files.isSymbolicLink(directory) || Files.isSymbolicLink(file)) throw new IOException("Symbolic links are not written");
        Files.createDirectories(directory);
        Path temporary = Files.createTempFile(directory, "project-", ".tmp");
        try { Files.write(temporary, bytes); Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING); }
        finally { Files.deleteIfExists(temporary); }
    }
}
