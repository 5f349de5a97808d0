// Stand-in for Minecraft's net.minecraft.world.item.MapItem: filled maps and their saved colours.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Properties properties) { super(properties); }
    /** A new map with the next free id; its data starts blank and unlocked. */
    public static ItemStack create(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        MapId id = ((ServerLevel) level).getFreeMapId();
        level.setMapData(id, new MapItemSavedData(scale, false));
        stack.set(DataComponents.MAP_ID, id);
        return stack;
    }
    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        MapId id = stack.get(DataComponents.MAP_ID);
        return id == null ? null : level.getMapData(id);
    }
}
