/*
 * Style for an image widget: base sizing, an optional border, and the image's intrinsic width and
 * height. toString prints the border and both original sizes after the base fields.
 */
package style;

import model.BorderStyle;
import model.Margins;
import model.Padding;

public class ImageStyle extends ElementStyle {

    public final BorderStyle border;

    /** The image's own size, which sizes a GIF that is not decoded here. */
    public final double originalWidth;

    public final double originalHeight;

    public ImageStyle(double width, double height, Margins margins, Padding padding, boolean display,
                      BorderStyle border, double originalWidth, double originalHeight) {
        super(width, height, margins, padding, display);
        this.border = border;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    @Override
    String details() {
        return ", border=" + border + ", originalWidth=" + originalWidth + ", originalHeight=" + originalHeight;
    }
}
