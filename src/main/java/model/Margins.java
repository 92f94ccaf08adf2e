/*
 * Outer spacing of an element in device-relative percents. For example, a top of 2 on a
 * 640-pixel-high device is 12.8 pixels before any rounding. The constructor order is left, right,
 * top, bottom.
 */
package model;

/** Left and right are percents of the device width, top and bottom of its height. */
public class Margins {

    public final double left;

    public final double right;

    public final double top;

    public final double bottom;

    public Margins(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "Margins(left=" + left + ", right=" + right + ", top=" + top + ", bottom=" + bottom + ")";
    }
}
