// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final CopyOnWriteArrayList<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.textElem = new V2TIMTextElem(text);
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage m = new V2TIMMessage();
        m.customElem = new V2TIMCustomElem(data);
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = new V2TIMMessage();
        m.imageElem = new V2TIMImageElem(imagePath);
        return m;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Sends a C2C message to receiver; the message is kept in the sender's history too. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) callback.onError(6014, "not logged in");
            return message.msgID;
        }
        message.sender = store.owner;
        message.self = true;
        message.userID = receiver;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.offlinePushInfo = offlinePushInfo;
        if (message.imageElem != null && message.imageElem.getImageList().isEmpty()) {
            for (int type = V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN; type <= V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE; type++) {
                message.imageElem.getImageList().add(new V2TIMImageElem.V2TIMImage(type, message.imageElem.getPath()));
            }
        }
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        int code = IMTransport.get().send(message, receiver);
        if (code != 0) message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        if (receiver != null && !receiver.isEmpty() && !onlineUserOnly) {
            V2TIMManager.getConversationManager().add(store, receiver, message, false);
        }
        if (callback != null) {
            if (code == 0) callback.onSuccess(message);
            else callback.onError(code, code == 6014 ? "not logged in" : "invalid receiver");
        }
        return message.msgID;
    }

    /** A message that arrived for the user of store. */
    void receive(IMLocalStore store, V2TIMMessage message) {
        // The user's own message comes only as the cloud's copy of one sent elsewhere (a REST send synced to the sender).
        V2TIMManager.getConversationManager().add(store, message.userID, message, !message.self);
        if (V2TIMManager.getInstance().store() == store) {
            for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(message);
        }
    }

    /** A message of the user's that was changed in the cloud: the kept copy takes the change. */
    void modified(IMLocalStore store, V2TIMMessage message) {
        synchronized (store) {
            IMLocalStore.Chat chat = store.chats.get(message.userID);
            if (chat != null) {
                for (V2TIMMessage m : chat.messages) if (m.msgID.equals(message.msgID)) m.cloudCustomData = message.cloudCustomData;
            }
        }
        if (V2TIMManager.getInstance().store() == store) {
            for (V2TIMAdvancedMsgListener l : listeners) l.onRecvMessageModified(message);
        }
    }

    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return message.msgID;
        }
        message.userID = userID;
        message.sender = sender;
        message.self = store.owner.equals(sender);
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        V2TIMManager.getConversationManager().add(store, userID, message, false);
        if (callback != null) callback.onSuccess(message);
        return message.msgID;
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null || message == null) {
            if (callback != null) callback.onError(6017, "invalid message");
            return;
        }
        String peer = message.userID;
        synchronized (store) {
            IMLocalStore.Chat chat = store.chats.get(peer);
            if (chat != null) chat.messages.removeIf(m -> m.msgID.equals(message.msgID));
        }
        V2TIMManager.getConversationManager().changed(store, peer, false);
        if (callback != null) callback.onSuccess();
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        V2TIMManager.getConversationManager().clearUnread(store, Collections.singletonList(userID));
        if (callback != null) callback.onSuccess();
    }

    /** Older messages of one chat than option's lastMsg (or the newest ones), newest first. */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (store) {
            IMLocalStore.Chat chat = store.chats.get(option.getUserID());
            List<V2TIMMessage> all = chat == null ? Collections.emptyList() : chat.messages;
            int end = all.size();
            if (option.getLastMsg() != null) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).msgID.equals(option.getLastMsg().msgID)) end = i;
                }
            }
            boolean older = option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG;
            if (older) {
                for (int i = end - 1; i >= 0 && page.size() < option.getCount(); i--) page.add(all.get(i));
            } else {
                int start = option.getLastMsg() == null ? 0 : end + 1;
                for (int i = start; i < all.size() && page.size() < option.getCount(); i++) page.add(all.get(i));
            }
        }
        callback.onSuccess(page);
    }
}
