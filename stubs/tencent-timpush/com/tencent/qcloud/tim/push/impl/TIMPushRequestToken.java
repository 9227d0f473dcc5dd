// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.impl;

import android.content.Context;

import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;

/** No vendor push channel on this device: a token is had only when one is handed in. */
public class TIMPushRequestToken {
    private static final TIMPushRequestToken INSTANCE = new TIMPushRequestToken();
    private String token;

    public static TIMPushRequestToken getInstance() {
        return INSTANCE;
    }

    public void requestPushToken(Context context, String businessID, TIMPushCallback callback) {
        if (token == null) TIMPushCallback.callbackOnError(callback, -1, "no push channel", null);
        else TIMPushCallback.callbackOnSuccess(callback, token);
    }

    public void registerToken(Context context, String token, TIMPushCallback callback) {
        this.token = token;
        TIMPushCallback.callbackOnSuccess(callback, token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void reset() {
        token = null;
    }
}
