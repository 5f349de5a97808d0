// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: an entity with status effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }
    /** A weaker or shorter effect does not replace a stronger one. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.effect());
        if (old != null && (old.amplifier() > effect.amplifier() || old.amplifier() == effect.amplifier() && old.duration() >= effect.duration())) return false;
        effects.put(effect.effect(), effect); return true;
    }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
}
