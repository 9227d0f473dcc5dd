package com.alsania.show.bean;

/**
 * An army in the army ranking.
 */
public class ArmyListBean {
    private int id;
    private int roomId;
    private int rank;
    private String armyName;
    private int armyLevel;
    private String armyIconUrl;
    private String badgeUrl;
    private String anchorUrl;
    private String nickName;
    private long conValue;

    public int getId() {
        return id;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRank() {
        return rank;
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

    public String getAnchorUrl() {
        return anchorUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public long getConValue() {
        return conValue;
    }
}
