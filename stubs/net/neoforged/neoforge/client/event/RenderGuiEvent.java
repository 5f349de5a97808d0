// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderGuiEvent: the HUD drawn each frame.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.bus.api.Event;

/**
 * Only Post here, without NeoForge's Pre or partial tick.
 */
public abstract class RenderGuiEvent extends Event {
    private final GuiGraphicsExtractor graphics;
    protected RenderGuiEvent(GuiGraphicsExtractor graphics) { this.graphics = graphics; }
    public GuiGraphicsExtractor getGuiGraphics() { return graphics; }
    public static final class Post extends RenderGuiEvent { public Post(GuiGraphicsExtractor graphics) { super(graphics); } }
}
