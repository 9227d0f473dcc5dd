package com.alsania.show.bean;

/**
 * The user's army as its page shows it.
 */
public class TeamPersonBean {
    private int armyGroupId;
    private int showArmyGroupId;
    private String armyName;
    private String armyIcon;
    private String announcement;
    private String badge;
    private int level;
    private int armyRole;
    private int userStatus;
    private int isSign;
    private int showBadge;
    private int containPerson;
    private int totalPerson;
    private int totalSignIn;
    private int applyNum;
    private int isApply;
    private int armyManagerTotalNum;
    private int armyMemberTotalNum;
    private String createArmyUserName;

    public int getArmyGroupId() {
        return armyGroupId;
    }

    public void setArmyGroupId(int armyGroupId) {
        this.armyGroupId = armyGroupId;
    }

    public int getShowArmyGroupId() {
        return showArmyGroupId;
    }

    public void setShowArmyGroupId(int showArmyGroupId) {
        this.showArmyGroupId = showArmyGroupId;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public String getArmyIcon() {
        return armyIcon;
    }

    public void setArmyIcon(String armyIcon) {
        this.armyIcon = armyIcon;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getArmyRole() {
        return armyRole;
    }

    public void setArmyRole(int armyRole) {
        this.armyRole = armyRole;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getShowBadge() {
        return showBadge;
    }

    public void setShowBadge(int showBadge) {
        this.showBadge = showBadge;
    }

    public int getContainPerson() {
        return containPerson;
    }

    public void setContainPerson(int containPerson) {
        this.containPerson = containPerson;
    }

    public int getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(int totalPerson) {
        this.totalPerson = totalPerson;
    }

    public void setTotalSignIn(int totalSignIn) {
        this.totalSignIn = totalSignIn;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public void setArmyManagerTotalNum(int armyManagerTotalNum) {
        this.armyManagerTotalNum = armyManagerTotalNum;
    }

    public void setArmyMemberTotalNum(int armyMemberTotalNum) {
        this.armyMemberTotalNum = armyMemberTotalNum;
    }

    public String getCreateArmyUserName() {
        return createArmyUserName;
    }

    public void setCreateArmyUserName(String createArmyUserName) {
        this.createArmyUserName = createArmyUserName;
    }
}
