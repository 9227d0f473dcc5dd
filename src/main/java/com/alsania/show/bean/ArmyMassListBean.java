package com.alsania.show.bean;

/**
 * A mass message sent to an army.
 */
public class ArmyMassListBean {
    private int roomId;
    private int armyGroupId;
    private int subType;
    private int type;
    private long massDate;
    private String nickName;
    private String title;
    private String managerNickName;
    private String message;
    private String avatar;
    private String armyName;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setArmyGroupId(int armyGroupId) {
        this.armyGroupId = armyGroupId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMassDate() {
        return massDate;
    }

    public void setMassDate(long massDate) {
        this.massDate = massDate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getManagerNickName() {
        return managerNickName;
    }

    public void setManagerNickName(String managerNickName) {
        this.managerNickName = managerNickName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }
}
