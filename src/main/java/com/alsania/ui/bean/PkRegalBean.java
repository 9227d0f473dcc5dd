/*
 * Plain data holder for an avatar string, a room id and an isWinnerMvp flag, with a getter and
 * setter for each field and no other logic.
 */
package com.alsania.ui.bean;

public class PkRegalBean{
    private String avatar;
    private int roomId;
    private boolean isWinnerMvp;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public boolean isWinnerMvp() {
        return isWinnerMvp;
    }

    public void setWinnerMvp(boolean winnerMvp) {
        isWinnerMvp = winnerMvp;
    }
}
