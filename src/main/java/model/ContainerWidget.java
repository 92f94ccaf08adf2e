/*
 * One node of a campaign's layout tree: an id, a style, an orientation and an ordered list of
 * ViewItems, each a nested container or a widget. ExampleActivity.container always sets VERTICAL.
 */
package model;

import java.util.List;

import style.ElementStyle;
import types.Orientation;

public class ContainerWidget {

    public final int id;

    public final ElementStyle style;

    public final Orientation orientation;

    public final List<ViewItem> items;

    public ContainerWidget(int id, ElementStyle style, Orientation orientation, List<ViewItem> items) {
        this.id = id;
        this.style = style;
        this.orientation = orientation;
        this.items = items;
    }

    @Override
    public String toString() {
        return "ContainerWidget(id=" + id + ", style=" + style + ", orientation=" + orientation + ", items=" + items + ")";
    }
}
