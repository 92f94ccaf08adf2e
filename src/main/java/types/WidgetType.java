/*
 * The widget kinds a campaign's layout tree can hold.
 */
package types;

public enum WidgetType {
    TEXT, IMAGE, BUTTON, CLOSE_BUTTON, RATING
}
