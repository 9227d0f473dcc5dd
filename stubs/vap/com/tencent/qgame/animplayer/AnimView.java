// Stand-in for Tencent VAP's AnimView (not served): no video decoder is here, so no frame is drawn.
// startPlay reports a missing file as a failure and otherwise runs through the start and end
// callbacks on the main thread, so the callers' clean-up still runs.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    /** The error type VAP reports for a file it cannot open. */
    public static final int ERROR_TYPE_FILE_ERROR = 10007;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IAnimListener animListener;
    private IFetchResource fetchResource;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private int loop = 1;
    private boolean running;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(final File file) {
        running = true;
        mainHandler.post(() -> {
            IAnimListener listener = animListener;
            if (file == null || !file.isFile()) {
                running = false;
                if (listener != null) {
                    listener.onFailed(ERROR_TYPE_FILE_ERROR, "file not found: " + file);
                }
                return;
            }
            if (listener != null) {
                listener.onVideoStart();
            }
            running = false;
            if (listener != null) {
                listener.onVideoComplete();
            }
        });
    }

    public void stopPlay() {
        running = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (animListener != null) {
            animListener.onVideoDestroy();
        }
    }
}
