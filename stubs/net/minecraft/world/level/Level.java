// Stand-in for Minecraft's net.minecraft.world.level.Level: blocks, entities, maps and time.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public abstract boolean isClientSide();
    public abstract long getGameTime();
    public abstract MinecraftServer getServer();
    public abstract BlockState getBlockState(BlockPos pos);
    public abstract MapItemSavedData getMapData(MapId id);
    public abstract void setMapData(MapId id, MapItemSavedData data);
    /** Entities not removed, in the order they were added. */
    public abstract List<Entity> entities();
    public abstract boolean addFreshEntity(Entity entity);
    /** Chunks are loaded within the build height, -64 to 319. */
    public boolean hasChunkAt(BlockPos pos) { return pos.getY() >= -64 && pos.getY() < 320; }
    /** No spawn protection in the stand-in's world. */
    public boolean mayInteract(Player player, BlockPos pos) { return true; }
    public Entity getEntity(int id) { return entities().stream().filter(e -> e.getId() == id).findFirst().orElse(null); }
    public List<Entity> getEntities(Entity except, AABB box) { return entities().stream().filter(e -> e != except && e.getBoundingBox().intersects(box)).toList(); }
    public RegistryAccess registryAccess() { return RegistryAccess.WORLD; }
}
