/*
 * Pairs a widget's value with its style, an ElementStyle subclass matching the widget kind, such
 * as RatingStyle for RATING in ExampleActivity.
 */
package model;

import style.ElementStyle;

public class WidgetContent {

    /** The text of a text widget or button, or the URL of an image. */
    public final String value;

    public final ElementStyle style;

    public WidgetContent(String value, ElementStyle style) {
        this.value = value;
        this.style = style;
    }

    @Override
    public String toString() {
        return "WidgetContent(value=" + value + ", style=" + style + ")";
    }
}
