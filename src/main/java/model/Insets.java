/*
 * Four pixel offsets, one per side. The constructor lists left and right before top and bottom,
 * the same order Margins and Padding use.
 */
package model;

/** Pixels. */
public class Insets {

    public final int left;

    public final int right;

    public final int top;

    public final int bottom;

    public Insets(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "Insets(left=" + left + ", right=" + right + ", top=" + top + ", bottom=" + bottom + ")";
    }
}
