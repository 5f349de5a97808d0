// Stands in for a person at one game client: holds and uses items, clicks blocks and entities, and works
// the open screen with the mouse and keyboard. Every action ends with the game settled.
package standin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class Client {
    public static final int SHIFT = 1, CONTROL = 2;
    public final Game game;
    public final Minecraft minecraft;
    public final ServerPlayer player;
    private int modifiers, button;
    private double mouseX, mouseY;

    Client(Game game, Minecraft minecraft) { this.game = game; this.minecraft = minecraft; this.player = minecraft.connection; }
    private void act(Runnable action) { minecraft.makeCurrent(); action.run(); game.settle(); }

    public void sneak(boolean down) { player.setShiftKeyDown(down); minecraft.player.setShiftKeyDown(down); }
    /** A right click in the air: the client's event and item use, then the server's. */
    public void use(InteractionHand hand) { act(() -> useItem(hand)); }
    private void useItem(InteractionHand hand) {
        if (!NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(minecraft.player, hand)).isCanceled())
            minecraft.player.getItemInHand(hand).getItem().use(minecraft.level, minecraft.player, hand);
        player.level().getServer().execute(() -> {
            if (!NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) player.getItemInHand(hand).getItem().use(player.level(), player, hand);
        });
    }
    public void lookAt(BlockPos pos, Direction face) { minecraft.hitResult = new BlockHitResult(pos, face); }
    /** A right click on a block face; unless the client's event is cancelled the item is then used as well. */
    public void useOn(BlockPos pos, Direction face, InteractionHand hand) {
        act(() -> {
            lookAt(pos, face);
            boolean taken = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(minecraft.player, hand, pos, face)).isCanceled();
            player.level().getServer().execute(() -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, face)));
            if (!taken) useItem(hand);
        });
    }
    /** A right click on an entity of the server's level. */
    public void interact(Entity entity, InteractionHand hand) { act(() -> player.level().getServer().execute(() -> entity.interact(player, hand))); }

    public Screen screen() { return minecraft.gui.screen(); }
    public List<String> buttons() { return screen().children().stream().filter(w -> w instanceof Button).map(w -> w.getMessage().getString()).toList(); }
    private AbstractWidget widget(Class<?> kind, String label) {
        return screen().children().stream().filter(w -> kind.isInstance(w) && w.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("No \"" + label + "\" on " + screen().getTitle().getString() + "; buttons: " + buttons()));
    }
    /** Clicks the button with this label. */
    public void press(String label) { AbstractWidget w = widget(Button.class, label); click(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2, 0); }
    /** Clicks into the edit box with this label and types the text. */
    public void type(String label, String text) {
        AbstractWidget w = widget(EditBox.class, label);
        click(w.getX() + 2, w.getY() + 2, 0);
        act(() -> text.codePoints().forEach(c -> screen().charTyped(new CharacterEvent(c, modifiers))));
    }
    /** Holds modifier keys (SHIFT, CONTROL) for the following input. */
    public void holdKeys(int modifiers) { this.modifiers = modifiers; }
    public void key(int key) { act(() -> screen().keyPressed(new KeyEvent(key, 0, modifiers))); }
    public void click(double x, double y, int button) { mouseDown(x, y, button); if (screen() != null) release(x, y); }
    public void mouseDown(double x, double y, int button) { this.button = button; mouseX = x; mouseY = y; act(() -> screen().mouseClicked(new MouseButtonEvent(x, y, button, modifiers), false)); }
    public void drag(double x, double y) { double dx = x - mouseX, dy = y - mouseY; mouseX = x; mouseY = y; act(() -> screen().mouseDragged(new MouseButtonEvent(x, y, button, modifiers), dx, dy)); }
    public void release(double x, double y) { act(() -> screen().mouseReleased(new MouseButtonEvent(x, y, button, modifiers))); }

    /** What the person picks in the next file dialog (see stubs/bin/zenity). */
    public void pickInDialog(Path file) throws IOException { Files.writeString(Path.of(System.getenv("STANDIN_DIALOG")), file.toAbsolutePath().toString()); }
    public GuiGraphicsExtractor frame() { return minecraft.frame((int) mouseX, (int) mouseY); }
    public void screenshot(Path png) throws IOException {
        BufferedImage image = frame().image();
        Files.createDirectories(png.toAbsolutePath().getParent());
        ImageIO.write(image, "png", png.toFile());
    }
    public Player local() { return minecraft.player; }
}
