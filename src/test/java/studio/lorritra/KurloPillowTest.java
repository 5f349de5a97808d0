/*
 * Sleeping with a Kurlo Pillow in the off hand grants four fixed effects and a chat message only
 * after an undisturbed sleep of at least 100 ticks. The sleep helper joins a player, gives the
 * pillow, starts sleeping, ticks the game, optionally replaces the pillow stack, then wakes the
 * player with the given flags. An early wake, either wake flag or a swapped stack must each leave
 * the player with no effects and no messages.
 */
package studio.lorritra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import standin.Game;

class KurloPillowTest {
    /** A player holding a pillow sleeps for the given ticks, may swap the pillow, then wakes with the given flags. */
    static ServerPlayer sleep(Game game, String name, int ticks, boolean swap, boolean immediately, boolean updateLevel) {
        ServerPlayer player = game.join(name, 0).player;
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(CanvasStudio.KURLO_PILLOW.get()));
        player.startSleeping(new BlockPos(0, 64, 0));
        // 100 ticks earns the reward while 99 earns nothing, so 100 is the shortest qualifying
        // sleep.
        game.tick(ticks);
        // The replacement is a new stack of the same item, yet it cancels the reward, so the check
        // depends on more than the item type.
        if (swap) player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(CanvasStudio.KURLO_PILLOW.get()));
        player.stopSleepInBed(immediately, updateLevel);
        return player;
    }

    @Test void aFullSleepWithThePillowGrantsTheAppleEffects(@TempDir Path dir) {
        ServerPlayer steve = sleep(new Game(dir), "Steve", 100, false, false, false);
        // List.copyOf keeps the active-effect order, so the grant order matters. Amplifiers are
        // zero-based, so 1 and 3 mean levels II and IV, and durations are in ticks.
        assertEquals(List.of(new MobEffectInstance(MobEffects.REGENERATION, 400, 1), new MobEffectInstance(MobEffects.RESISTANCE, 6000, 0),
                new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 6000, 0), new MobEffectInstance(MobEffects.ABSORPTION, 2400, 3)), List.copyOf(steve.getActiveEffects()));
        assertEquals("Kurlo Pillow: enchanted golden apple effects granted.", steve.messages.getLast());
    }

    @Test void earlyOrFlaggedWakesAndSwappedPillowsGiveNothing(@TempDir Path dir) {
        Game game = new Game(dir);
        // All four sleepers share one Game, and each differs from the rewarded sleep in exactly
        // one way.
        List<ServerPlayer> sleepers = List.of(sleep(game, "Early", 99, false, false, false), sleep(game, "Immediately", 100, false, true, false),
                sleep(game, "Level", 100, false, false, true), sleep(game, "Swapped", 100, true, false, false));
        for (ServerPlayer p : sleepers) assertTrue(p.getActiveEffects().isEmpty() && p.messages.isEmpty(), p.getName().getString());
    }
}
