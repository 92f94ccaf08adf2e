/*
 * A leaf of the layout tree: an id, a kind, its content and style, and the Actions run on a tap.
 * ExampleActivity passes null actions for its text and rating widgets.
 */
package model;

import java.util.List;

import actions.Action;
import types.WidgetType;

public class Widget {

    public final int id;

    public final WidgetType type;

    public final WidgetContent content;

    public final List<Action> actions;

    public Widget(int id, WidgetType type, WidgetContent content, List<Action> actions) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "Widget(id=" + id + ", type=" + type + ", content=" + content + ", actions=" + actions + ")";
    }
}
