package com.alsania.show.bean;

/**
 * A mass message of the user's army.
 */
public class TeamMassListBean {
    private int roomID;
    private long massData;
    private String nickName;
    private String avatar;

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public long getMassData() {
        return massData;
    }

    public void setMassData(long massData) {
        this.massData = massData;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
