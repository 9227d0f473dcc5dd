/*
 * Holds the data describing a room on entry. The outer class carries the room-level numbers and
 * the title, and the nested AnchorBean, reached through getAnchor, carries the anchor's profile.
 * Both classes are plain mutable holders with no logic or validation. Every setter stores its
 * argument as given and every getter returns the stored value, so callers can fill them in any
 * order and read them back later.
 */
package com.alsania.chatroom.bean;

/**
 * Unlike FaceGameBean, MicroBean and MicroInfo, neither this class nor AnchorBean implements
 * Serializable, so writing an instance to an ObjectOutputStream throws NotSerializableException.
 */
public class EnterRoomInfo {

    /**
     * Null until setAnchor is called, so readers of getAnchor must handle null before touching any
     * anchor field.
     */
    private AnchorBean anchor;
    /**
     * Every int field here starts at 0 when it is never set, so a zero read back cannot be told
     * apart from an absent value.
     */
    private int roomid;
    private String title;
    private int category;
    private int silent;
    private int money;
    /**
     * These tickets and grade fields are separate from the fields of the same names in AnchorBean;
     * setting one never changes the other.
     */
    private int tickets;
    private int grade;
    private int role;
    private int chat_status;
    private int liveStatus;
    private int relation;

    public AnchorBean getAnchor() {
        return anchor;
    }

    public int getRoomid() {
        return roomid;
    }

    public String getTitle() {
        return title;
    }

    public int getCategory() {
        return category;
    }

    public int getSilent() {
        return silent;
    }

    public int getMoney() {
        return money;
    }

    public int getTickets() {
        return tickets;
    }

    public int getGrade() {
        return grade;
    }

    public int getRole() {
        return role;
    }

    public int getChat_status() {
        return chat_status;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getRelation() {
        return relation;
    }

    public void setAnchor(AnchorBean anchor) {
        this.anchor = anchor;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Declared static, so it can be created without an EnterRoomInfo instance and attached later
     * through setAnchor.
     */
    public static class AnchorBean {

        /**
         * As in the outer class, unset ints read as 0 and unset Strings read as null.
         */
        private int uid;
        private String nickname;
        private String welcome;
        private int gender;
        private int grade;
        private String avatar;
        /**
         * Under JavaBeans naming, getPAvatar and setPAvatar describe a property called PAvatar
         * rather than pAvatar, because a name whose first two letters are capitals keeps its case;
         * tools that match on property names see that form.
         */
        private String pAvatar;
        private String avatarFrameUrl;
        private int showid;
        private int tickets;
        private int currentScore;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWelcome() {
            return welcome;
        }

        public int getGender() {
            return gender;
        }

        public int getGrade() {
            return grade;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPAvatar() {
            return pAvatar;
        }

        public String getAvatarFrameUrl() {
            return avatarFrameUrl;
        }

        public int getShowid() {
            return showid;
        }

        public int getTickets() {
            return tickets;
        }

        public int getCurrentScore() {
            return currentScore;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setWelcome(String welcome) {
            this.welcome = welcome;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setPAvatar(String pAvatar) {
            this.pAvatar = pAvatar;
        }

        public void setAvatarFrameUrl(String avatarFrameUrl) {
            this.avatarFrameUrl = avatarFrameUrl;
        }

        public void setShowid(int showid) {
            this.showid = showid;
        }

        public void setTickets(int tickets) {
            this.tickets = tickets;
        }

        public void setCurrentScore(int currentScore) {
            this.currentScore = currentScore;
        }
    }
}
