package com.alsania.show.bean;

import java.util.ArrayList;

/**
 * The room info of the room-entry reply: its anchors, the user's balance, relation and rights in
 * the room.
 */
public class BaseInfoInRoom {
    private ArrayList<AnchorBean> anchors;
    private int kick;
    private int silent;
    private int money;
    private int relation;
    private String member_num;
    private int follow_number;
    private String msg;
    private String levelUrl;
    private int alsaVanLimitCount;
    private String alsaVanAlertMsg;

    public ArrayList<AnchorBean> getAnchors() {
        return anchors;
    }

    public int getKick() {
        return kick;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public void setFollow_number(int follow_number) {
        this.follow_number = follow_number;
    }

    public String getMsg() {
        return msg;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public int getAlsaVanLimitCount() {
        return alsaVanLimitCount;
    }

    public String getAlsaVanAlertMsg() {
        return alsaVanAlertMsg;
    }
}
