/*
 * Callback for reporting a selected position, as an int index, to whoever implements it.
 */
package app.listener;

public interface IndexListener {
    void onIndexSelected(int index);
}
