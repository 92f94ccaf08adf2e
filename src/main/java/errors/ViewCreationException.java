/*
 * A checked exception that carries only a message, for a view that could not be built.
 */
package errors;

public class ViewCreationException extends Exception {

    public ViewCreationException(String message) {
        super(message);
    }
}
