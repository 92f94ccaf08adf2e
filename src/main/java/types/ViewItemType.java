/*
 * Says whether a ViewItem's value is a ContainerWidget or a Widget.
 */
package types;

public enum ViewItemType {
    CONTAINER, WIDGET
}
