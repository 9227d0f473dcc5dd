package callback;

/**
 * Told when the app goes to the background or comes back to the foreground.
 */
public interface ForegroundCallback {
    void onForegroundChanged(boolean foreground);
}
