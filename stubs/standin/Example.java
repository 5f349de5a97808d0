// The host's part, and no more: boots the stand-in, loads the mod as NeoForge would, logs a player in
// holding a canvas, uses it, prints the screen that opens and writes it as run/canvas.png.
package standin;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public final class Example {
    public static void main(String[] args) throws Exception {
        Game game = new Game(Path.of("run"));
        Client steve = game.join("Steve", 0);
        steve.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse("canvasstudio:canvas"))));
        steve.use(InteractionHand.MAIN_HAND);
        System.out.println("Screen: " + steve.screen().getTitle().getString());
        steve.buttons().forEach(label -> System.out.println("  [" + label + "]"));
        steve.screenshot(Path.of("run/canvas.png"));
        System.out.println("Wrote run/canvas.png");
    }
}
