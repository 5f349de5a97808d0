// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderTypes.
package net.minecraft.client.renderer.rendertype;

/**
 * Offers only the debug quads type, as one shared value.
 */
public final class RenderTypes {
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");
    public static RenderType debugQuads() { return DEBUG_QUADS; }
    private RenderTypes() {}
}
