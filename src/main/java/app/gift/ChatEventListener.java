/*
 * Chat event callbacks where only onResult and onError must be implemented; the start, progress,
 * setting-change and finish hooks default to no-ops.
 */
package app.gift;

public interface ChatEventListener {
    default void onStart() {
    }

    default void onProgress(String message, long progress) {
    }

    default void onSettingChanged(String permission, boolean enable) {
    }

    void onResult(String message, String requestType);

    void onError();

    default void onFinish() {
    }
}
