/*
 * Wraps one IM conversation and, once parse() is called, copies display data into plain fields.
 * These fields are profile extras decoded from the user info that IMManager caches for the
 * conversation's user ID, a CP badge drawable chosen from IMManager's relation sets, the
 * conversation ID, and whether the last message is more than a week old. The constructor stores
 * only the conversation, so until parse() runs every getter returns its field default. Setters
 * overwrite single fields, and setConversation swaps the wrapped conversation without re-parsing.
 */
package com.alsania.im.bean;

import kotlin.jvm.internal.Intrinsics;

import com.talrivan.live.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

import app.util.StringUtils2;

import app.im.IMManager;

public final class ConversationParser {
    public static final int TIME_GAP = 604800; //7*24*60*60 一周的秒数
    public static final Companion Companion = new Companion();
    private boolean selected;
    private V2TIMConversation conversation;

    /**
     * Starts as "0"; when the user info is cached, parse() replaces it with the OnShow value,
     * which becomes an empty string if that key is absent.
     */
    private String liveStatus = "0";
    //等级图标
    private String iconLevel = "";
    //官方标识
    private String iconOffice = "";
    //直播间RoomId
    private String roomId = "";
    private String age = "";
    //位置
    private String address = "";
    // 是否在线
    private String online = "";
    /**
     * Drawable resource ID set by parse(); 0 means no CP badge.
     */
    private int cpIcon;
    private String conversationId = "";

    //最后一条消息是否超过7天
    private boolean outOf7Day;

    //构造函数
    public ConversationParser(V2TIMConversation conversation) {
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        this.conversation = conversation;
    }

    /**
     * Decodes a custom-info value as UTF-8 and maps a null value to an empty string, so an absent
     * key never leaves a field null.
     */
    private final String bytesToString(byte[] arr) {
        if (arr == null)
            return "";
        return new String(arr, Charsets.UTF_8);
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getAge() {
        return this.age;
    }

    public final V2TIMConversation getConversation() {
        return this.conversation;
    }

    public final String getConversationId() {
        return this.conversationId;
    }

    public final int getCpIcon() {
        return this.cpIcon;
    }

    public final String getIconLevel() {
        return this.iconLevel;
    }

    public final String getIconOffice() {
        return this.iconOffice;
    }

    public final String getLiveStatus() {
        return this.liveStatus;
    }

    public final String getOnline() {
        return this.online;
    }

    public final boolean getOutOf7Day() {
        return this.outOf7Day;
    }

    @NotNull
    public final String getRoomId() {
        return this.roomId;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void parse() {
        // Profile data comes only from IMManager's cached map; if the user is not cached, the
        // profile fields keep whatever values they already held.
        V2TIMUserFullInfo v2TIMUserFullInfo = (V2TIMUserFullInfo) IMManager.INSTANCE.getUserInfoMap().get(this.conversation.getUserID());
        if (v2TIMUserFullInfo != null) {
            // A failure here, such as a null custom-info map, is only logged; fields assigned
            // before the failure keep their new values and the rest keep their old ones.
            try {
                this.iconLevel = bytesToString(v2TIMUserFullInfo.getCustomInfo().get("LevelUrl"));
                this.iconOffice = bytesToString(v2TIMUserFullInfo.getCustomInfo().get("IconUrl"));
                this.liveStatus = bytesToString(v2TIMUserFullInfo.getCustomInfo().get("OnShow"));
                this.roomId = bytesToString(v2TIMUserFullInfo.getCustomInfo().get("RoomId"));
                this.age = bytesToString(v2TIMUserFullInfo.getCustomInfo().get("Age"));
                this.address = bytesToString(v2TIMUserFullInfo.getCustomInfo().get("Address"));
                this.online = bytesToString(v2TIMUserFullInfo.getCustomInfo().get("Online"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A non-numeric user ID becomes -1 for the CP set lookups below.
        int intOrDefault = StringUtils2.parseIntOrDefault(this.conversation.getUserID(), -1);
        // The privilege set is checked first, so a user in both sets gets icon_cp_privilege; a
        // user in neither gets 0.
        this.cpIcon = IMManager.INSTANCE.getRelationInfo().getPrivilegesCpUids().contains(Integer.valueOf(intOrDefault)) ? R.drawable.icon_cp_privilege : IMManager.INSTANCE.getRelationInfo().getCpUids().contains(Integer.valueOf(intOrDefault)) ? R.drawable.icon_cp : 0;
        String conversationID = this.conversation.getConversationID();
        Intrinsics.checkNotNullExpressionValue(conversationID, "conversation.conversationID");
        this.conversationId = conversationID;
        // Current time in whole seconds, matching the seconds-based week in TIME_GAP.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        V2TIMMessage lastMessage = this.conversation.getLastMessage();
        // No last message counts as out of range. Example: now 1,000,000 and timestamp 300,000
        // give 700,000, which is greater than 604800, so the result is true; a gap of exactly
        // 604800 gives false because the test is strict.
        this.outOf7Day = lastMessage != null ? currentTimeMillis - lastMessage.getTimestamp() > 604800L : true;
    }

    public final void setAddress(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.address = value;
    }

    public final void setAge(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.age = value;
    }

    /**
     * Replaces the wrapped conversation only; the derived fields stay as they were until parse()
     * runs again.
     */
    public final void setConversation(V2TIMConversation vConver) {
        Intrinsics.checkNotNullParameter(vConver, "<set-?>");
        this.conversation = vConver;
    }

    public final void setConversationId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.conversationId = value;
    }

    public final void setCpIcon(int value) {
        this.cpIcon = value;
    }

    public final void setIconLevel(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.iconLevel = value;
    }

    public final void setIconOffice(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.iconOffice = value;
    }

    public final void setLiveStatus(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.liveStatus = value;
    }

    public final void setOnline(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.online = value;
    }

    public final void setOutOf7Day(boolean value) {
        this.outOf7Day = value;
    }

    public final void setRoomId(String roomId) {
        Intrinsics.checkNotNullParameter(roomId, "<set-?>");
        this.roomId = roomId;
    }


    public final void setSelected(boolean value) {
        this.selected = value;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
