/*
 * Tracks, for each player, at most one edit session that ties a random token to the hand, the held
 * stack or wall painting, the painting's base map id and revision, and an expiry 24000 ticks after
 * it began. begin replaces any earlier session; validate looks it up again, rechecks token, hand,
 * expiry and build rights, then applies wall or held checks and finally compares the current
 * item's base id and revision. A save that replaces the map or raises the revision therefore ends
 * the session's validity, and close drops it.
 */
package studio.lorritra;

import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Server-side short-lived links between a reply and the exact item/wall session. */
public final class StudioSessions {
    /**
     * held is set only for held sessions and is null when the session targets a wall.
     */
    public record Session(UUID token, InteractionHand hand, ItemStack held,
                           WallPainting wall, int base, int revision, long expires) {
        /**
         * The expiry is inclusive: a session is still valid on the very tick stored in expires.
         */
        public boolean matches(UUID presented, InteractionHand usedHand, int baseId,
                                int currentRevision, long now) {
            return token.equals(presented) && hand == usedHand && base == baseId
                    && revision == currentRevision && now <= expires;
        }
    }

    /**
     * One session per player; a new begin overwrites the old one.
     */
    private static final WeakHashMap<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();

    private StudioSessions() {}

    /**
     * Administrators are players with the gamemaster command permission.
     */
    public static boolean admin(ServerPlayer player) {
        return player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /**
     * Items without the component get the default properties.
     */
    public static PaintingProperties properties(ItemStack stack) {
        return stack.getOrDefault(PaintingProperties.TYPE, PaintingProperties.DEFAULT);
    }

    /**
     * Returns the map ID identifying a painting: the first animation frame if present,
     * otherwise the item's own map ID, or -1 if it has none.
     */
    public static int base(ItemStack stack) {
        PaintingAnimation animation = stack.get(PaintingAnimation.TYPE);
        if (animation != null) return animation.mapIds().getFirst();
        var id = stack.get(DataComponents.MAP_ID);
        return id == null ? -1 : id.id();
    }

    /**
     * Clamps the eye position into the wall's box to find its nearest point, then requires a
     * squared distance of at most 64, which is 8 blocks. An eye 5 blocks from the face gives 25
     * and passes; at 9 blocks it gives 81 and fails.
     */
    public static boolean nearby(ServerPlayer player, WallPainting wall) {
        var box = wall.getBoundingBox();
        var eye = player.getEyePosition();
        double closestX = Math.max(box.minX, Math.min(box.maxX, eye.x));
        double closestY = Math.max(box.minY, Math.min(box.maxY, eye.y));
        double closestZ = Math.max(box.minZ, Math.min(box.maxZ, eye.z));
        return eye.distanceToSqr(closestX, closestY, closestZ) <= 64.0
                && wall.level() == player.level() && !wall.isRemoved();
    }

    public static boolean wallPermission(ServerPlayer player, WallPainting wall) {
        return player.mayBuild() && nearby(player, wall) && player.level().mayInteract(player, wall.getPos())
                && properties(wall.getItem()).mayEdit(player.getUUID(), admin(player));
    }

    public static Session begin(ServerPlayer player, InteractionHand hand, ItemStack held,
                                 WallPainting wall) {
        // The session starts from the item's current base id and revision, with an expiry 24000
        // ticks after the current game time.
        Session session = new Session(UUID.randomUUID(), hand,
                wall == null ? held : null, wall, base(held),
                properties(held).revision(), player.level().getGameTime() + 24000L);
        SESSIONS.put(player, session);
        return session;
    }

    public static Session validate(ServerPlayer player, InteractionHand hand, UUID token, boolean wallSession) {
        Session session = SESSIONS.get(player);
        // Cheap rejections come first: missing session, other hand, wrong token, expired, or no
        // build rights.
        if (session == null || session.hand != hand || !session.token.equals(token)
                || player.level().getGameTime() > session.expires || !player.mayBuild()) return null;
        ItemStack current;
        if (wallSession) {
            if (session.wall == null || !wallPermission(player, session.wall)) return null;
            current = session.wall.getItem();
        } else {
            // Compares by identity, so the very stack object must still be in hand; a swapped or
            // replaced stack fails even when it looks the same.
            if (session.wall != null || player.getItemInHand(hand) != session.held
                    || session.held.getCount() != 1 || !session.held.is(Items.FILLED_MAP)) return null;
            current = session.held;
            if (!properties(current).mayEdit(player.getUUID(), admin(player))) return null;
        }
        // Recomputes base and revision from the current item, so an item changed since begin fails
        // here.
        return session.matches(token, hand, base(current), properties(current).revision(),
                player.level().getGameTime()) ? session : null;
    }

    public static void close(ServerPlayer player) {
        SESSIONS.remove(player);
    }
}
