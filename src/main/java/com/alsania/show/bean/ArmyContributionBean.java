package com.alsania.show.bean;

/**
 * A member's contribution to an army.
 */
public class ArmyContributionBean {
    private int uid;
    private String nickName;
    private int toltalContribution;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getToltalContribution() {
        return toltalContribution;
    }
}
