package com.alsania.domain;

import org.json.JSONObject;

/**
 * A newbie chest of the level-up privileges: its id and state, the seconds left until it opens,
 * the room it belongs to and whether its opening animation runs.
 */
public class NewbieChestBean {
    public int chestId;
    public int chestStatus;
    public int seconds;
    public int roomId;
    public boolean showAnim;

    public int getChestId() {
        return chestId;
    }

    public int getChestStatus() {
        return chestStatus;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public boolean isShowAnim() {
        return showAnim;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public static NewbieChestBean fromJson(JSONObject json) {
        NewbieChestBean bean = new NewbieChestBean();
        if (json != null) {
            bean.chestId = json.optInt("chestId");
            bean.chestStatus = json.optInt("chestStatus");
            bean.seconds = json.optInt("seconds");
            bean.roomId = json.optInt("roomId");
        }
        return bean;
    }
}
