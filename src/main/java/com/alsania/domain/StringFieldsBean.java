package com.alsania.domain;

/**
 * The red packet settings of a room (gameConf): the amount and copy ranges with their tips, the
 * rule text and the user's current money.
 */
public class StringFieldsBean {
    public String minMoney;
    public String maxMoney;
    public String minNum;
    public String maxNum;
    public String minTip;
    public String maxTip;
    public String copy;
    public String desc;
    public String money;

    public String getTag() {
        return minMoney;
    }

    public String getSummary() {
        return maxMoney;
    }

    public String getDescription() {
        return minNum;
    }

    public String getContent() {
        return maxNum;
    }

    public String getTitle() {
        return minTip;
    }

    public String getStatus() {
        return maxTip;
    }

    public String getExtra() {
        return copy;
    }

    public String getLabel() {
        return desc;
    }

    public String getValue() {
        return money;
    }

    public String getCurrentMoney() {
        return money;
    }
}
