// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
// The messages and unread counts that the client keeps for one logged-in user, by chat partner.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class IMLocalStore {
    private static final Map<String, IMLocalStore> STORES = new HashMap<>();

    static class Chat {
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unread;
    }

    final String owner;
    final LinkedHashMap<String, Chat> chats = new LinkedHashMap<>();

    private IMLocalStore(String owner) {
        this.owner = owner;
    }

    static synchronized IMLocalStore of(String owner) {
        return STORES.computeIfAbsent(owner, IMLocalStore::new);
    }

    V2TIMConversation conversation(String peer) {
        Chat chat = chats.get(peer);
        if (chat == null) return null;
        V2TIMMessage last = null;
        for (int i = chat.messages.size() - 1; i >= 0 && last == null; i--) {
            if (!chat.messages.get(i).excludedFromLastMessage) last = chat.messages.get(i);
        }
        return new V2TIMConversation(peer, last, chat.unread);
    }

    List<V2TIMConversation> conversations() {
        List<V2TIMConversation> list = new ArrayList<>();
        for (String peer : chats.keySet()) list.add(conversation(peer));
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static long time(V2TIMConversation c) {
        return c.getLastMessage() == null ? 0 : c.getLastMessage().timestamp;
    }

    long totalUnread() {
        long total = 0;
        for (Chat chat : chats.values()) total += chat.unread;
        return total;
    }

    static String peerOf(String conversationID) {
        return conversationID.startsWith(V2TIMConversation.C2C_PREFIX)
                ? conversationID.substring(V2TIMConversation.C2C_PREFIX.length()) : conversationID;
    }
}
