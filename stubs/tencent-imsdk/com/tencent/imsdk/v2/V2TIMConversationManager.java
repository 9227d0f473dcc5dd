// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final CopyOnWriteArrayList<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** Conversations by their last message, newest first, count of them from index nextSeq. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMConversation> all;
        synchronized (store) {
            all = store.conversations();
        }
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = (int) Math.min((long) from + Math.max(count, 0), all.size());
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size()));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        remove(store, Collections.singletonList(conversationID));
        if (callback != null) callback.onSuccess();
    }

    public void deleteConversationList(List<String> conversationIDList, boolean clearMessage,
                                       V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        for (String id : conversationIDList) results.add(new V2TIMConversationOperationResult(id, 0));
        remove(store, conversationIDList);
        if (callback != null) callback.onSuccess(results);
    }

    /** conversationID "c2c" or "" clears every chat, "c2c_<userID>" one of them. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        IMLocalStore store = V2TIMManager.getInstance().store();
        if (store == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        List<String> peers = new ArrayList<>();
        synchronized (store) {
            if (conversationID == null || conversationID.isEmpty() || conversationID.equals("c2c")) {
                peers.addAll(store.chats.keySet());
            } else {
                peers.add(IMLocalStore.peerOf(conversationID));
            }
        }
        clearUnread(store, peers);
        if (callback != null) callback.onSuccess();
    }

    void add(IMLocalStore store, String peer, V2TIMMessage message, boolean unread) {
        boolean isNew;
        synchronized (store) {
            isNew = !store.chats.containsKey(peer);
            IMLocalStore.Chat chat = store.chats.computeIfAbsent(peer, k -> new IMLocalStore.Chat());
            chat.messages.add(message);
            if (unread) chat.unread++;
        }
        changed(store, peer, isNew, unread);
    }

    void clearUnread(IMLocalStore store, List<String> peers) {
        List<V2TIMConversation> changedList = new ArrayList<>();
        synchronized (store) {
            for (String peer : peers) {
                IMLocalStore.Chat chat = store.chats.get(peer);
                if (chat != null && chat.unread > 0) {
                    chat.unread = 0;
                    changedList.add(store.conversation(peer));
                }
            }
        }
        if (changedList.isEmpty() || V2TIMManager.getInstance().store() != store) return;
        for (V2TIMConversationListener l : listeners) l.onConversationChanged(changedList);
        totalChanged(store);
    }

    void changed(IMLocalStore store, String peer, boolean isNew) {
        changed(store, peer, isNew, false);
    }

    private void changed(IMLocalStore store, String peer, boolean isNew, boolean unreadChanged) {
        V2TIMConversation conversation;
        synchronized (store) {
            conversation = store.conversation(peer);
        }
        if (conversation == null || V2TIMManager.getInstance().store() != store) return;
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        for (V2TIMConversationListener l : listeners) {
            if (isNew) l.onNewConversation(list);
            else l.onConversationChanged(list);
        }
        if (unreadChanged) totalChanged(store);
    }

    private void remove(IMLocalStore store, List<String> conversationIDs) {
        List<String> removed = new ArrayList<>();
        long unread = 0;
        synchronized (store) {
            for (String id : conversationIDs) {
                IMLocalStore.Chat chat = store.chats.remove(IMLocalStore.peerOf(id));
                if (chat != null) {
                    removed.add(id);
                    unread += chat.unread;
                }
            }
        }
        if (removed.isEmpty() || V2TIMManager.getInstance().store() != store) return;
        for (V2TIMConversationListener l : listeners) l.onConversationDeleted(removed);
        if (unread > 0) totalChanged(store);
    }

    private void totalChanged(IMLocalStore store) {
        long total;
        synchronized (store) {
            total = store.totalUnread();
        }
        for (V2TIMConversationListener l : listeners) l.onTotalUnreadMessageCountChanged(total);
    }
}
