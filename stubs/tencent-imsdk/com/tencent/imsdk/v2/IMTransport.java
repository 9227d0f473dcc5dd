// Stand-in for the Tencent IM cloud that the IM SDK talks to. This one class carries every message
// from the sender's client to the receiver's: here in-process, keeping what an offline user has not
// yet received until that user connects. A client for a local chat server can take its place
// behind the same calls (IMTransport.set).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMTransport {
    /** A connected client. */
    public interface Endpoint {
        void onReceive(V2TIMMessage message);

        /** A message this user sent or received was changed in the cloud (its cloudCustomData). */
        default void onModified(V2TIMMessage message) {
        }
    }

    private static IMTransport current = new IMTransport();

    private final Map<String, Endpoint> online = new HashMap<>();
    private final Map<String, List<V2TIMMessage>> pending = new HashMap<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    /** The messages sent through the REST side, by their key, which a later modification names. */
    private final Map<String, V2TIMMessage> sentAs = new HashMap<>();

    public static synchronized IMTransport get() {
        return current;
    }

    public static synchronized void set(IMTransport transport) {
        current = transport;
    }

    /** Connects a logged-in user and hands over what arrived while the user was away. */
    public void connect(String userID, Endpoint endpoint) {
        List<V2TIMMessage> waiting;
        synchronized (this) {
            profile(userID);
            online.put(userID, endpoint);
            waiting = pending.remove(userID);
        }
        if (waiting != null) {
            for (V2TIMMessage m : waiting) endpoint.onReceive(m);
        }
    }

    public synchronized void disconnect(String userID) {
        online.remove(userID);
    }

    /** Carries a message to its receiver; returns 0, or an IM error code when it can't be sent. */
    public int send(V2TIMMessage message, String receiver) {
        if (receiver == null || receiver.isEmpty()) return 6017;
        synchronized (this) {
            if (!online.containsKey(message.sender)) return 6014;
        }
        return deliver(message, receiver);
    }

    /**
     * The cloud's server-side send (REST openim/sendmsg), which the app's backend uses: a text or a
     * custom message (customData) sent as fromAccount, who need not be logged in.
     */
    public int sendAs(String fromAccount, String toAccount, String text, byte[] customData) {
        if (fromAccount == null || fromAccount.isEmpty() || toAccount == null || toAccount.isEmpty()) return 6017;
        V2TIMMessage m = new V2TIMMessage();
        m.sender = fromAccount;
        m.userID = toAccount;
        if (text != null) m.textElem = new V2TIMTextElem(text);
        if (customData != null) m.customElem = new V2TIMCustomElem(customData);
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        profile(fromAccount);
        return deliver(m, toAccount);
    }

    /**
     * sendAs with SyncOtherMachine: the sender's own clients get the message too (as their own).
     * Returns the message's key (MsgKey), which modifyAs takes, or null when it can't be sent.
     */
    public String sendAsSynced(String fromAccount, String toAccount, byte[] customData) {
        if (fromAccount == null || fromAccount.isEmpty() || toAccount == null || toAccount.isEmpty()) return null;
        V2TIMMessage m = new V2TIMMessage();
        m.sender = fromAccount;
        m.userID = toAccount;
        m.customElem = new V2TIMCustomElem(customData);
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        profile(fromAccount);
        synchronized (this) {
            sentAs.put(m.msgID, m);
        }
        deliver(m, fromAccount);
        deliver(m, toAccount);
        return m.msgID;
    }

    /**
     * The cloud's REST modify_c2c_msg: sets the cloudCustomData of a message sent by sendAsSynced;
     * both parties' clients are told (a client that is away finds it changed when it connects).
     */
    public int modifyAs(String msgKey, String cloudCustomData) {
        Map<Endpoint, V2TIMMessage> told = new java.util.LinkedHashMap<>();
        synchronized (this) {
            V2TIMMessage m = msgKey == null ? null : sentAs.get(msgKey);
            if (m == null) return 20001;
            m.setCloudCustomData(cloudCustomData);
            for (String party : new String[]{m.sender, m.userID}) {
                for (V2TIMMessage w : pending.getOrDefault(party, new ArrayList<>())) {
                    if (w.msgID.equals(m.msgID)) w.setCloudCustomData(cloudCustomData);
                }
                if (online.containsKey(party)) told.put(online.get(party), m.copyFor(party));
            }
        }
        told.forEach(Endpoint::onModified);
        return 0;
    }

    private int deliver(V2TIMMessage message, String receiver) {
        Endpoint endpoint;
        V2TIMMessage copy = message.copyFor(receiver);
        synchronized (this) {
            profile(receiver);
            endpoint = online.get(receiver);
            if (endpoint == null) {
                pending.computeIfAbsent(receiver, k -> new ArrayList<>()).add(copy);
                return 0;
            }
        }
        endpoint.onReceive(copy);
        return 0;
    }

    /** The profile the cloud keeps for a user (made when the user is first seen). */
    public synchronized V2TIMUserFullInfo profile(String userID) {
        String id = userID == null ? "" : userID;
        V2TIMUserFullInfo info = profiles.get(id);
        if (info == null) {
            info = new V2TIMUserFullInfo(id);
            profiles.put(id, info);
        }
        return info;
    }

    synchronized boolean isKnown(String userID) {
        return profiles.containsKey(userID);
    }
}
