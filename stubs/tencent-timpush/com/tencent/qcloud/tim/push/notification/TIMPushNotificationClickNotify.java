// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.notification;

import android.content.Intent;

import com.tencent.qcloud.tuicore.TUICore;

import java.util.HashMap;
import java.util.Map;

/** A tapped push notification: its ext data goes to whoever listens for TIMPushNotifyEvent. */
public class TIMPushNotificationClickNotify {
    public void notifyClick(Intent intent) {
        if (intent == null || intent.getStringExtra("ext") == null) return;
        Map<String, Object> param = new HashMap<>();
        param.put("ext", intent.getStringExtra("ext"));
        TUICore.notifyEvent("TIMPushNotifyEvent", "TIMPushNotifyEvent", param);
    }
}
