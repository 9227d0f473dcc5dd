// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.notification;

import android.service.notification.NotificationListenerService;

public class TIMPushNotificationListenerService extends NotificationListenerService {
}
