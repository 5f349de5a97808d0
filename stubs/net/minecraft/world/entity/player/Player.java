// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: hands, inventory and sleep.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    protected final Inventory inventory;
    protected final Abilities abilities;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private boolean sleeping;
    private int sleepCounter;

    protected Player(Level level, String name, UUID uuid, Inventory inventory, Abilities abilities) {
        super(EntityType.PLAYER, level); this.name = name; this.uuid = uuid; this.inventory = inventory; this.abilities = abilities;
    }
    public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.offhand; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack); else inventory.offhand = stack; }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    public boolean mayBuild() { return abilities.mayBuild; }
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return mayBuild(); }

    public boolean isSleeping() { return sleeping; }
    public int getSleepTimer() { return sleepCounter; }
    public void startSleeping(BlockPos bed) { sleeping = true; sleepCounter = 0; }
    /**
     * The wake-up event sees the timer as it was; afterwards it is 0 for an immediate wake and 100 otherwise.
     * A night that passes wakes with (false, false); leaving the bed early with (true, true).
     */
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevel) {
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevel));
        sleeping = false; sleepCounter = wakeImmediately ? 0 : 100;
    }
    /** The sleep timer counts ticks asleep, up to 100. */
    @Override public void tick() { if (sleeping && sleepCounter < 100) sleepCounter++; }
    /** Throws the stack to the ground at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        ItemEntity entity = new ItemEntity(level(), position().x(), position().y(), position().z(), stack);
        level().addFreshEntity(entity); return entity;
    }
}
