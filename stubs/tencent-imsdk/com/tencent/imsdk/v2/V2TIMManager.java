// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDS = new V2TIMFriendshipManager();

    private final CopyOnWriteArrayList<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private boolean initialized;
    private String loginUser;
    private IMLocalStore store;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGES;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATIONS;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDS;
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        initialized = true;
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            if (callback != null) callback.onError(6013, "sdk not init");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (callback != null) callback.onError(70001, "userSig is empty");
            return;
        }
        if (loginUser != null) disconnect();
        for (V2TIMSDKListener l : sdkListeners) l.onConnecting();
        synchronized (this) {
            loginUser = userID;
            store = IMLocalStore.of(userID);
        }
        final IMLocalStore own = store;
        // As the SDK does, its listeners hear on the main thread (a server's thread may carry the message).
        IMTransport.get().connect(userID, new IMTransport.Endpoint() {
            @Override
            public void onReceive(V2TIMMessage message) {
                onMain(() -> MESSAGES.receive(own, message));
            }

            @Override
            public void onModified(V2TIMMessage message) {
                onMain(() -> MESSAGES.modified(own, message));
            }
        });
        for (V2TIMSDKListener l : sdkListeners) l.onConnectSuccess();
        if (callback != null) callback.onSuccess();
    }

    private static void onMain(Runnable r) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) r.run();
        else new android.os.Handler(android.os.Looper.getMainLooper()).post(r);
    }

    public void logout(V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        disconnect();
        if (callback != null) callback.onSuccess();
    }

    private void disconnect() {
        IMTransport.get().disconnect(loginUser);
        synchronized (this) {
            loginUser = null;
            store = null;
        }
    }

    /** The logged-in user's id, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    synchronized IMLocalStore store() {
        return store;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (store() == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String id : userIDList == null ? Collections.<String>emptyList() : userIDList) {
            if (IMTransport.get().isKnown(id)) list.add(IMTransport.get().profile(id));
        }
        callback.onSuccess(list);
    }
}
