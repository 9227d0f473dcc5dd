/*
 * Callback pair, with onTick receiving a millisecond value and onError receiving the exception.
 */
package app.ui.callback;

public interface ProgressCallback {
    void onTick(long ms);
    void onError(Exception e);
}
