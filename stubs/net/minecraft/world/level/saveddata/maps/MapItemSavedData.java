// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapItemSavedData: a map's 128 x 128
// colour bytes (MapColor packed ids), and whether it is locked (as in a cartography table).
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
    public final byte scale;
    public final boolean locked;
    public byte[] colors = new byte[16384];
    public MapItemSavedData(byte scale, boolean locked) { this.scale = scale; this.locked = locked; }
    /** A locked copy with the same colours. */
    public MapItemSavedData locked() { MapItemSavedData copy = new MapItemSavedData(scale, true); copy.colors = colors.clone(); return copy; }
    /** Marks the map for saving with the world, which the stand-in does not write. */
    public void setDirty() {}
}
