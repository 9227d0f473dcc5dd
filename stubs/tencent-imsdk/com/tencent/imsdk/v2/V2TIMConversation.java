// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
package com.tencent.imsdk.v2;

/** A snapshot of one C2C conversation of the logged-in user. */
public class V2TIMConversation {
    public static final String C2C_PREFIX = "c2c_";
    private final String userID;
    private final V2TIMMessage lastMessage;
    private final int unreadCount;

    V2TIMConversation(String userID, V2TIMMessage lastMessage, int unreadCount) {
        this.userID = userID;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public String getConversationID() {
        return C2C_PREFIX + userID;
    }

    public String getUserID() {
        return userID;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getShowName() {
        String nick = IMTransport.get().profile(userID).getNickName();
        return nick.isEmpty() ? userID : nick;
    }

    public String getFaceUrl() {
        return IMTransport.get().profile(userID).getFaceUrl();
    }

    @Override
    public String toString() {
        return "V2TIMConversation{" + getConversationID() + ", unread=" + unreadCount + "}";
    }
}
