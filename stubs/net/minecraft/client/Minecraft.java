// Stand-in for Minecraft's net.minecraft.client.Minecraft: one player's game client. Several may run in
// one JVM; getInstance() is the one whose turn it is.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class Minecraft {
    /**
     * Fixed size; Minecraft's GUI width and height follow the window size and the GUI scale
     * setting.
     */
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 300;
    /** One vertex that a renderer submitted, after its pose's scale. */
    public record Vertex(float x, float y, float z, int color) {}
    private static volatile Minecraft current;
    private static final Map<ServerPlayer, Minecraft> CLIENTS = new HashMap<>();

    public final File gameDirectory;
    /** Stands in for the connection: the player this client plays as on the server. */
    public final ServerPlayer connection;
    public final ClientLevel level;
    public final LocalPlayer player;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public HitResult hitResult;
    private final ResourceManager resources;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public Minecraft(File gameDirectory, ServerPlayer connection) {
        this.gameDirectory = gameDirectory; this.connection = connection;
        level = new ClientLevel(connection.level()); player = new LocalPlayer(level, connection);
        resources = new ResourceManager(gameDirectory.toPath().resolve("resources"));
        CLIENTS.put(connection, this);
    }
    public static Minecraft getInstance() { return current; }
    public static Minecraft clientOf(ServerPlayer player) { return CLIENTS.get(player); }
    public void makeCurrent() { current = this; }
    public ResourceManager getResourceManager() { return resources; }

    /** Shows a screen (null for none), sized to the GUI and built anew. */
    public void setScreenAndShow(Screen screen) {
        Screen old = gui.screen();
        if (old != null && old != screen) old.removed();
        gui.setScreen(screen);
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
    /** Runs the task on this client's next turn. */
    public void execute(Runnable task) { tasks.add(task); }
    public boolean runTasks() { makeCurrent(); boolean any = false; for (Runnable r; (r = tasks.poll()) != null; any = true) r.run(); return any; }
    public void tick() { makeCurrent(); NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)); if (gui.screen() != null) gui.screen().tick(); runTasks(); }

    /** Draws one frame of the GUI: the screen if one shows, then the HUD. */
    public GuiGraphicsExtractor frame(int mouseX, int mouseY) {
        makeCurrent();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        // Partial tick is always 0 here; Minecraft passes the fraction of a tick elapsed since the
        // last one.
        if (gui.screen() != null) gui.screen().extractRenderState(graphics, mouseX, mouseY, 0);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }
    /** Runs every entity of the level through its registered renderer; gives the vertices they submitted. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Vertex> renderLevel() {
        makeCurrent();
        List<Vertex> out = new ArrayList<>();
        for (Entity entity : level.entities()) {
            EntityRendererProvider provider = EntityRenderersEvent.RegisterRenderers.PROVIDERS.get(entity.getType());
            if (provider == null) continue;
            EntityRenderer renderer = renderers.computeIfAbsent(entity.getType(), type -> provider.create(new EntityRendererProvider.Context()));
            Object state = renderer.createRenderState();
            renderer.extractRenderState(entity, (net.minecraft.client.renderer.entity.state.EntityRenderState) state, 0);
            PoseStack pose = new PoseStack();
            renderer.submit((net.minecraft.client.renderer.entity.state.EntityRenderState) state, pose, (stack, type, geometry) -> geometry.render(stack.last(), new VertexConsumer() {
                public VertexConsumer addVertex(PoseStack.Pose p, float x, float y, float z) { out.add(new Vertex(x * p.scaleX(), y * p.scaleY(), z * p.scaleZ(), 0)); return this; }
                public VertexConsumer setColor(int argb) { Vertex v = out.removeLast(); out.add(new Vertex(v.x(), v.y(), v.z(), argb)); return this; }
            }), new CameraRenderState());
            if (pose.depth() != 1) throw new IllegalStateException("Pose stack left unbalanced by " + renderer.getClass().getSimpleName());
        }
        return out;
    }
}
