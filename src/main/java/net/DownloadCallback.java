package net;

import java.io.InputStream;

/**
 * Told whether a download answered, with the body's length and stream (read it before returning).
 */
public interface DownloadCallback {
    void onResult(boolean success, long length, InputStream is);
}
