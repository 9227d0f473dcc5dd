package com.alsania.show.bean;

/**
 * A request to join an army, with its state.
 */
public class ArmyApproveAddBean {
    private long applyDate;
    private String avatar;
    private long disposeDate;
    private String managerNickName;
    private String normallmage;
    private int status;
    private int type;
    private String userNickName;
    private int userUid;

    public long getApplyDate() {
        return applyDate;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getDisposeDate() {
        return disposeDate;
    }

    public String getManagerNickName() {
        return managerNickName;
    }

    public String getNormallmage() {
        return normallmage;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public int getUserUid() {
        return userUid;
    }
}
