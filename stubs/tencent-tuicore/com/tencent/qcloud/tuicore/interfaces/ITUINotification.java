// Stand-in for Tencent TUICore (not served): its event hub and app context, only the members the app calls.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
