// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's copy of the world.
// Blocks, maps, time and the server's entities are read straight from the server level in the same JVM;
// entities added here (such as a preview) exist on this client alone.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class ClientLevel extends Level {
    private final ServerLevel server;
    private final List<Entity> own = new ArrayList<>();
    public ClientLevel(ServerLevel server) { this.server = server; }
    public boolean isClientSide() { return true; }
    public long getGameTime() { return server.getGameTime(); }
    public MinecraftServer getServer() { return null; }
    public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }
    public MapItemSavedData getMapData(MapId id) { return server.getMapData(id); }
    public void setMapData(MapId id, MapItemSavedData data) { throw new IllegalStateException("Map data is written by the server"); }
    public List<Entity> entities() { own.removeIf(Entity::isRemoved); List<Entity> all = new ArrayList<>(server.entities()); all.addAll(own); return all; }
    public boolean addFreshEntity(Entity entity) { return false; }
    public void addEntity(Entity entity) { own.add(entity); }
}
