package com.alsania.domain;

/**
 * A fans rank entry as the rank list shows it: avatar, nickname, level icon, up to four badges, an
 * animation and a description.
 */
public class RankUserInfo extends FansRankItem {
    public String avatar;
    public String nickname;
    public String levelUrl;
    public String animationUrl;
    public String[] badges = new String[4];
    public String description;

    public String getAvatarUrl() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevelIconUrl() {
        return levelUrl;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getBadgeOneUrl() {
        return badges[0];
    }

    public String getBadgeTwoUrl() {
        return badges[1];
    }

    public String getBadgeThreeUrl() {
        return badges[2];
    }

    public String getBadgeFourUrl() {
        return badges[3];
    }

    public String getDescription() {
        return description;
    }
}
