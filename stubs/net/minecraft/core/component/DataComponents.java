// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: the vanilla component types the mod uses.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;


import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.saveddata.maps.MapId;

public final class DataComponents {
    public static final DataComponentType<MapId> MAP_ID = register("map_id", Codec.INT.xmap(MapId::new, MapId::id));
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", Codec.STRING.xmap(Component::literal, Component::getString));
    public static final DataComponentType<ItemLore> LORE = register("lore", Codec.STRING.xmap(Component::literal, Component::getString).listOf(0, 256).xmap(ItemLore::new, ItemLore::lines));
    /**
     * No network codec is set here, because persistent() leaves it null; the game syncs these
     * three types to clients.
     */
    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(Identifier.withDefaultNamespace(name), DataComponentType.<T>builder().persistent(codec).build());
    }
    private DataComponents() {}
}
