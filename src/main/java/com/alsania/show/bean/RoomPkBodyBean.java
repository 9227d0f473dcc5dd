package com.alsania.show.bean;

/**
 * One contributor of a room PK record.
 */
public class RoomPkBodyBean {
    private String nickname;
    private long money;
    private long extraPoints;

    public String getNickname() {
        return nickname;
    }

    public long getMoney() {
        return money;
    }

    public long getExtraPoints() {
        return extraPoints;
    }
}
