// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the status effects the mod grants.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect REGENERATION = new MobEffect("regeneration"), RESISTANCE = new MobEffect("resistance");
    public static final MobEffect FIRE_RESISTANCE = new MobEffect("fire_resistance"), ABSORPTION = new MobEffect("absorption");
    private MobEffects() {}
}
