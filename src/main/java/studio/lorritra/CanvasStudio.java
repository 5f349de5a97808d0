/*
 * Registers the mod's items, data component types and wall painting entity through three deferred
 * registers, which the constructor attaches to the mod event bus, and hooks the game-event
 * listeners and the server config. The static block creates one Canvas item per CanvasTier value,
 * each registered under that tier's item string, so adding a tier adds an item. payloads()
 * declares which payloads travel from client to server and which travel back, each with its codec
 * and handler. Using a canvas on the server starts an edit session through OpenCanvas.open, and
 * the client screen follows when that payload arrives.
 */
package studio.lorritra;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registers the canvases, the pillow, the painting components, the wall painting, the payloads and the rules. */
@Mod(CanvasStudio.MODID)
public final class CanvasStudio {
    public static final String MODID = "canvasstudio";
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, MODID);
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    /**
     * Filled only by the static block below; each value is a holder that resolves to the Canvas
     * item after registration.
     */
    public static final Map<CanvasTier, DeferredHolder<Item, Canvas>> CANVASES = new EnumMap<>(CanvasTier.class);
    public static final DeferredHolder<Item, Item> KURLO_PILLOW = ITEMS.register("kurlo_pillow", () -> new Item(new Item.Properties().stacksTo(1)));
    /**
     * The 0.5 by 0.5 size is only the type's default, because WallPainting computes its real
     * bounding box from its PaintingSize.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WallPainting>> WALL_PAINTING = ENTITIES.register("wall_painting", () -> EntityType.Builder
            .<WallPainting>of(WallPainting::new, MobCategory.MISC).sized(0.5F, 0.5F).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(MODID, "wall_painting"))));
    static {
        // ITEMS is declared above this block, so it already exists when these entries are queued,
        // and all of them are queued before the constructor attaches the register.
        for (CanvasTier tier : CanvasTier.values()) CANVASES.put(tier, ITEMS.register(tier.item, () -> new Canvas(tier)));
        // The component types are prebuilt TYPE constants; the returned holders are discarded, and
        // other code reads each TYPE field directly.
        COMPONENTS.register("canvas_usage", () -> CanvasUsage.TYPE);
        COMPONENTS.register("painting_animation", () -> PaintingAnimation.TYPE);
        COMPONENTS.register("painting_properties", () -> PaintingProperties.TYPE);
        COMPONENTS.register("painting_size", () -> PaintingSize.TYPE);
    }

    public CanvasStudio(IEventBus modBus, ModContainer container) {
        // Entries queued on a deferred register are only registered once it is attached to the mod
        // bus here.
        ITEMS.register(modBus); COMPONENTS.register(modBus); ENTITIES.register(modBus);
        modBus.addListener(CanvasStudio::payloads);
        container.registerConfig(ServerRules.configType(), ServerRules.SPEC);
        // These four are game-event listeners, unlike payloads, which listens on the mod bus.
        NeoForge.EVENT_BUS.addListener(KurloPillow::tick);
        NeoForge.EVENT_BUS.addListener(KurloPillow::wake);
        NeoForge.EVENT_BUS.addListener(KurloPillow::logout);
        NeoForge.EVENT_BUS.addListener(WallPainting::place);
    }

    static void payloads(RegisterPayloadHandlersEvent event) {
        // Both sides compare this version string for the mod's payloads, so a change to any wire
        // layout below calls for a new value.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(ArtUpload.TYPE, ArtUpload.CODEC, ArtUpload::handle);
        registrar.playToServer(GalleryRequest.TYPE, GalleryRequest.CODEC, GalleryRequest::handle);
        registrar.playToServer(OpenPainting.TYPE, OpenPainting.CODEC, OpenPainting::handle);
        registrar.playToServer(PaintingLock.TYPE, PaintingLock.CODEC, PaintingLock::handle);
        registrar.playToServer(SavePainting.TYPE, SavePainting.CODEC, SavePainting::handle);
        registrar.playToServer(ItemRequest.TYPE, ItemRequest.CODEC, ItemRequest::handle);
        // playToClient payloads are sent by the server and handled by the client-side handlers
        // named here.
        registrar.playToClient(ArtDownload.TYPE, ArtDownload.CODEC, ArtDownload::handle);
        registrar.playToClient(GalleryPage.TYPE, GalleryPage.CODEC, GalleryPage::handle);
        registrar.playToClient(PaintingData.TYPE, PaintingData.CODEC, PaintingData::handle);
        registrar.playToClient(CanvasReply.TYPE, CanvasReply.CODEC, CanvasReply::handle);
        registrar.playToClient(OpenCanvas.TYPE, OpenCanvas.CODEC, OpenCanvas::handle);
    }

    /**
     * True for a canvas of any tier, because every tier is the same Canvas class.
     */
    public static boolean isCanvas(ItemStack stack) { return stack.getItem() instanceof Canvas; }

    /** A blank canvas; using it opens the drawing screen for that hand. */
    public static final class Canvas extends Item {
        public final CanvasTier tier;
        /**
         * Each canvas stacks to 1, and OpenCanvas.Session identifies the canvas by that exact
         * stack.
         */
        Canvas(CanvasTier tier) { super(new Item.Properties().stacksTo(1)); this.tier = tier; }
        /**
         * use runs on both sides, but only the server opens a session. The client also returns
         * SUCCESS and waits for the OpenCanvas payload before showing the screen.
         */
        @Override public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (player instanceof ServerPlayer p) OpenCanvas.open(p, hand);
            return InteractionResult.SUCCESS;
        }
    }
}
