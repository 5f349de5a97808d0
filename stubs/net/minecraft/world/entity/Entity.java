// Stand-in for Minecraft's net.minecraft.world.entity.Entity: something in a level with an id and a box.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Every entity here gets a fixed eye height of 1.62 and a 0.6 by 1.8 box, unlike Minecraft, which
 * sizes both by entity type.
 */
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = IDS.incrementAndGet();
    private boolean removed, shiftKeyDown;
    private Vec3 position = Vec3.ZERO;
    protected UUID uuid = UUID.randomUUID();

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public Vec3 position() { return position; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(position.x(), position.y() + 1.62, position.z()); }
    public AABB getBoundingBox() { return new AABB(position.x() - .3, position.y(), position.z() - .3, position.x() + .3, position.y() + 1.8, position.z() + .3); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /** A right click on this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void tick() {}
    /**
     * Saves and loads only subclass data, unlike Minecraft, which also handles position, motion
     * and UUID.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) { addAdditionalSaveData(tag); return tag; }
    public void load(CompoundTag tag) { readAdditionalSaveData(tag); }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
}
