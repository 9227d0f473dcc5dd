/*
 * Reports whether an operation succeeded through a single boolean callback.
 */
package app.util;

public interface ResultCallback {
    /**
     * 回调方法
     */
    void onResult(boolean isSuccess);
}
