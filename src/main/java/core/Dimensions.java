/*
 * Holds a device size in pixels, as ExampleActivity fills it from DisplayMetrics; only the height
 * can be changed after construction.
 */
package core;

public class Dimensions {

    public final int width;

    public int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Dimensions(width=" + width + ", height=" + height + ")";
    }
}
