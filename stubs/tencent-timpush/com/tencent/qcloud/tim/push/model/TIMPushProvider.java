// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.model;

import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;

public class TIMPushProvider {
    private Object userInfo;
    private String token;

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    public void setPushToken(String token, long businessID, TIMPushCallback callback) {
        this.token = token;
        TIMPushCallback.callbackOnSuccess(callback, null);
    }

    public void unregisterPush(TIMPushCallback callback) {
        token = null;
        TIMPushCallback.callbackOnSuccess(callback, null);
    }
}
