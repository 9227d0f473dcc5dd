/*
 * Turns one IM message into a display model for the chat list. Callers use the static parse, which
 * hands off to Companion.parse; the private constructor means every instance is built there. parse
 * records the message and sets isLeft to the inverse of isSelf, then picks a branch. A custom
 * element is decoded as a CustomerMsgBean envelope and dispatched on its type code, filling obj
 * with the typed payload, ccdObj with parsed cloud custom data, msgShow with display text and
 * msgContent with preview text. Image and text elements get fixed handling, anything else gets the
 * unsupported placeholder, and showTime is never set by parse.
 */
package com.alsania.im.bean;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.alsania.ui.ShowSelfApp;
import com.tencent.imsdk.v2.V2TIMMessage;

import kotlin.text.Charsets;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.JsonUtils;

public final class MsgParser implements Serializable {
    public static final Companion Companion = new Companion();
    /**
     * Defaults to TYPE_STRING, so plain text messages, unsupported messages and custom cases that
     * throw before their last line all report 900.
     */
    private int msgType = CustomerMsgBean.TYPE_STRING;
    private String msgContent = "";
    private V2TIMMessage message;
    private boolean isLeft;
    private boolean showTime;
    /**
     * Stays null for custom types whose case never sets it, such as CP level-up and game invites,
     * and for a null message.
     */
    private SpannableString msgShow;
    /**
     * Typed payload for the custom type, for example a GiftMsgBean for gifts; null when nothing
     * was parsed.
     */
    private Object obj;
    /**
     * Parsed cloud custom data for voice, video, relation-invite and image messages.
     */
    private Object ccdObj;

    private static final String UNSUPPORTED_MSG = "[\u4e0d\u652f\u6301\u7684\u6d88\u606f\u7c7b\u578b]";
    /**
     * One instance shared by every unsupported result.
     */
    private static final SpannableString UNSUPPORTED_MSG_SS = new SpannableString(UNSUPPORTED_MSG);

    private MsgParser() {

    }

    @NotNull
    public static MsgParser parse(@Nullable V2TIMMessage mPIMMessage) {
        return Companion.parse(mPIMMessage);
    }

    @Nullable
    public final Object getCcdObj() {
        return this.ccdObj;
    }

    @Nullable
    public final String getFaceUrl() {
        V2TIMMessage mPIMMessage = this.message;
        return mPIMMessage != null ? mPIMMessage.getFaceUrl() : null;
    }

    @Nullable
    public final V2TIMMessage getMessage() {
        return this.message;
    }

    @NotNull
    public final String getMsgContent() {
        return this.msgContent;
    }

    @Nullable
    public final SpannableString getMsgShow() {
        return this.msgShow;
    }

    public final int getMsgType() {
        return this.msgType;
    }

    @Nullable
    public final Object getObj() {
        return this.obj;
    }

    public final boolean getShowTime() {
        return this.showTime;
    }

    /**
     * A null message counts as failed; otherwise only status code 3 does.
     */
    public final boolean isFailMsg() {
        V2TIMMessage mPIMMessage = this.message;
        if (mPIMMessage == null) {
            return true;
        }
        Intrinsics.checkNotNull(mPIMMessage);
        return mPIMMessage.getStatus() == 3;
    }

    public final boolean isLeft() {
        return this.isLeft;
    }

    /**
     * Unsupported and plain text messages keep the default type 900, so they also count here.
     */
    public final boolean isManMadeMsg() {
        int type = this.msgType;
        return type == CustomerMsgBean.TYPE_GIFT || type == CustomerMsgBean.TYPE_IMAGE || type == CustomerMsgBean.TYPE_STRING;
    }

    public final void setCcdObj(@Nullable Object parsedCcd) {
        this.ccdObj = parsedCcd;
    }

    public final void setLeft(boolean left) {
        this.isLeft = left;
    }

    public final void setMessage(@Nullable V2TIMMessage mPIMMessage) {
        this.message = mPIMMessage;
    }

    public final void setMsgContent(@NotNull String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.msgContent = content;
    }

    public final void setMsgShow(@Nullable SpannableString spannableString) {
        this.msgShow = spannableString;
    }

    public final void setMsgType(int type) {
        this.msgType = type;
    }

    public final void setObj(@Nullable Object parsed) {
        this.obj = parsed;
    }

    public final void setShowTime(boolean shown) {
        this.showTime = shown;
    }

    @NotNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nMsgParser(msgType=");
        sb.append(this.msgType);
        sb.append(", msgContent='");
        sb.append(this.msgContent);
        sb.append("', message=");
        sb.append(this.message);
        sb.append(", isLeft=");
        sb.append(this.isLeft);
        sb.append(", showTime=");
        sb.append(this.showTime);
        sb.append(", msgShow='");
        sb.append(this.msgShow);
        sb.append("', obj=");
        sb.append(this.obj);
        sb.append(", ccdObj=");
        sb.append(this.ccdObj);
        sb.append(')');
        return sb.toString();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final MsgParser parse(@Nullable V2TIMMessage mPIMMessage) {
            Gson gson;
            MsgParser chatMsgBean = new MsgParser();
            // A null message yields an empty model: no message, type 900, empty content, null
            // msgShow, and isFailMsg() true.
            if (mPIMMessage == null) {
                return chatMsgBean;
            }
            chatMsgBean.setMessage(mPIMMessage);
            chatMsgBean.setLeft(!mPIMMessage.isSelf());
            if (mPIMMessage.getCustomElem() != null) {
                try {
                    byte[] data = mPIMMessage.getCustomElem().getData();
                    Intrinsics.checkNotNullExpressionValue(data, "message.customElem.data");
                    gson = ShowSelfApp.gson;
                    Charset charset = Charsets.UTF_8;
                    // Decodes the payload bytes as UTF-8 and reads them with the app-wide Gson
                    // instance into the envelope; an empty or malformed payload throws or yields
                    // null, and both end in the catch.
                    Object envelope = gson.fromJson(new String(data, charset), CustomerMsgBean.class);
                    CustomerMsgBean customerMsgBean = (CustomerMsgBean) envelope;
                    // msgContent starts as the envelope's raw payload JSON; some cases below
                    // replace it, and the others, such as gifts, info cards and invites, keep it.
                    chatMsgBean.setMsgContent(customerMsgBean.getData());
                    // Each case sets msgType last, so if an earlier step throws, the catch leaves
                    // type 900 while obj or ccdObj may already hold values.
                    switch (customerMsgBean.getType()) {
                    case CustomerMsgBean.TYPE_GIFT:
                        GiftMsgBean.Companion companion = GiftMsgBean.Companion;
                        String msgContent = chatMsgBean.getMsgContent();
                        GiftMsgBean giftMsgBean = companion.from(msgContent);
                        chatMsgBean.setObj(giftMsgBean);
                        Object[] objArr = new Object[1];
                        objArr[0] = giftMsgBean != null ? giftMsgBean.getGiftName() : null;
                        // Display text is a fixed prefix followed by the gift name; with no parsed
                        // bean the name is null and String.format writes the text null.
                        String format = String.format("\u9001\u51fa%s", Arrays.copyOf(objArr, 1));
                        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                        chatMsgBean.setMsgShow(new SpannableString(format));
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_GIFT);
                        break;
                    case CustomerMsgBean.TYPE_SYSTEM_MSG:
                        WarningMsgBean.Companion companion2 = WarningMsgBean.Companion;
                        String msgContent2 = chatMsgBean.getMsgContent();
                        WarningMsgBean systemMsgBean = companion2.from(msgContent2);
                        chatMsgBean.setObj(systemMsgBean);
                        // String.valueOf turns a missing bean into the text null rather than
                        // failing.
                        String systemMsgText = String.valueOf(systemMsgBean != null ? systemMsgBean.getStringShow() : null);
                        chatMsgBean.setMsgShow(new SpannableString(systemMsgText));
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_SYSTEM_MSG);
                        break;
                    case CustomerMsgBean.TYPE_SYSTEM_CHAT:
                        WarningMsgBean.Companion companion3 = WarningMsgBean.Companion;
                        String msgContent3 = chatMsgBean.getMsgContent();
                        WarningMsgBean systemChatBean = companion3.from(msgContent3);
                        chatMsgBean.setObj(systemChatBean);
                        // Unlike TYPE_SYSTEM_MSG, this case also replaces msgContent with the
                        // display text, so previews show it instead of raw JSON.
                        chatMsgBean.setMsgContent(String.valueOf(systemChatBean != null ? systemChatBean.getStringShow() : null));
                        String systemChatText = String.valueOf(systemChatBean != null ? systemChatBean.getStringShow() : null);
                        chatMsgBean.setMsgShow(new SpannableString(systemChatText));
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_SYSTEM_CHAT);
                        break;
                    case CustomerMsgBean.TYPE_VOICE_CHAT:
                        // Cloud custom data is parsed only when non-empty; a null value throws
                        // here and ends in the catch branch.
                        if (mPIMMessage.getCloudCustomData().length() > 0) {
                            VoiceChatCCDBean voiceChatCCDBean = JsonUtils.parseJson(mPIMMessage.getCloudCustomData(), VoiceChatCCDBean.class);
                            chatMsgBean.setCcdObj(voiceChatCCDBean);
                        }
                        VoiceChatInfoBean.Companion companion5 = VoiceChatInfoBean.Companion;
                        String msgContent4 = chatMsgBean.getMsgContent();
                        chatMsgBean.setObj(companion5.toBeanOrNull(msgContent4));
                        // The payload stays in obj, while msgShow and msgContent both get the same
                        // fixed call label, so the raw JSON no longer serves as content.
                        chatMsgBean.setMsgShow(new SpannableString("[\u8bed\u97f3\u901a\u8bdd]"));
                        chatMsgBean.setMsgContent("[\u8bed\u97f3\u901a\u8bdd]");
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_VOICE_CHAT);
                        break;
                    case CustomerMsgBean.TYPE_VIDEO_CHAT:
                        // Same handling as voice calls; only the type code and the fixed label
                        // differ.
                        if (mPIMMessage.getCloudCustomData().length() > 0) {
                            VoiceChatCCDBean voiceChatCCDBean1 = JsonUtils.parseJson(mPIMMessage.getCloudCustomData(), VoiceChatCCDBean.class);
                            chatMsgBean.setCcdObj(voiceChatCCDBean1);
                        }
                        VoiceChatInfoBean.Companion companion6 = VoiceChatInfoBean.Companion;
                        String msgContent5 = chatMsgBean.getMsgContent();
                        chatMsgBean.setObj(companion6.toBeanOrNull(msgContent5));
                        chatMsgBean.setMsgShow(new SpannableString("[\u89c6\u9891\u901a\u8bdd]"));
                        chatMsgBean.setMsgContent("[\u89c6\u9891\u901a\u8bdd]");
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_VIDEO_CHAT);
                        break;
                    case CustomerMsgBean.TYPE_INVISIBLE_MSG:
                        // Reads the envelope's data directly, which at this point equals
                        // msgContent.
                        InvisibleMsgBean invisibleMsgBean = JsonUtils.parseJson(customerMsgBean.getData(), InvisibleMsgBean.class);
                        chatMsgBean.setObj(invisibleMsgBean);
                        chatMsgBean.setMsgShow(new SpannableString("[\u6d88\u606f\u63d0\u9192]"));
                        chatMsgBean.setMsgContent("[\u6d88\u606f\u63d0\u9192]");
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_INVISIBLE_MSG);
                        break;
                    case CustomerMsgBean.TYPE_INFO_CARD:
                        // Info cards get an empty display string and no obj; msgContent keeps the
                        // raw payload JSON.
                        chatMsgBean.setMsgShow(new SpannableString(""));
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_INFO_CARD);
                        break;
                    case CustomerMsgBean.TYPE_CP_MALE:
                        CPMaleBean cpMaleBean = JsonUtils.parseJson(customerMsgBean.getData(), CPMaleBean.class);
                        chatMsgBean.setObj(cpMaleBean);
                        SpannableString spannableString3 = new SpannableString("\u6210\u529f\u5f00\u542f\u4e00\u65e5\u60c5\u4fa3");
                        // Colors the whole text #B982FF; flag 17 is
                        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#B982FF")), 0, spannableString3.length(), 17);
                        chatMsgBean.setMsgShow(spannableString3);
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_CP_MALE);
                        break;
                    case CustomerMsgBean.TYPE_CP_FEMALE:
                        // Same text and color as the male case; only the payload class and the
                        // type differ.
                        CPFemaleBean cpFemaleBean = JsonUtils.parseJson(customerMsgBean.getData(), CPFemaleBean.class);
                        chatMsgBean.setObj(cpFemaleBean);
                        SpannableString spannableString2 = new SpannableString("\u6210\u529f\u5f00\u542f\u4e00\u65e5\u60c5\u4fa3");
                        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#B982FF")), 0, spannableString2.length(), 17);
                        chatMsgBean.setMsgShow(spannableString2);
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_CP_FEMALE);
                        break;
					case CustomerMsgBean.TYPE_CP_LEVEL_UP:
						// Only obj and type are set here, so msgShow stays null.
						CPLevelUpBean cpLevelUpBean = JsonUtils.parseJson(customerMsgBean.getData(), CPLevelUpBean.class);
						chatMsgBean.setObj(cpLevelUpBean);
						chatMsgBean.setMsgType(CustomerMsgBean.TYPE_CP_LEVEL_UP);
						break;
                    case CustomerMsgBean.TYPE_RELATION_INVITE:
                        ChatRelationMsgBean chatRelationMsgBean = JsonUtils.parseJson(chatMsgBean.getMsgContent(), ChatRelationMsgBean.class);
                        chatMsgBean.setObj(chatRelationMsgBean);
                        // Cloud custom data is parsed here without the emptiness check that the
                        // call cases use.
                        ChatRelationMsgBean.CCDBean ccdBean = JsonUtils.parseJson(mPIMMessage.getCloudCustomData(), ChatRelationMsgBean.CCDBean.class);
                        chatMsgBean.setCcdObj(ccdBean);
                        // Both branches set an empty display string, so the status does not change
                        // msgShow.
                        if(chatRelationMsgBean !=null && chatRelationMsgBean.getStatus() == 1){
                            SpannableString spannableString = new SpannableString("");
                            chatMsgBean.setMsgShow(spannableString);
                        }else {
                            SpannableString spannableString = new SpannableString("");
                            chatMsgBean.setMsgShow(spannableString);
                        }
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_RELATION_INVITE);
                        break;
                    // Game invites set only obj and type; msgShow stays null and msgContent keeps
                    // the raw payload JSON.
                    case CustomerMsgBean.TYPE_GAME_ANCHOR_INVITE:
                        //消息内容
                        ChatGameAnchorInviteBean chatGameAnchorInviteBean = JsonUtils.parseJson(chatMsgBean.getMsgContent(), ChatGameAnchorInviteBean.class);
                        chatMsgBean.setObj(chatGameAnchorInviteBean);
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_GAME_ANCHOR_INVITE);
                        break;
                    case CustomerMsgBean.TYPE_GAME_USER_INVITE:
                        Object parsedInvite = JsonUtils.parseJson(chatMsgBean.getMsgContent(), ChatGameUserInviteBean.class);
                        ChatGameUserInviteBean chatGameUserInviteBean = (ChatGameUserInviteBean) parsedInvite;
                        chatMsgBean.setObj(chatGameUserInviteBean);
                        chatMsgBean.setMsgType(CustomerMsgBean.TYPE_GAME_USER_INVITE);
                        break;
                    default:
                        // Unknown custom types, including 505, 900 and an absent type field, get
                        // the placeholder and keep msgType 900.
                        chatMsgBean.setMsgShow(UNSUPPORTED_MSG_SS);
                        chatMsgBean.setMsgContent(UNSUPPORTED_MSG);
                        break;
                    }
                    return chatMsgBean;
                } catch (Exception e) {
                    // Any exception in decoding or in a case, such as malformed JSON or a null
                    // envelope, is logged, and the placeholder replaces both display text and
                    // content.
                    e.printStackTrace();
                    chatMsgBean.setMsgShow(UNSUPPORTED_MSG_SS);
                    chatMsgBean.setMsgContent(UNSUPPORTED_MSG);
                    return chatMsgBean;
                }
            } else if (mPIMMessage.getImageElem() != null) {
                // Only a fixed label is shown for images, cloud custom data is parsed when
                // present, and msgContent stays empty.
                chatMsgBean.setMsgShow(new SpannableString("[\u56fe\u7247]"));
                String cloudCustomData = mPIMMessage.getCloudCustomData();
                chatMsgBean.setCcdObj(cloudCustomData != null ? (ImageCCDBean) JsonUtils.parseJson(cloudCustomData, ImageCCDBean.class) : null);
                chatMsgBean.setMsgType(CustomerMsgBean.TYPE_IMAGE);
                return chatMsgBean;
            } else if (mPIMMessage.getTextElem() != null) {
                String text = mPIMMessage.getTextElem().getText();
                // Plain text is used as both display and content; msgType keeps its default
                // TYPE_STRING.
                chatMsgBean.setMsgShow(new SpannableString(text));
                String contentText = mPIMMessage.getTextElem().getText();
                Intrinsics.checkNotNullExpressionValue(contentText, "message.textElem.text");
                chatMsgBean.setMsgContent(contentText);
                return chatMsgBean;
            } else {
                // Messages with no custom, image or text element get the placeholder.
                chatMsgBean.setMsgShow(UNSUPPORTED_MSG_SS);
                chatMsgBean.setMsgContent(UNSUPPORTED_MSG);
                return chatMsgBean;
            }
        }
    }

}
