// Stand-in for droidText's harmony.java.awt.Color: an RGB colour that iText 2.1.7 accepts
// directly, since it extends java.awt.Color.
package harmony.java.awt;

public class Color extends java.awt.Color {

    private static final long serialVersionUID = 1L;

    public Color(int rgb) {
        super(rgb);
    }

    /** A colour from hue, saturation and brightness, as java.awt.Color.getHSBColor computes it. */
    public static Color getHSBColor(float hue, float saturation, float brightness) {
        return new Color(java.awt.Color.HSBtoRGB(hue, saturation, brightness));
    }
}
