/*
 * Describes an element border by colour, corner radius and stroke width; the example button uses
 * DARK with a 4 dp radius and a 1 dp width.
 */
package model;

public class BorderStyle {

    public final RgbaColor color;

    /** dp. */
    public final double radius;

    /** dp. */
    public final double width;

    public BorderStyle(RgbaColor color, double radius, double width) {
        this.color = color;
        this.radius = radius;
        this.width = width;
    }

    @Override
    public String toString() {
        return "BorderStyle(color=" + color + ", radius=" + radius + ", width=" + width + ")";
    }
}
