// Stand-in for Minecraft's net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect:
// gives each effect, all together with the given probability.
package net.minecraft.world.item.consume_effects;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects, float probability) implements ConsumeEffect {
    public boolean apply(Level level, ItemStack stack, LivingEntity entity) {
        // Uses Math.random where Minecraft draws from the entity's random source.
        if (Math.random() >= probability) return false;
        boolean added = false;
        for (MobEffectInstance effect : effects) added |= entity.addEffect(new MobEffectInstance(effect.effect(), effect.duration(), effect.amplifier()));
        return added;
    }
}
