// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

/** Mixes nothing: a task with an output and an id is accepted and reported back as done. */
public class ZegoStreamMixer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public boolean mixStreamEx(ZegoMixStreamConfig config, final String mixStreamId) {
        final int error = config == null || config.outputList == null || mixStreamId == null ? -1 : 0;
        final IZegoMixStreamExCallback cb = callback;
        if (cb != null) {
            main.post(() -> cb.onMixStreamExConfigUpdate(error, mixStreamId, new ZegoMixStreamResultEx()));
        }
        return error == 0;
    }
}
