package com.alsania.basehttp;

/**
 * Receives the parsed reply of an HttpRequestTask, on the main thread.
 */
public interface HttpCallback {
    void onRequestFinish(HttpRequestTask task, Object result);
}
