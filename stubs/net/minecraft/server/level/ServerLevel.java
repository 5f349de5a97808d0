// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the server's world, where every block
// is air until set, and map data lives under numbered ids.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private int nextMap;
    public ServerLevel(MinecraftServer server) { this.server = server; }
    public boolean isClientSide() { return false; }
    public long getGameTime() { return gameTime; }
    public MinecraftServer getServer() { return server; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR); }
    /**
     * Stores the state only, with no neighbour updates or client sync, which the game's
     * setBlockAndUpdate triggers.
     */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    public MapItemSavedData getMapData(MapId id) { return maps.get(id); }
    public void setMapData(MapId id, MapItemSavedData data) { maps.put(id, data); }
    public MapId getFreeMapId() { return new MapId(nextMap++); }
    public List<Entity> entities() { entities.removeIf(Entity::isRemoved); return List.copyOf(entities); }
    /**
     * Always accepts here, even an entity already added; the game returns false for an entity
     * whose UUID is already in the level.
     */
    public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
    public void tick() { gameTime++; entities().forEach(Entity::tick); }
}
