// Stand-in for Minecraft's net.minecraft.resources.Identifier: a namespaced id such as "minecraft:stone".
package net.minecraft.resources;

public record Identifier(String namespace, String path) implements Comparable<Identifier> {
    public Identifier {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in id " + namespace + ":" + path);
    }
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }
    /** "stone" means "minecraft:stone"; an invalid id gives null. */
    public static Identifier tryParse(String id) {
        int colon = id.indexOf(':');
        try { return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1)); }
        catch (IllegalArgumentException e) { return null; }
    }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    /**
     * Orders by the whole "namespace:path" text, so namespace first; the game's Identifier
     * compares paths first, then namespaces.
     */
    @Override public int compareTo(Identifier o) { return toString().compareTo(o.toString()); }
}
