// Stand-in for Minecraft's net.minecraft.world.item.component.Consumables; the enchanted golden apple's
// effects are the game's: Regeneration II 20 s, Resistance 5 min, Fire Resistance 5 min, Absorption IV 2 min.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;

public final class Consumables {
    public static final Consumable ENCHANTED_GOLDEN_APPLE = new Consumable(1.6F, List.of(new ApplyStatusEffectsConsumeEffect(List.of(
            new MobEffectInstance(MobEffects.REGENERATION, 400, 1), new MobEffectInstance(MobEffects.RESISTANCE, 6000, 0),
            new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 6000, 0), new MobEffectInstance(MobEffects.ABSORPTION, 2400, 3)), 1.0F)));
    private Consumables() {}
}
