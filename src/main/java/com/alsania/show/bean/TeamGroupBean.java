package com.alsania.show.bean;

/**
 * An army one may join.
 */
public class TeamGroupBean {
    private int id;
    private int showId;
    private String armyName;
    private int armyLevel;
    private String armyIconUrl;
    private String badgeUrl;
    private String nickName;
    private int totalMember;
    private int containPerson;

    public int getId() {
        return id;
    }

    public int getShowId() {
        return showId;
    }

    public String getArmyName() {
        return armyName;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    public String getArmyIconUrl() {
        return armyIconUrl;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public int getContainPerson() {
        return containPerson;
    }
}
