package com.alsania.domain;

/**
 * A red packet sent in a room: who sent it, its game id, room, when it opens (dateline) against
 * the server's base time, and its money.
 */
public class RedPacketInfo {
    public int uid;
    public String nickname;
    public String avatar;
    public int gameId;
    public int roomId;
    public long dateline;
    public long baseTime;
    public int money;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
