// Stands in for the game itself and NeoForge's mod loader: loads the mods on the class path once, the way
// NeoForge does, then makes worlds, each with a server and one client for every player who joins.
package standin;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Game {
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    public final Path folder;
    public final MinecraftServer server;
    private final List<Client> clients = new ArrayList<>();

    /** A new world in folder/world; each player's game directory is folder/<name>. */
    public Game(Path folder) {
        load();
        this.folder = folder;
        server = new MinecraftServer(folder.resolve("world"));
        // A world's SERVER and SYNCED configs start from their defaults.
        MODS.values().forEach(mod -> mod.configs().forEach((spec, type) -> { if (type == ModConfig.Type.SERVER || type == ModConfig.Type.SYNCED) spec.loadDefaults(); }));
    }
    public ServerLevel level() { return server.overworld(); }

    /** Finds each mod's neoforge.mods.toml, constructs its @Mod classes (common first, then client) and runs the registration events. */
    public static synchronized void load() {
        if (!MODS.isEmpty()) return;
        BuiltInRegistries.bootStrap();
        try {
            for (URL toml : Collections.list(Game.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Matcher id = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"").matcher(new String(toml.openStream().readAllBytes()));
                List<Class<?>> entries = entryClasses(toml.toURI());
                while (id.find()) {
                    ModContainer mod = new ModContainer(id.group(1), BusBuilder.builder().build());
                    MODS.put(mod.getModId(), mod);
                    for (boolean clientPass : new boolean[] {false, true}) for (Class<?> type : entries) {
                        Mod mark = type.getAnnotation(Mod.class);
                        boolean clientOnly = !List.of(mark.dist()).contains(Dist.DEDICATED_SERVER);
                        if (mark.value().equals(mod.getModId()) && clientOnly == clientPass)
                            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(mod.getEventBus(), mod);
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException | java.net.URISyntaxException e) { throw new IllegalStateException("Mod loading failed", e); }
        for (ModContainer mod : MODS.values()) {
            IEventBus bus = mod.getEventBus();
            Stream.of(BuiltInRegistries.ITEM, BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.ENTITY_TYPE).forEach(r -> bus.post(new RegisterEvent(r)));
            bus.post(new RegisterPayloadHandlersEvent());
            bus.post(new EntityRenderersEvent.RegisterRenderers());
        }
    }
    /** The classes marked @Mod beside the mods.toml (in its folder or jar). */
    private static List<Class<?>> entryClasses(URI toml) throws IOException, ClassNotFoundException {
        Path root = toml.getScheme().equals("jar") ? FileSystems.newFileSystem(URI.create(toml.toString().substring(0, toml.toString().indexOf("!/"))), Map.of()).getPath("/")
                : Path.of(toml).getParent().getParent();
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, Game.class.getClassLoader());
                if (type.isAnnotationPresent(Mod.class) && !Modifier.isAbstract(type.getModifiers())) found.add(type);
            }
        }
        return found;
    }

    public Client join(String name, int operatorLevel) { return join(name, operatorLevel, folder.resolve(name)); }
    /** Logs a player in on a client whose game directory is gameDirectory; operator level 0 is a plain player. */
    public Client join(String name, int operatorLevel, Path gameDirectory) {
        ServerPlayer player = new ServerPlayer(level(), name, UUID.nameUUIDFromBytes(name.getBytes()), operatorLevel);
        server.players.add(player);
        Client client = new Client(this, new Minecraft(gameDirectory.toFile(), player));
        clients.add(client);
        client.minecraft.makeCurrent();
        return client;
    }
    public void leave(Client client) { clients.remove(client); server.logOut(client.player); }

    /** Runs the server's and every client's waiting tasks until none is left. */
    public void settle() {
        for (int round = 0; round < 10_000; round++) {
            boolean any = server.runTasks();
            for (Client c : List.copyOf(clients)) any |= c.minecraft.runTasks();
            if (!any) return;
        }
        throw new IllegalStateException("Tasks keep coming");
    }
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) { server.tick(); for (Client c : List.copyOf(clients)) c.minecraft.tick(); settle(); }
    }
    /** Settles until the condition holds, for work done on other threads; false after ten seconds. */
    public boolean await(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return true;
            if (System.nanoTime() > end) return false;
            try { Thread.sleep(5); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
        }
    }
}
