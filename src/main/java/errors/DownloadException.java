/*
 * A checked exception that carries only a message describing a failed download.
 */
package errors;

public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
