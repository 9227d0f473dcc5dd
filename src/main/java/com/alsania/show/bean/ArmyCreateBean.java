package com.alsania.show.bean;

/**
 * The reply to creating an army.
 */
public class ArmyCreateBean {
    private int armyGroupId;

    public int getArmyGroupId() {
        return armyGroupId;
    }
}
