/*
 * Exercises the painting rules: the bundle byte format and its validation, ordered frame assembly
 * with a time limit, fit and crop layouts on wider walls, paying frame material, canvas use
 * limits, server item permissions, and painting locks. Game.load in the static initializer runs
 * before any test method.
 */
package studio.lorritra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.Game;

class ArtRulesTest {
    static { Game.load(); }
    /**
     * A full frame filled with one colour index.
     */
    static byte[] frame(int color) { byte[] p = new byte[ArtBundle.PIXELS]; Arrays.fill(p, (byte) color); return p; }

    @Test void bundlesDecodeOnlyTheirOwnLayout() throws IOException {
        // Colours 4 and 247 are the ends of the paintable range that ImageImport quantizes to.
        ArtBundle art = new ArtBundle("Two", new PaintingSize(2, 3), new PaintOptions(9, 2, 80, true), List.of(frame(4), frame(247)));
        byte[] bytes = art.encode();
        ArtBundle back = ArtBundle.decode(bytes);
        assertEquals(List.of(art.title(), art.size(), art.options()), List.of(back.title(), back.size(), back.options()));
        assertArrayEquals(art.frames().get(1), back.frames().get(1));
        // The damaged copies carry one extra byte, lack one byte, or have a zeroed first byte.
        // Each of them must fail, as must a zero-filled buffer one byte past MAX_FILE.
        byte[] trailing = Arrays.copyOf(bytes, bytes.length + 1), truncated = Arrays.copyOf(bytes, bytes.length - 1), magic = bytes.clone();
        magic[0] = 0;
        for (byte[] bad : List.of(trailing, truncated, magic, new byte[ArtBundle.MAX_FILE + 1])) assertThrows(IOException.class, () -> ArtBundle.decode(bad));
        assertThrows(IllegalArgumentException.class, () -> new ArtBundle("a\u00a7b", PaintingSize.ONE, PaintOptions.DEFAULT, List.of(frame(4))));
        assertThrows(IllegalArgumentException.class, () -> new ArtBundle("x", PaintingSize.ONE, PaintOptions.DEFAULT, List.of(frame(248))));
        byte[] source = frame(4);
        ArtBundle copied = new ArtBundle("x", PaintingSize.ONE, PaintOptions.DEFAULT, List.of(source));
        // Changing the source array afterwards must not reach the bundle, so the constructor keeps
        // its own copy of each frame.
        source[0] = 8;
        assertEquals(4, copied.frames().getFirst()[0]);
    }

    @Test void assembliesTakeFramesStrictlyInOrderBeforeExpiry() {
        UUID id = UUID.randomUUID();
        ArtAssembly assembly = new ArtAssembly(id, 2, 100);
        // Index 1 is refused before index 0, a count other than 2 is refused, and so is another
        // id.
        assertFalse(assembly.accepts(id, 1, 2, 100));
        assertFalse(assembly.accepts(id, 0, 3, 100));
        assertFalse(assembly.accepts(UUID.randomUUID(), 0, 2, 100));
        assembly.add(id, 0, 2, 100, frame(4));
        // A frame index already taken throws, and frames stays unavailable until every frame has
        // arrived.
        assertThrows(IllegalArgumentException.class, () -> assembly.add(id, 0, 2, 101, frame(4)));
        assertThrows(IllegalStateException.class, assembly::frames);
        // Time 301 is refused, but 300 is still accepted for the last frame.
        assertFalse(assembly.accepts(id, 1, 2, 301));
        assembly.add(id, 1, 2, 300, frame(8));
        assertTrue(assembly.complete());
        // A frame count of 17 is refused.
        assertThrows(IllegalArgumentException.class, () -> new ArtAssembly(id, 17, 0));
    }

    @Test void layoutFitsPadsOrCropsToTheWall() {
        byte[] pixels = new byte[ArtBundle.PIXELS];
        // Row r is filled with colour 4 + r, so each output pixel shows which source row it came
        // from.
        for (int i = 0; i < pixels.length; i++) pixels[i] = (byte) (4 + i / 128);
        byte[] fit = PaintLayout.apply(pixels, new PaintingSize(2, 1), 1), crop = PaintLayout.apply(pixels, new PaintingSize(2, 1), 2);
        // In the fit result, the values along the first row change between positions 31 and 32 and
        // again between 95 and 96, where the picture meets its margins. The picture pixels hold 4,
        // which is source row 0.
        assertArrayEquals(new byte[] {34, 4, 4, 34}, new byte[] {fit[31], fit[32], fit[95], fit[96]});
        // Crop's top row comes from source row 32 and its bottom row from row 95, so the middle 64
        // rows fill the output.
        assertArrayEquals(new byte[] {4 + 32, 4 + 95}, new byte[] {crop[0], crop[127 * 128]});
        // A square wall with crop, and mode 0 on a wide wall, both return the pixels unchanged;
        // mode 3 is refused.
        assertArrayEquals(pixels, PaintLayout.apply(pixels, new PaintingSize(3, 3), 2));
        assertArrayEquals(pixels, PaintLayout.apply(pixels, new PaintingSize(2, 1), 0));
        assertThrows(IllegalArgumentException.class, () -> PaintLayout.apply(pixels, PaintingSize.ONE, 3));
    }

    @Test void frameMaterialIsPaidOnlyAfterASuccessfulSave() throws IOException {
        Inventory inventory = new Inventory();
        inventory.setItem(3, new ItemStack(Items.SPRUCE_PLANKS, 2));
        // Takes one plank from slot 3 (2 to 1). A save that throws takes nothing, and the calls
        // with first argument 1 take nothing either.
        FrameMaterials.save(0, 1, inventory, () -> {});
        assertEquals(1, inventory.getItem(3).getCount());
        assertThrows(IOException.class, () -> FrameMaterials.save(0, 1, inventory, () -> { throw new IOException("failed"); }));
        assertEquals(1, inventory.getItem(3).getCount());
        FrameMaterials.save(1, 1, inventory, () -> {});
        FrameMaterials.save(1, 0, inventory, () -> {});
        assertEquals(1, inventory.getItem(3).getCount());
        ItemStack offHand = new ItemStack(Items.DIAMOND);
        FrameMaterials.save(0, 4, inventory, offHand, () -> {});
        assertTrue(offHand.isEmpty());
        IOException missing = assertThrows(IOException.class, () -> FrameMaterials.save(0, 11, inventory, () -> {}));
        assertEquals("A Netherite frame requires 1 Netherite Ingot in your inventory.", missing.getMessage());
        // The error names the missing ingot; next steps from 1 to 5 and from 11 back to 0.
        assertEquals(List.of(5, 0), List.of(FrameMaterials.next(1), FrameMaterials.next(11)));
    }

    @Test void usageAndRewardRules() throws IOException {
        assertTrue(CanvasUsage.allowed(CanvasTier.MOLTEN, Long.MAX_VALUE, 1));
        assertTrue(CanvasUsage.allowed(CanvasTier.INFINITY, 1000, 0));
        assertFalse(CanvasUsage.allowed(CanvasTier.INFINITY, 3, 3));
        assertFalse(CanvasUsage.allowed(CanvasTier.PLAIN, 0, 0));
        // Long.MAX_VALUE survives a delivery unchanged, and so does 5 when the flag is false.
        assertEquals(Long.MAX_VALUE, CanvasUsage.afterDelivery(Long.MAX_VALUE, true));
        assertEquals(5, CanvasUsage.afterDelivery(5, false));
        new Game(java.nio.file.Path.of("target/rules"));
        ServerRules.BLOCKED.set(List.of("minecraft:stone"));
        // Blocking matches whole ids, so stone_bricks passes while stone does not. Another
        // namespace is refused until MODDED is set.
        assertEquals(List.of(false, true, false), List.of(ServerRules.permits("minecraft:stone"), ServerRules.permits("minecraft:stone_bricks"), ServerRules.permits("other:thing")));
        ServerRules.MODDED.set(true);
        assertTrue(ServerRules.permits("other:thing"));

        UUID owner = UUID.randomUUID(), other = UUID.randomUUID();
        PaintingProperties locked = new PaintingProperties(owner, new PaintOptions(3, 1, 40, true), 5);
        // The owner may edit; another player may edit only with the second argument true. A
        // painting with owner NONE lets anyone change its lock.
        assertEquals(List.of(true, false, true, true), List.of(locked.mayEdit(owner, false), locked.mayEdit(other, false), locked.mayEdit(other, true),
                new PaintingProperties(PaintingProperties.NONE, locked.options(), 0).mayChangeLock(other, false)));
        // The second argument true lets a non-owner unlock, which only flips the option's last
        // field; with false, a non-owner gets an IOException.
        assertEquals(new PaintingProperties(owner, new PaintOptions(3, 1, 40, false), 5), locked.changeLock(other, true, false));
        assertThrows(IOException.class, () -> locked.changeLock(other, false, false));
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        stack.set(PaintingProperties.TYPE, locked);
        // When the writer throws, the stack must keep its old properties.
        assertThrows(IOException.class, () -> PaintingAccess.change(stack, owner, false, false, p -> { throw new IOException("disk"); }));
        assertEquals(locked, stack.get(PaintingProperties.TYPE));
    }
}
