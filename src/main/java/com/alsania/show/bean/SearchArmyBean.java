package com.alsania.show.bean;

/**
 * An army found by a search.
 */
public class SearchArmyBean {
    private int id;
    private int showArmyGroupId;
    private String armyName;
    private String armyIcon;
    private int level;
    private String badge_url;

    public int getId() {
        return id;
    }

    public int getShowArmyGroupId() {
        return showArmyGroupId;
    }

    public String getArmyName() {
        return armyName;
    }

    public String getArmyIcon() {
        return armyIcon;
    }

    public int getLevel() {
        return level;
    }

    public String getBadge_url() {
        return badge_url;
    }
}
