/*
 * Horizontal placement of a campaign or of a close button.
 */
package types;

public enum ViewAlignment {
    LEFT, RIGHT, CENTER
}
