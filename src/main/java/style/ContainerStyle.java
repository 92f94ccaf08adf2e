/*
 * Style for a ContainerWidget: base sizing plus an optional background, border and enter/exit
 * animation. Any of the three may be null; ExampleActivity's root and inner containers pass null
 * for all of them. toString prints them after the base fields through details().
 */
package style;

import model.AnimationSpec;
import model.Background;
import model.BorderStyle;
import model.Margins;
import model.Padding;

public class ContainerStyle extends ElementStyle {

    public final Background background;

    public final BorderStyle border;

    public final AnimationSpec animation;

    public ContainerStyle(double width, double height, Margins margins, Padding padding, boolean display,
                          Background background, BorderStyle border, AnimationSpec animation) {
        super(width, height, margins, padding, display);
        this.background = background;
        this.border = border;
        this.animation = animation;
    }

    @Override
    String details() {
        return ", background=" + background + ", border=" + border + ", animation=" + animation;
    }
}
