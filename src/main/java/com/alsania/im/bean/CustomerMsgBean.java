/*
 * Gson model for the JSON envelope inside a custom IM message: an int type code plus a payload
 * kept as raw JSON text through DataParser. The constants are the type codes that MsgParser.parse
 * switches on. 505 and 900 have no case there, so envelopes with those types fall to its
 * unsupported branch.
 */
package com.alsania.im.bean;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.JsonAdapter;

import org.jetbrains.annotations.NotNull;

public final class CustomerMsgBean {
    public static final Companion Companion = new Companion();
    public static final int TYPE_STRING = 900;
    public static final int TYPE_INFO_CARD = 400;
    public static final int TYPE_IMAGE = 401;
    public static final int TYPE_GIFT = 3;
    public static final int TYPE_SYSTEM_MSG = 500;
    public static final int TYPE_SYSTEM_CHAT = 501;
    public static final int TYPE_VOICE_CHAT = 502;
    public static final int TYPE_VIDEO_CHAT = 503;
    public static final int TYPE_INVISIBLE_MSG = 504;
    public static final int TYPE_INVISIBLE_MSG1 = 505;
    public static final int TYPE_CP_MALE = 506;
    public static final int TYPE_CP_FEMALE = 507;
    public static final int TYPE_CP_LEVEL_UP = 508;
    //私聊 关系
    public static final int TYPE_RELATION_INVITE = 509;
    //私聊 主播游戏邀请
    public static final int TYPE_GAME_ANCHOR_INVITE = 510;
    //私聊 用户游戏邀请
    public static final int TYPE_GAME_USER_INVITE = 511;
    /**
     * Stays 0 when the JSON has no type field, which MsgParser also handles as unsupported.
     */
    private int type;
    /**
     * DataParser turns whatever JSON value sits under data into its JSON text, so an object
     * payload arrives here as a string ready for a second parse.
     */
    @NotNull
    @JsonAdapter(value = DataParser.class)
    private String data = "";

    @NotNull
    public final String getData() {
        return this.data;
    }

    public final int getType() {
        return this.type;
    }

    public final void setData(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.data = value;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
