// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push;

import android.content.Context;

import com.tencent.qcloud.tim.push.impl.TIMPushServiceImpl;
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;

/** Hands each call on to the app's TIMPushServiceImpl, set up on first use. */
public class TIMPushManager {
    private static final TIMPushManager INSTANCE = new TIMPushManager();
    private boolean started;

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    private TIMPushServiceImpl service(Context context) {
        if (!started) {
            TIMPushServiceImpl.getInstance().init(context.getApplicationContext());
            started = true;
        }
        return TIMPushServiceImpl.getInstance();
    }

    public void registerPush(Context context, TIMPushCallback callback) {
        service(context).registerPush(context, "", callback);
    }

    public void unRegisterPush(TIMPushCallback callback) {
        if (!started) {
            TIMPushCallback.callbackOnSuccess(callback, null);
            return;
        }
        TIMPushServiceImpl.getInstance().unregisterPush(callback);
    }
}
