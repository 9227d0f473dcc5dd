// Stand-in for Tencent TUICore (not served): its event hub and app context, only the members the app calls.
package com.tencent.qcloud.tuicore;

import com.tencent.qcloud.tuicore.interfaces.ITUINotification;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUICore {
    private static final Map<String, List<ITUINotification>> EVENTS = new ConcurrentHashMap<>();

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        EVENTS.computeIfAbsent(key + "/" + subKey, k -> new CopyOnWriteArrayList<>()).add(notification);
    }

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<ITUINotification> list = EVENTS.get(key + "/" + subKey);
        if (list == null) return;
        for (ITUINotification n : list) n.onNotifyEvent(key, subKey, param);
    }
}
