/*
 * Grants the enchanted golden apple's status effects to a server player who sleeps holding the
 * pillow and wakes after at least 100 sleep ticks without an immediate wake. tick records the
 * pillow stack and hand at the start of sleep. wake checks that the same stack is still in that
 * hand. Waking, leaving sleep or logging out clears the record.
 */
package studio.lorritra;

import java.util.List;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class KurloPillow {
    private record Sleep(ItemStack held, InteractionHand hand) {}
    /**
     * Weak keys let entries for unreferenced players be dropped; tick, wake and logout also remove
     * them explicitly.
     */
    private static final WeakHashMap<ServerPlayer, Sleep> SLEEP = new WeakHashMap<>();

    private KurloPillow() {}

    public static List<ApplyStatusEffectsConsumeEffect> statusEffects() {
        return Consumables.ENCHANTED_GOLDEN_APPLE.onConsumeEffects().stream().filter(effect -> effect instanceof ApplyStatusEffectsConsumeEffect).map(effect -> (ApplyStatusEffectsConsumeEffect) effect).toList();
    }

    public static boolean completed(boolean immediately, boolean updateLevel, int sleepTicks, boolean samePillow) {
        // For example, 100 sleep ticks with both flags false and the same pillow passes; 99 ticks
        // or either flag true does not.
        return !immediately && !updateLevel && sleepTicks >= 100 && samePillow;
    }

    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.isSleeping()) { SLEEP.remove(player); return; }
        // Captures only at the start of sleep and once per sleep; the main hand is checked before
        // the off hand.
        if (player.getSleepTimer() <= 2 && !SLEEP.containsKey(player)) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack held = player.getItemInHand(hand);
                if (held.is(CanvasStudio.KURLO_PILLOW.get())) { SLEEP.put(player, new Sleep(held, hand)); break; }
            }
        }
    }

    public static void wake(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Sleep sleep = SLEEP.remove(player);
        // Uses reference equality, so a different pillow stack swapped in during sleep does not
        // count.
        boolean same = sleep != null && player.getItemInHand(sleep.hand) == sleep.held && sleep.held.is(CanvasStudio.KURLO_PILLOW.get());
        if (!completed(event.wakeImmediately(), event.updateLevel(), player.getSleepTimer(), same)) return;
        ItemStack apple = new ItemStack(Items.ENCHANTED_GOLDEN_APPLE);
        // Each status effect of the apple is applied with a fresh apple stack as the source item.
        for (ApplyStatusEffectsConsumeEffect status : statusEffects()) status.apply(player.level(), apple, player);
        player.sendSystemMessage(Component.literal("Kurlo Pillow: enchanted golden apple effects granted."), false);
    }

    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) SLEEP.remove(player);
    }
}
