/*
 * The direction in which a ContainerWidget lays out its items.
 */
package types;

public enum Orientation {
    VERTICAL, HORIZONTAL
}
