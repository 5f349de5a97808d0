package studio.lorritra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * One world's artwork on disk, under <world>/canvasstudio: the gallery (gallery/<id>.csa, the bundle in
 * ArtBundle's encoding, beside gallery/<id>.entry) and the bundles of saved paintings (maps/<first map id>.csa).
 */
public final class StudioStore {
    public record Entry(UUID id, UUID owner, String author, String title, int width, int height, int frames, long created) {}
    /** The most entries the gallery holds; GalleryPage refuses a larger total. */
    public static final int MAX_ENTRIES = 1000;
    private final Path gallery, maps;

    public StudioStore(Path worldRoot) { Path root = worldRoot.resolve("canvasstudio"); gallery = root.resolve("gallery"); maps = root.resolve("maps"); }

    /**
     * Keeps the bundle and its entry. created counts milliseconds and always rises, so two entries
     * published in the same millisecond still list in order.
     */
    public synchronized Entry publish(UUID owner, String author, ArtBundle art) throws IOException {
        List<Entry> entries = list();
        if (entries.size() >= MAX_ENTRIES) throw new IOException("The server gallery is full (" + MAX_ENTRIES + " artworks)");
        long created = Math.max(System.currentTimeMillis(), entries.isEmpty() ? 0 : entries.getFirst().created() + 1);
        Entry entry = new Entry(UUID.randomUUID(), owner, author, art.title(), art.size().width(), art.size().height(), art.frames().size(), created);
        write(gallery.resolve(entry.id() + ".csa"), art.encode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(owner.getMostSignificantBits()); out.writeLong(owner.getLeastSignificantBits()); out.writeUTF(entry.author()); out.writeUTF(entry.title());
            out.writeByte(entry.width()); out.writeByte(entry.height()); out.writeByte(entry.frames()); out.writeLong(created);
        }
        write(gallery.resolve(entry.id() + ".entry"), bytes.toByteArray());
        return entry;
    }

    /** Newest first; an entry file that cannot be read is left out. */
    public synchronized List<Entry> list() throws IOException {
        if (!Files.isDirectory(gallery)) return List.of();
        List<Entry> entries = new ArrayList<>();
        try (Stream<Path> files = Files.list(gallery)) {
            for (Path file : files.filter(f -> f.getFileName().toString().endsWith(".entry")).toList()) {
                try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file)))) {
                    UUID id = UUID.fromString(file.getFileName().toString().replace(".entry", ""));
                    entries.add(new Entry(id, new UUID(in.readLong(), in.readLong()), in.readUTF(), in.readUTF(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readLong()));
                } catch (IOException | IllegalArgumentException ignored) {
                }
            }
        }
        entries.sort(Comparator.comparingLong(Entry::created).reversed());
        return entries;
    }

    public synchronized ArtBundle read(UUID id) throws IOException {
        try { return ArtBundle.decode(Files.readAllBytes(gallery.resolve(id + ".csa"))); }
        catch (NoSuchFileException missing) { throw new IOException("This gallery entry no longer exists"); }
    }

    /** Only the entry's owner or an administrator may delete it; false for anyone else or a missing entry. */
    public synchronized boolean delete(UUID entry, UUID actor, boolean admin) throws IOException {
        Optional<Entry> found = list().stream().filter(e -> e.id().equals(entry)).findFirst();
        if (found.isEmpty() || !(admin || found.get().owner().equals(actor))) return false;
        Files.deleteIfExists(gallery.resolve(entry + ".entry"));
        Files.deleteIfExists(gallery.resolve(entry + ".csa"));
        return true;
    }

    public synchronized void saveMap(int mapId, ArtBundle art) throws IOException { write(maps.resolve(mapId + ".csa"), art.encode()); }

    public synchronized Optional<ArtBundle> readMap(int mapId) throws IOException {
        Path file = maps.resolve(mapId + ".csa");
        return Files.isRegularFile(file) ? Optional.of(ArtBundle.decode(Files.readAllBytes(file))) : Optional.empty();
    }

    /** Writes a temporary file beside the target and moves it into place, so a reader never sees half a file. */
    private static void write(Path file, byte[] bytes) throws IOException {
        Files.createDirectories(file.getParent());
        Path temporary = Files.createTempFile(file.getParent(), "store-", ".tmp");
        try { Files.write(temporary, bytes); Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING); }
        finally { Files.deleteIfExists(temporary); }
    }
}
