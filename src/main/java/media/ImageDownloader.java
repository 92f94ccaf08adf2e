/*
 * downloadBitmap rejects null or empty URLs, asks downloadFile for a local copy and decodes it
 * with BitmapFactory. downloadFile returns a cached file when one exists and otherwise streams the
 * response to disk. Any failure, from a bad status to an I/O exception, ends in an error log and a
 * null result, so callers only need a null check.
 */
package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import core.SdkInstance;

/**
 * Downloads a campaign's images into the app's cache folder, one folder per campaign id.
 */
public class ImageDownloader {

    private final Context context;

    private final SdkInstance sdk;

    public ImageDownloader(Context context, SdkInstance sdk) {
        this.context = context;
        this.sdk = sdk;
    }

    /**
     * Returns the downloaded file, reusing one already in the cache, or null when the URL can't be
     * had.
     */
    public File downloadFile(String url, String campaignId) {
        File folder = new File(new File(context.getCacheDir(), "inapp"), campaignId);
        // The name is a name-based UUID of the URL's UTF-8 bytes. The same URL in the same
        // campaign therefore always maps to the same file, and a second call returns that file
        // without a network request.
        File file = new File(folder, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        if (file.exists()) {
            return file;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            // Non-HTTP connections have no status code and are treated as 200. Any status outside
            // 200-299, such as 304 or 404, returns null.
            int status = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
            if (status / 100 != 2) {
                sdk.logger.logWithLevel(1, () -> "InApp_6.3.3_ImageDownloader downloadFile() : Status " + status + " for " + url);
                return null;
            }
            folder.mkdirs();
            // Copying into a .part file first means an interrupted copy never leaves a file under
            // the final name, which the exists check would later return as complete.
            File part = new File(folder, file.getName() + ".part");
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (Exception e) {
            sdk.logger.logException(1, e, () -> "InApp_6.3.3_ImageDownloader downloadFile() : Could not download " + url);
            return null;
        }
    }

    /**
     * Returns null for a null or empty URL, and when the image can't be downloaded or decoded.
     */
    public Bitmap downloadBitmap(Context context, String url, String campaignId) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        File file = downloadFile(url, campaignId);
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
