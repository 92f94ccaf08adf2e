/*
 * Pairs the kind of step a tap triggers with the URL it may need; the DISMISS actions built in
 * ExampleActivity carry a null url.
 */
package actions;

import types.ActionType;

public class Action {

    public final ActionType actionType;

    /** The address that NAVIGATE opens. */
    public final String url;

    public Action(ActionType actionType, String url) {
        this.actionType = actionType;
        this.url = url;
    }

    @Override
    public String toString() {
        return "Action(actionType=" + actionType + ", url=" + url + ")";
    }
}
