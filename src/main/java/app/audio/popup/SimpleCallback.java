/*
 * Declares a callback with no arguments and no result.
 */
package app.audio.popup;

/**
 * 无参回调。
 */
public interface SimpleCallback {
    void onTrigger();
}
