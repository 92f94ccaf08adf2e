/*
 * The kinds of Action that ActionExecutor's switch runs.
 */
package types;

public enum ActionType {
    /** Closes the in-app. */
    DISMISS,
    /** Opens the action's url. */
    NAVIGATE
}
