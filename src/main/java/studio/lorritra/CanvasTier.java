package studio.lorritra;

/**
 * Every tier paints. INFINITY and MOLTEN can also exchange a drawing for an item; CanvasUsage decides
 * how often.
 */
public enum CanvasTier {
    PLAIN("canvas"), INFINITY("infinity_canvas"), MOLTEN("molten_canvas");
    public final String item;
    CanvasTier(String item) { this.item = item; }
    public boolean canExchange() { return this != PLAIN; }
}
