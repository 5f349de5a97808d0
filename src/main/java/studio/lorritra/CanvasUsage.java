/*
 * Tracks how many times a canvas item has delivered, stored as a non-negative long item component
 * that is saved and synced. It also decides by tier whether another use is allowed.
 */
package studio.lorritra;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;

public final class CanvasUsage {
    public static final DataComponentType<Long> TYPE = DataComponentType.<Long>builder().persistent(Codec.LONG.validate(v -> v.longValue() >= 0L ? DataResult.success(v) : DataResult.error(() -> "Negative usage"))).networkSynchronized(ByteBufCodecs.VAR_LONG).build();
    public static long count(ItemStack stack) { return stack.getOrDefault(TYPE, 0L); }
    public static boolean allowed(CanvasTier tier, long used, int maximum) {
        // Molten is unlimited. Infinity with maximum 0 is unlimited; otherwise, for example, used
        // 3 of maximum 3 is refused. Other tiers are refused.
        return tier == CanvasTier.MOLTEN || (tier == CanvasTier.INFINITY && (maximum == 0 || used < maximum));
    }
    /**
     * The count stops at Long.MAX_VALUE instead of wrapping, and an undelivered use leaves it
     * unchanged.
     */
    public static long afterDelivery(long used, boolean delivered) { return delivered && used < Long.MAX_VALUE ? used + 1L : used; }
    public static void delivered(ItemStack stack) { stack.set(TYPE, afterDelivery(count(stack), true)); }
    private CanvasUsage() {}
}
