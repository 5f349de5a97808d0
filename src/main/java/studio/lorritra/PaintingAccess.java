package studio.lorritra;

import java.io.IOException;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public final class PaintingAccess {
    @FunctionalInterface public interface Persist { void write(PaintingProperties properties) throws IOException; }
    private PaintingAccess() {}

    /** Persists the changed properties, then returns an updated copy; the given stack is never modified. */
    public static ItemStack change(ItemStack current, UUID actor, boolean admin,
                                    boolean requestedLock, Persist persist) throws IOException {
        // A stack without the component is treated as carrying PaintingProperties.DEFAULT.
        PaintingProperties old = current.getOrDefault(PaintingProperties.TYPE, PaintingProperties.DEFAULT);
        PaintingProperties changed = old.changeLock(actor, admin, requestedLock);
        // Changes go on a copy so the caller's stack stays as it was even if persisting fails.
        ItemStack replacement = current.copy();
        replacement.set(PaintingProperties.TYPE, changed);
        persist.write(changed);   // if this throws, no updated item is returned
        return replacement;
    }
}
