/*
 * Callback that reports a request id with its URL, or a cancellation.
 */
package imageload;

public interface ResultCallback {
    void onResult(int requestId, String url);

    void onCancel();
}
