// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Plays nothing: start reports the start, the first video and the end of the file back on the
 * main thread, as the SDK does for a file that ends at once; an empty path reports an error.
 */
public class ZegoMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private int index;
    private IZegoMediaPlayerWithIndexCallback callback;
    private View view;
    private int volume = 100;
    private boolean playing;

    public void init(int index) {
        this.index = index;
    }

    public void setViewMode(int mode) {
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setVideoPlayWithIndexCallback(IZegoMediaPlayerVideoPlayWithIndexCallback callback, int format) {
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPlayVolume(int volume) {
        this.volume = volume;
    }

    public void start(final String path, final long startPosition) {
        playing = true;
        main.post(() -> {
            if (callback == null || !playing) {
                return;
            }
            if (path == null || path.isEmpty()) {
                callback.onPlayError(-1, index);
                return;
            }
            callback.onLoadComplete(index);
            callback.onPlayStart(index);
            callback.onVideoBegin(index);
            callback.onAudioBegin(index);
        });
    }

    public void stop() {
        if (playing) {
            playing = false;
            main.post(() -> {
                if (callback != null) {
                    callback.onPlayStop(index);
                }
            });
        }
    }
}
