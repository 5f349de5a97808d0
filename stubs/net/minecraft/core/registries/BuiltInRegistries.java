// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries, with the vanilla entries the mod meets.
package net.minecraft.core.registries;


import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    /**
     * A plain registry here, so an unknown item id gives null; the game's item registry falls back
     * to air.
     */
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    /** The world's painting variants (a data registry in the game); the vanilla ones with their sizes in blocks. */
    public static final Registry<PaintingVariant> PAINTING_VARIANT = new Registry<>(Registries.PAINTING_VARIANT);
    static {
        String vanilla = "kebab 1 1,aztec 1 1,alban 1 1,aztec2 1 1,bomb 1 1,plant 1 1,wasteland 1 1,meditative 1 1,pool 2 1,courbet 2 1,sea 2 1,sunset 2 1,creebet 2 1,"
                + "wanderer 1 2,graham 1 2,prairie_ride 1 2,match 2 2,bust 2 2,stage 2 2,void 2 2,skull_and_roses 2 2,wither 2 2,earth 2 2,wind 2 2,water 2 2,fire 2 2,"
                + "baroque 2 2,humble 2 2,fighters 4 2,changing 4 2,finding 4 2,lowmist 4 2,passage 4 2,skeleton 4 3,donkey_kong 4 3,pointer 4 4,pigscene 4 4,burning_skull 4 4,"
                + "backyard 3 4,bouquet 3 3,cavebird 3 3,cotan 3 3,endboss 3 3,fern 3 3,owlemons 3 3,sunflowers 3 3,tides 3 3,orb 4 4,unpacked 4 4,pond 3 4";
        for (String entry : vanilla.split(",")) {
            String[] p = entry.split(" ");
            PAINTING_VARIANT.register(net.minecraft.resources.Identifier.withDefaultNamespace(p[0]), new PaintingVariant(Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                    net.minecraft.resources.Identifier.withDefaultNamespace(p[0]), java.util.Optional.empty()));
        }
    }
    /** Stands in for the game's bootstrap: fills the vanilla registries once. */
    public static void bootStrap() { Items.AIR.getClass(); DataComponents.MAP_ID.getClass(); }
    private BuiltInRegistries() {}
}
