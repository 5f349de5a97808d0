// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.PlayerInteractEvent: a right click,
// posted on the client and again on the server; cancelling it stops the item's own use.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand; private final BlockPos pos; private final Direction face;
    private InteractionResult result = InteractionResult.PASS;
    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Direction face) { super(player); this.hand = hand; this.pos = pos; this.face = face; }
    public InteractionHand getHand() { return hand; }
    public ItemStack getItemStack() { return getEntity().getItemInHand(hand); }
    public Level getLevel() { return getEntity().level(); }
    public BlockPos getPos() { return pos; }
    public Direction getFace() { return face; }
    /**
     * The result is stored but never read here, while NeoForge returns it as the outcome of a
     * cancelled event.
     */
    public void setCancellationResult(InteractionResult result) { this.result = result; }

    public static final class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        /**
         * The position is null here, where NeoForge uses the player's block position.
         */
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand, null, null); }
    }
    public static final class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, Direction face) { super(player, hand, pos, face); }
    }
}
