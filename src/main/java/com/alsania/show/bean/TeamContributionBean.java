package com.alsania.show.bean;

/**
 * A member in the army contribution board.
 */
public class TeamContributionBean {
    private int uid;
    private int rank;
    private int toltalContribution;
    private String avatar;
    private String normalImage;
    private String nickName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getToltalContribution() {
        return toltalContribution;
    }

    public void setToltalContribution(int toltalContribution) {
        this.toltalContribution = toltalContribution;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
