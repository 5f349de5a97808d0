/*
 * Remembers favorite finder identifiers (at most 256, insertion-ordered, no duplicates) and recent
 * results (at most 50, newest first) in canvasstudio/finder.json under a given root. Loading
 * swallows every error and returns whatever entries were accepted before the failure. Saving
 * builds the JSON text on the calling thread, then writes it on the ProjectStore.IO executor
 * through a temporary file that is moved over the destination.
 */
package studio.lorritra.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.Identifier;

import studio.lorritra.client.art.ProjectStore;

/** Client-side finder favorites and recent results, stored as JSON. */
final class FinderMemory {
    final LinkedHashSet<String> favorites = new LinkedHashSet<>();
    final ArrayList<String> recent = new ArrayList<>();

    static FinderMemory load(Path root) {
        FinderMemory result = new FinderMemory();
        try {
            Path file = root.resolve("canvasstudio/finder.json");
            // A missing file, or one that is a symbolic link, yields empty memory.
            if (!Files.exists(file) || Files.isSymbolicLink(file)) return result;
            byte[] bytes;
            try (InputStream input = Files.newInputStream(file)) {
                // Reads one byte past the 64 KiB limit so that the check below can detect an
                // oversized file and reject it entirely.
                bytes = input.readNBytes(65537);
            }
            if (bytes.length > 65536) return result;
            // Invalid JSON, a missing array or a non-string element throws here or in the loops,
            // and the empty catch keeps only the entries added so far.
            JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : json.getAsJsonArray("favorites")) {
                // Entries beyond the cap or failing validation are skipped. Repeated favorites
                // collapse because the set ignores duplicates.
                if (result.favorites.size() < 256 && valid(element.getAsString()))
                    result.favorites.add(element.getAsString());
            }
            for (JsonElement element : json.getAsJsonArray("recent")) {
                if (result.recent.size() < 50 && valid(element.getAsString()))
                    result.recent.add(element.getAsString());
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private static boolean valid(String identifier) {
        // An identifier is accepted only if it is at most 256 characters long and
        // Identifier.tryParse returns a value for it.
        return identifier.length() <= 256 && Identifier.tryParse(identifier) != null;
    }

    void toggle(String identifier) {
        // Removes the identifier if present, otherwise adds it. When the set already holds 256
        // entries, additions are silently ignored.
        if (!favorites.remove(identifier) && favorites.size() < 256) favorites.add(identifier);
    }

    void record(List<ItemMatcher.Match> matches) {
        // Walking backwards keeps the matches in their original order at the front: for [a, b], b
        // moves first, then a, giving [a, b, ...]. Removing before adding means a repeated
        // identifier moves to the front instead of appearing twice.
        for (int index = matches.size() - 1; index >= 0; index--) {
            String identifier = matches.get(index).id();
            recent.remove(identifier);
            recent.addFirst(identifier);
        }
        while (recent.size() > 50) recent.removeLast();
    }

    void save(Path root) {
        JsonObject json = new JsonObject();
        JsonArray foundFavorites = new JsonArray();
        favorites.forEach(foundFavorites::add);
        JsonArray foundRecent = new JsonArray();
        recent.forEach(foundRecent::add);
        json.add("favorites", foundFavorites);
        json.add("recent", foundRecent);
        // Serialising before going async gives the background task a fixed string rather than the
        // live collections.
        String text = json.toString();
        CompletableFuture.runAsync(() -> {
            try {
                Path directory = root.resolve("canvasstudio");
                if (Files.isSymbolicLink(directory)) return;
                Files.createDirectories(directory);
                Path destination = directory.resolve("finder.json");
                if (Files.isSymbolicLink(destination)) return;
                // The temporary file sits in the same directory and is then moved over
                // finder.json. After a successful move, the deleteIfExists in the finally block
                // finds nothing to remove; after a failed write, it removes the leftover file. IO
                // errors are ignored, so a failed save leaves the previous file in place.
                Path temporary = Files.createTempFile(directory, "finder-", ".tmp");
                try {
                    Files.writeString(temporary, text);
                    Files.move(temporary, destination, StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    Files.deleteIfExists(temporary);
                }
            } catch (IOException ignored) {
            }
        }, ProjectStore.IO);
    }
}
