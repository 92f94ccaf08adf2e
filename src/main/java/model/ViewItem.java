/*
 * Tags one child of a ContainerWidget so its untyped value can be cast; ExampleActivity.container
 * picks WIDGET for a Widget and CONTAINER for anything else.
 */
package model;

import types.ViewItemType;

public class ViewItem {

    public final ViewItemType type;

    /** A ContainerWidget for CONTAINER, a Widget for WIDGET. */
    public final Object value;

    public ViewItem(ViewItemType type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "ViewItem(type=" + type + ", value=" + value + ")";
    }
}
