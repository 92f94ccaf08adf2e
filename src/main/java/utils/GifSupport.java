/*
 * Detects at runtime whether the Glide library is present. Class.forName also initialises the
 * class when it is found.
 */
package utils;

public final class GifSupport {

    private GifSupport() {
    }

    /** True when Glide, which loads GIFs, is on the class path. */
    public static boolean isAvailable() {
        try {
            Class.forName("com.bumptech.glide.Glide");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
