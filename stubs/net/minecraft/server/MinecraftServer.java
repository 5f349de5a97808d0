// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: one world folder, one level, the
// players, and the tasks (such as payloads from clients) that run on the server's turn.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class MinecraftServer {
    private final Path world;
    private final ServerLevel overworld = new ServerLevel(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final List<ServerPlayer> players = new ArrayList<>();
    public MinecraftServer(Path world) { this.world = world; }
    public Path getWorldPath(LevelResource resource) { return world.resolve(resource.id()).normalize(); }
    public ServerLevel overworld() { return overworld; }
    public void execute(Runnable task) { tasks.add(task); }
    /** Runs the waiting tasks; false if there were none. */
    public boolean runTasks() { boolean any = false; for (Runnable r; (r = tasks.poll()) != null; any = true) r.run(); return any; }
    public void tick() {
        overworld.tick();
        for (ServerPlayer p : List.copyOf(players)) { p.tick(); NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p)); }
        runTasks();
    }
    public void logOut(ServerPlayer player) { players.remove(player); NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)); }
}
