package com.alsania.show.bean;

import java.util.List;

/**
 * A room's PK record: the opponent and who gave the most.
 */
public class RoomPkHeadBean {
    private String nickname;
    private String avatar;
    private String levelDef;
    private String datelineStr;
    private int win;
    private List<RoomPkBodyBean> roomPkBodyList;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevelDef() {
        return levelDef;
    }

    public String getDatelineStr() {
        return datelineStr;
    }

    public int getWin() {
        return win;
    }

    public List<RoomPkBodyBean> getRoomPkBodyList() {
        return roomPkBodyList;
    }
}
