/*
 * Describes a fill by colour and an optional image URL; the example button passes a colour with a
 * null URL.
 */
package model;

public class Background {

    public final RgbaColor color;

    public final String imageUrl;

    public Background(RgbaColor color, String imageUrl) {
        this.color = color;
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "Background(color=" + color + ", imageUrl=" + imageUrl + ")";
    }
}
