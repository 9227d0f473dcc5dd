/*
 * Describes one seat and its occupant in a chat room, built either through setters or by
 * JsonTobean from a JSON object. JsonTobean fills the seat, member, heat, gift and voice fields
 * and URL-decodes the nickname. The face-game bean and the avatar-frame keep, speaking and
 * user-card flags stay at their defaults until callers set them afterwards. Instances are
 * Serializable, which also requires any attached FaceGameBean to be Serializable.
 */
package com.alsania.chatroom.bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class MicroBean implements Serializable {
    // 用户的成员uid
    private int memberUid;
    // 用户的成员头像
    private String memberAvatar;
    //头像框
    private String avatarFrameUrl;
    // 用户的成员昵称
    private String memberNickname;
    // 用户的成员等级
    private int memberGrade;
    private int heatType;
    // 用户的语音状态
    private boolean voiceOpen;
    private int giftCoinAmount;
    // 座位
    private int seatNumber;
    // 座位状态
    private int seatStatus;
    /**
     * Null unless setFaceGameBean is called; JsonTobean never sets it.
     */
    private FaceGameBean faceGameBean;
    /**
     * keepAvatarFrame, isSpeaking and isFromUserCard are not read by JsonTobean, so they stay
     * false until their setters run.
     */
    private boolean keepAvatarFrame;
    private boolean isSpeaking;

    private boolean isFromUserCard = false;

    /**
     * Reads each field with the org.json opt methods, so a missing key never throws: ints fall
     * back to 0, strings to the empty string and the boolean to false. For example,
     * {"seatNumber":3} yields seat 3 with uid 0, an empty avatar and nickname, and voice closed.
     */
    public static MicroBean JsonTobean(JSONObject jsonObject) {
        MicroBean microBean = new MicroBean();
        microBean.setSeatNumber(jsonObject.optInt("seatNumber"));
        microBean.setSeatStatus(jsonObject.optInt("seatStatus"));
        microBean.setMemberUid(jsonObject.optInt("memberUid"));
        microBean.setMemberAvatar(jsonObject.optString("memberAvatar"));
        microBean.setAvatarFrameUrl(jsonObject.optString("avatarFrameUrl"));
        // Decoded with URLDecoder, which turns %XX escapes into UTF-8 bytes and '+' into a space,
        // so "Ann%20Lee" and "Ann+Lee" both become "Ann Lee"; a malformed escape such as a
        // trailing '%' throws IllegalArgumentException, which is not caught here and reaches the
        // caller.
        String nickname = jsonObject.optString("memberNickname");
        try {
            nickname= URLDecoder.decode(nickname,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch should not run; if it did, the
            // nickname would keep its raw, still-encoded form.
            e.printStackTrace();
        }
        microBean.setMemberNickname(nickname);
        microBean.setMemberGrade(jsonObject.optInt("memberGrade"));
        microBean.setHeatType(jsonObject.optInt("heatType"));
        microBean.setGiftCoinAmount(jsonObject.optInt("giftCoinAmount"));
        microBean.setVoiceOpen(jsonObject.optBoolean("voiceOpen"));
        return microBean;
    }

    public String getAvatarFrameUrl() {
        return avatarFrameUrl;
    }

    public FaceGameBean getFaceGameBean() {
        return faceGameBean;
    }

    public int getGiftCoinAmount() {
        return giftCoinAmount;
    }

    public int getHeatType() {
        return heatType;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public int getMemberGrade() {
        return memberGrade;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public int getMemberUid() {
        return memberUid;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public boolean isFromUserCard() {
        return isFromUserCard;
    }

    public boolean isKeepAvatarFrame() {
        return keepAvatarFrame;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public boolean isVoiceOpen() {
        return voiceOpen;
    }

    public void setAvatarFrameUrl(String avatarFrameUrl) {
        this.avatarFrameUrl = avatarFrameUrl;
    }

    public void setFaceGameBean(FaceGameBean faceGameBean) {
        this.faceGameBean = faceGameBean;
    }

    public void setFromUserCard(boolean fromUserCard) {
        isFromUserCard = fromUserCard;
    }

    public void setGiftCoinAmount(int giftCoinAmount) {
        this.giftCoinAmount = giftCoinAmount;
    }

    public void setHeatType(int heatType) {
        this.heatType = heatType;
    }

    public void setKeepAvatarFrame(boolean keepAvatarFrame) {
        this.keepAvatarFrame = keepAvatarFrame;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public void setMemberGrade(int memberGrade) {
        this.memberGrade = memberGrade;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public void setMemberUid(int memberUid) {
        this.memberUid = memberUid;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public void setVoiceOpen(boolean voiceOpen) {
        this.voiceOpen = voiceOpen;
    }

    /**
     * Lists only some fields: seatNumber, faceGameBean and the three flags that have no JSON
     * source are left out, so two beans can print alike and still differ.
     */
    @Override
    public String toString() {
        return "MicroBean{" +
                "memberUid=" + memberUid +
                ", memberAvatar='" + memberAvatar + '\'' +
                ", avatarFrameUrl='" + avatarFrameUrl + '\'' +
                ", memberNickname='" + memberNickname + '\'' +
                ", memberGrade=" + memberGrade +
                ", heatType=" + heatType +
                ", voiceOpen=" + voiceOpen +
                ", seatStatus=" + seatStatus +
                ", giftCoinAmount=" + giftCoinAmount +
                '}';
    }
}
