/*
 * Inner spacing of an element, with the same percent rule and constructor order as Margins. The
 * example container's 2, 2, 1, 1 means 2 percent of the width on each side and 1 percent of the
 * height above and below.
 */
package model;

/** Left and right are percents of the device width, top and bottom of its height. */
public class Padding {

    public final double left;

    public final double right;

    public final double top;

    public final double bottom;

    public Padding(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "Padding(left=" + left + ", right=" + right + ", top=" + top + ", bottom=" + bottom + ")";
    }
}
