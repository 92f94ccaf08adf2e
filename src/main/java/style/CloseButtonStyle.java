/*
 * Style for the close button: base sizing plus the side it sits on, and details() adds only that
 * position. ExampleActivity gives it zero width and height and a right margin of 5.
 */
package style;

import model.Margins;
import model.Padding;
import types.ViewAlignment;

public class CloseButtonStyle extends ElementStyle {

    public final ViewAlignment position;

    public CloseButtonStyle(double width, double height, Margins margins, Padding padding, boolean display,
                            ViewAlignment position) {
        super(width, height, margins, padding, display);
        this.position = position;
    }

    @Override
    String details() {
        return ", position=" + position;
    }
}
