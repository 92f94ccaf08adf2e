/*
 * A TextStyle with a minimum height, for buttons. Its details() starts from TextStyle's, so
 * toString lists font, background and border before minHeight, ending for example in
 * "minHeight=48.0".
 */
package style;

import model.Background;
import model.BorderStyle;
import model.Font;
import model.Margins;
import model.Padding;

public class ButtonStyle extends TextStyle {

    /** dp. */
    public final double minHeight;

    public ButtonStyle(double width, double height, Margins margins, Padding padding, boolean display,
                       Font text, Background background, BorderStyle border, double minHeight) {
        super(width, height, margins, padding, display, text, background, border);
        this.minHeight = minHeight;
    }

    @Override
    String details() {
        return super.details() + ", minHeight=" + minHeight;
    }
}
