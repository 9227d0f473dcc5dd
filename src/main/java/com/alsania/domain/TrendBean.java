package com.alsania.domain;

/**
 * A dance-partner notice: its id and category, the user it comes from and the other user, the
 * text and the time (seconds).
 */
public class TrendBean {
    public int trendId;
    public int category;
    public int fuid;
    public String nickname;
    public String avatar;
    public int otherId;
    public String otherAvatar;
    public String trendDesc;
    public long dateline;

    public int getTrendId() {
        return trendId;
    }

    public int getCategory() {
        return category;
    }

    public int getFuid() {
        return fuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getOtherId() {
        return otherId;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    public String getTrendDesc() {
        return trendDesc;
    }

    public long getDateline() {
        return dateline;
    }
}
