// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
package com.tencent.imsdk.v2;

import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMFriendshipManager {
    final CopyOnWriteArrayList<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeFriendListener(V2TIMFriendshipListener listener) {
        listeners.remove(listener);
    }
}
