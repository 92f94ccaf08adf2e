/*
 * The base of every element style: size as device percents, margins, padding and a display flag.
 * Subclasses in this package add fields and override the package-private details(). The shared
 * toString then prints the subclass's simple name, the base fields and then the subclass's own
 * fields, for example "TextStyle(width=70.0, height=-2.0, ..., text=...)".
 */
package style;

import model.Margins;
import model.Padding;

public class ElementStyle {

    /** Percent of the device width. */
    public final double width;

    /** Percent of the device height, or -2 (ViewGroup.LayoutParams.WRAP_CONTENT) to wrap the content. */
    public final double height;

    public final Margins margins;

    public final Padding padding;

    /** False hides the element. */
    public final boolean display;

    public ElementStyle(double width, double height, Margins margins, Padding padding, boolean display) {
        this.width = width;
        this.height = height;
        this.margins = margins;
        this.padding = padding;
        this.display = display;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(width=" + width + ", height=" + height + ", margins=" + margins
                + ", padding=" + padding + ", display=" + display + details() + ")";
    }

    /** The fields of a kind of style, for toString. */
    String details() {
        return "";
    }
}
