// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: an effect with duration in ticks and level (0 = I).
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier) {}
