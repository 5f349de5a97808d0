// Stand-in for Minecraft's net.minecraft.tags.ItemTags, with the vanilla contents of the tags the mod names.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    public static final TagKey<Item> PLANKS = new TagKey<>(Identifier.withDefaultNamespace("planks"), Set.of(Items.OAK_PLANKS, Items.SPRUCE_PLANKS));
    private ItemTags() {}
}
