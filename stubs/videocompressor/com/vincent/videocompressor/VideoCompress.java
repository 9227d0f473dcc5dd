// Stand-in for VideoCompressor (com.vincent.videocompressor, a changed copy of fishwjy's
// VideoCompressor from JitPack; not served). There is no video encoder here: a compression hands
// back the source file itself, marked not compressed, and fails when the source file is missing.
// The listener is called on the main thread, as the library's task does.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import app.video.CompressResult;

public class VideoCompress {

    public interface CompressListener {
        void onFail();

        void onSuccess(CompressResult result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean cancelled;

    /** durationMs is the video's length, which the encoder would need for its progress. */
    public static void compressVideo(String srcPath, long durationMs, CompressListener listener) {
        cancelled = false;
        final boolean exists = srcPath != null && new File(srcPath).isFile();
        MAIN.post(() -> {
            if (cancelled) {
                return;
            }
            if (exists) {
                listener.onSuccess(new CompressResult(srcPath, false));
            } else {
                listener.onFail();
            }
        });
    }

    /** Drops the results of compressions still running. */
    public static void cancel() {
        cancelled = true;
    }
}
