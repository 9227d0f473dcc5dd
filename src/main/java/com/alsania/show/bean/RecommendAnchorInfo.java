package com.alsania.show.bean;

/**
 * An anchor in a room list (the watch history, recommendations). A history row of historyType 1
 * carries only its date, historyDate, and heads the rooms of that day.
 */
public class RecommendAnchorInfo {
    private String uid;
    private int roomid;
    private String nickname;
    private String avatar;
    private String gender;
    private String intro;
    private int live_status;
    private int relation;
    public int level;
    public int historyType;
    public String historyDate;

    public String getUid() {
        return uid;
    }

    public int getRoomid() {
        return roomid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    void fill(org.json.JSONObject json) {
        uid = json.optString("uid");
        roomid = json.optInt("roomid");
        nickname = json.optString("nickname");
        avatar = json.optString("avatar");
        gender = json.optString("gender");
        intro = json.optString("intro");
        live_status = json.optInt("live_status");
        relation = json.optInt("relation");
        level = json.optInt("level");
    }
}
