/*
 * A colour as 0-255 channels plus a 0-1 alpha. ActionsTest expects (255, 152, 0, 1) to become the
 * tint Color.rgb(255, 152, 0).
 */
package model;

public class RgbaColor {

    /** 0-255. */
    public final int red;

    public final int green;

    public final int blue;

    /** 0-1. */
    public final float alpha;

    public RgbaColor(int red, int green, int blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public String toString() {
        return "RgbaColor(red=" + red + ", green=" + green + ", blue=" + blue + ", alpha=" + alpha + ")";
    }
}
