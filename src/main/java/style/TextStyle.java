/*
 * Style for text widgets, and through ButtonStyle for buttons: base sizing plus font, background
 * and border. Background and border may be null, as in ExampleActivity.textStyle. ButtonStyle
 * extends details() by calling it through super.
 */
package style;

import model.Background;
import model.BorderStyle;
import model.Font;
import model.Margins;
import model.Padding;

public class TextStyle extends ElementStyle {

    public final Font text;

    public final Background background;

    public final BorderStyle border;

    public TextStyle(double width, double height, Margins margins, Padding padding, boolean display,
                     Font text, Background background, BorderStyle border) {
        super(width, height, margins, padding, display);
        this.text = text;
        this.background = background;
        this.border = border;
    }

    @Override
    String details() {
        return ", text=" + text + ", background=" + background + ", border=" + border;
    }
}
