// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod and its players meet.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item OAK_PLANKS = register("oak_planks"), SPRUCE_PLANKS = register("spruce_planks");
    public static final Item STONE = register("stone"), GOLD_INGOT = register("gold_ingot"), IRON_INGOT = register("iron_ingot"), DIAMOND = register("diamond");
    public static final Item COPPER_INGOT = register("copper_ingot"), AMETHYST_SHARD = register("amethyst_shard"), LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item EMERALD = register("emerald"), QUARTZ = register("quartz"), NETHERITE_INGOT = register("netherite_ingot");
    /**
     * Registered with no components, unlike Minecraft, which gives it its consumable and rarity.
     */
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
    private static Item register(String name) { return register(name, new Item(new Item.Properties())); }
    private static Item register(String name, Item item) { return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item); }
    private Items() {}
}
