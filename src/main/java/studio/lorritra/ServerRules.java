/*
 * Defines the server config for the reward and gallery features, exposing each entry as a static
 * value built once in the static initialiser. permits checks a candidate reward item ID against
 * the blocked list and the modded opt-in. configType chooses which config type to register under.
 */
package studio.lorritra;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ServerRules {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue MAX_INFINITY;
    public static final ModConfigSpec.BooleanValue MODDED;
    public static final ModConfigSpec.BooleanValue GALLERY;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOCKED;
    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        MAX_INFINITY = b.comment("Maximum lifetime successful rewards per Infinity Canvas. 0 = unlimited. Counts never reset. Does not affect Molten.").defineInRange("maxInfinityCanvasUses", 0, 0, Integer.MAX_VALUE);
        MODDED = b.comment("Explicit opt-in for registered modded item rewards. Vanilla remains the default.").define("allowModdedRewards", false);
        // The validator accepts only strings that Identifier.tryParse can parse.
        BLOCKED = b.comment("Individual item IDs that cannot be rewarded. Does not disable canvas painting or Molten mode.").defineListAllowEmpty("blockedRewardItems", List.of(), () -> "minecraft:barrier", o -> o instanceof String s && Identifier.tryParse(s) != null);
        GALLERY = b.comment("Enable the world-local public artwork gallery. Uploads are bounded and owner managed.").define("enableServerGallery", true);
        SPEC=b.build();
    }
    /**
     * Blocked IDs match as parsed identifiers, so "diamond" blocks "minecraft:diamond"; without the
     * modded opt-in only IDs starting with "minecraft:" pass.
     */
    public static boolean permits(String id){return BLOCKED.get().stream().noneMatch(b->id.equals(String.valueOf(Identifier.tryParse(b))))&&(MODDED.get()||id.startsWith("minecraft:"));}
    /**
     * Prefers the SYNCED constant and falls back to SERVER when the running enum has no such
     * constant, since valueOf throws IllegalArgumentException for unknown names.
     */
    public static ModConfig.Type configType() { try { return ModConfig.Type.valueOf("SYNCED"); } catch (IllegalArgumentException legacy) { return ModConfig.Type.valueOf("SERVER"); } }
    private ServerRules() {}
}
