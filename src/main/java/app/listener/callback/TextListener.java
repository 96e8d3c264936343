/*
 * Callback that hands a selected String to its implementer.
 */
package app.listener.callback;

public interface TextListener {
    void onTextSelected(String text);
}
