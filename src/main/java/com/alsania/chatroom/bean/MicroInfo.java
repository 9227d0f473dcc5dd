/*
 * Groups the state of a room's seats: the anchor's seat in AnchorMicroBean, an optional contest
 * state in AudioRoomPKBean, and the ordinary seats as a list of MicroBean entries. All three are
 * plain holders whose fields are null or zero until set. The outer class and both nested classes
 * are Serializable, so a whole MicroInfo can be serialized as long as its parts are.
 */
package com.alsania.chatroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MicroInfo implements Serializable {

    private AnchorMicroBean anchorSeat;
    private AudioRoomPKBean audioRoomPK;
    /**
     * Exposed as entities by getEntities and setEntities even though the field is named
     * roomSeatDomains; code that reads fields by name sees roomSeatDomains, while code using the
     * accessors sees entities.
     */
    private ArrayList<MicroBean> roomSeatDomains;

    public AnchorMicroBean getAnchorSeat() {
        return anchorSeat;
    }

    public AudioRoomPKBean getAudioRoomPK() {
        return audioRoomPK;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it change
     * this MicroInfo; it is null until setEntities is called.
     */
    public ArrayList<MicroBean> getEntities() {
        return roomSeatDomains;
    }

    public void setAnchorSeat(AnchorMicroBean anchorSeat) {
        this.anchorSeat = anchorSeat;
    }

    public void setAudioRoomPK(AudioRoomPKBean audioRoomPK) {
        this.audioRoomPK = audioRoomPK;
    }

    public void setEntities(ArrayList<MicroBean> entities) {
        this.roomSeatDomains = entities;
    }

    /**
     * Static nested class that repeats the member and seat fields of MicroBean for the anchor's
     * seat. It adds roomId and giftCoinAmountDouble, lacks the heat, face-game and speaking
     * fields, and has no JSON factory of its own.
     */
    public static class AnchorMicroBean implements Serializable {

        private int memberUid;
        private String memberAvatar;
        private String memberNickname;
        private int memberGrade;
        private int seatNumber;
        private int seatStatus;
        private boolean voiceOpen;
        private int roomId;
        private int giftCoinAmount;
        /**
         * An int like giftCoinAmount but stored separately; nothing here derives one from the
         * other.
         */
        private int giftCoinAmountDouble;
        private String avatarFrameUrl;

        public String getAvatarFrameUrl() {
            return avatarFrameUrl;
        }

        public int getGiftCoinAmount() {
            return giftCoinAmount;
        }

        public int getGiftCoinAmountDouble() {
            return giftCoinAmountDouble;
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

        public int getRoomId() {
            return roomId;
        }

        public int getSeatNumber() {
            return seatNumber;
        }

        public int getSeatStatus() {
            return seatStatus;
        }

        public boolean isVoiceOpen() {
            return voiceOpen;
        }

        public void setAvatarFrameUrl(String avatarFrameUrl) {
            this.avatarFrameUrl = avatarFrameUrl;
        }

        public void setGiftCoinAmount(int giftCoinAmount) {
            this.giftCoinAmount = giftCoinAmount;
        }

        public void setGiftCoinAmountDouble(int giftCoinAmountDouble) {
            this.giftCoinAmountDouble = giftCoinAmountDouble;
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

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setSeatNumber(int seatNumber) {
            this.seatNumber = seatNumber;
        }

        public void setSeatStatus(int seatStatus) {
            this.seatStatus = seatStatus;
        }

        public void setVoiceOpen(boolean voiceOpen) {
            this.voiceOpen = voiceOpen;
        }
    }

    public static class AudioRoomPKBean implements Serializable{
        private int status;
        /**
         * Null until setScores is called, and the list is returned as stored; reading an element
         * into an int unboxes it, so a null element throws NullPointerException at that point.
         */
        private List<Integer> scores;
        /**
         * A plain int that nothing here decrements, so it changes only when setPkRestSecond is
         * called.
         */
        private int pkRestSecond;
        private String animationKey;

        public String getAnimationKey() {
            return animationKey;
        }

        public int getPkRestSecond() {
            return pkRestSecond;
        }

        public List<Integer> getScores() {
            return scores;
        }

        public int getStatus() {
            return status;
        }

        public void setAnimationKey(String animationKey) {
            this.animationKey = animationKey;
        }

        public void setPkRestSecond(int pkRestSecond) {
            this.pkRestSecond = pkRestSecond;
        }

        /**
         * Keeps the caller's list reference; for the enclosing object to serialize, the list
         * passed here must itself be Serializable, as ArrayList is.
         */
        public void setScores(List<Integer> scores) {
            this.scores = scores;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
