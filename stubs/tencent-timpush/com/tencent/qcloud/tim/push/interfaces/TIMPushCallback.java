// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.interfaces;

public abstract class TIMPushCallback<T> {
    public void onSuccess(T data) {
    }

    public void onError(int errCode, String errMsg, T data) {
    }

    public static <T> void callbackOnSuccess(TIMPushCallback<T> callback, T data) {
        if (callback != null) callback.onSuccess(data);
    }

    public static <T> void callbackOnError(TIMPushCallback<T> callback, int errCode, String errMsg, T data) {
        if (callback != null) callback.onError(errCode, errMsg, data);
    }
}
