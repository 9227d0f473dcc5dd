// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
package com.tencent.imsdk.v2;

import java.util.concurrent.atomic.AtomicLong;

/** One C2C message as one user's client holds it: userID is the other party of the chat. */
public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;
    private static final AtomicLong SEQ = new AtomicLong();

    String msgID;
    String sender;
    String userID;
    boolean self;
    long timestamp;
    int status = V2TIM_MSG_STATUS_SENDING;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    String cloudCustomData = "";
    String localCustomData = "";
    boolean excludedFromLastMessage;
    V2TIMOfflinePushInfo offlinePushInfo;

    V2TIMMessage() {
        msgID = System.currentTimeMillis() + "-" + SEQ.incrementAndGet();
        timestamp = System.currentTimeMillis() / 1000;
        sender = V2TIMManager.getInstance().getLoginUser();
        self = true;
    }

    /** The copy that the other party's client receives. */
    V2TIMMessage copyFor(String owner) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = msgID;
        m.sender = sender;
        m.self = owner.equals(sender);
        m.userID = m.self ? userID : sender;
        m.timestamp = timestamp;
        m.status = status;
        m.textElem = textElem;
        m.customElem = customElem;
        m.imageElem = imageElem;
        m.cloudCustomData = cloudCustomData;
        m.excludedFromLastMessage = excludedFromLastMessage;
        m.offlinePushInfo = offlinePushInfo;
        return m;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        cloudCustomData = data == null ? "" : data;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String data) {
        localCustomData = data == null ? "" : data;
    }

    public boolean isExcludedFromLastMessage() {
        return excludedFromLastMessage;
    }

    public void setExcludedFromLastMessage(boolean excluded) {
        excludedFromLastMessage = excluded;
    }

    public String getNickName() {
        return IMTransport.get().profile(sender).getNickName();
    }

    public String getFaceUrl() {
        return IMTransport.get().profile(sender).getFaceUrl();
    }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", userID=" + userID + ", status=" + status + "}";
    }
}
