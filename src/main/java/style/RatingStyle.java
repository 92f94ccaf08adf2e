/*
 * Style for a rating bar: base sizing plus a border, the star colour, the star count, the step and
 * the bar height. ActionsTest expects starCount to become the bar's number of stars, halfStep true
 * to give a step of 0.5 and false a step of 1, and a 40 dp barHeight at xxhdpi to give a layout
 * height of 120 pixels.
 */
package style;

import model.BorderStyle;
import model.Margins;
import model.Padding;
import model.RgbaColor;

public class RatingStyle extends ElementStyle {

    public final BorderStyle border;

    public final RgbaColor color;

    public final int starCount;

    /** True allows ratings in steps of 0.5. */
    public final boolean halfStep;

    /** dp. */
    public final double barHeight;

    public RatingStyle(double width, double height, Margins margins, Padding padding, boolean display,
                       BorderStyle border, RgbaColor color, int starCount, boolean halfStep, double barHeight) {
        super(width, height, margins, padding, display);
        this.border = border;
        this.color = color;
        this.starCount = starCount;
        this.halfStep = halfStep;
        this.barHeight = barHeight;
    }

    @Override
    String details() {
        return ", border=" + border + ", color=" + color + ", starCount=" + starCount + ", halfStep=" + halfStep
                + ", barHeight=" + barHeight;
    }
}
