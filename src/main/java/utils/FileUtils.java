/*
 * A static helper that classifies image URLs by their extension.
 */
package utils;

import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /** True when the URL's path, its query and fragment aside, ends in .gif in any case. */
    public static boolean isGifUrl(String url) {
        // For "a.GIF?w=2" the split keeps "a.GIF", which lowercases to a match. A name like
        // "a.gif.png" does not match.
        return url.split("[?#]", 2)[0].toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
