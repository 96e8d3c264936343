/*
 * Unchecked exception thrown when a preferences singleton is used before init.
 */
package app.milevo.com.custom;

public class InitializationException extends RuntimeException {

    public InitializationException(String message) {
        super(message);
    }
}
