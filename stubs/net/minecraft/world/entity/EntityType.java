// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: a kind of entity and how to make one.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }
    public static final EntityType<Entity> PLAYER = Builder.<Entity>of(null, MobCategory.MISC).build(null);
    public static final EntityType<Entity> ITEM = Builder.<Entity>of(null, MobCategory.MISC).build(null);
    private final EntityFactory<T> factory;
    private EntityType(EntityFactory<T> factory) { this.factory = factory; }
    /** A new entity of this kind, as the game makes one before loading its save data. */
    public T create(Level level) { return factory.create(this, level); }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float width, float height) { return this; }
        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory); }
    }
}
