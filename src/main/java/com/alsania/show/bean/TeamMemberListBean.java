package com.alsania.show.bean;

/**
 * A member of the user's army.
 */
public class TeamMemberListBean {
    private int uid;
    private int armyRole;
    private String grade;
    private String avatar;
    private String nickName;
    private int memberLevel;
    private String normalImage;
    private String toltalContribution;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setArmyRole(int armyRole) {
        this.armyRole = armyRole;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public void setToltalContribution(String toltalContribution) {
        this.toltalContribution = toltalContribution;
    }
}
