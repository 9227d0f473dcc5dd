package com.alsania.domain;

/**
 * An entry of a contribution rank: the user, their contribution value and grade, and whether the
 * entry is highlighted.
 */
public class ContributionInfo {
    public String nickname;
    public String avatar;
    public long value;
    public int grade;
    public boolean highlight;

    public String getName() {
        return nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public long getValue() {
        return value;
    }

    public long getScore() {
        return value;
    }

    public int getGrade() {
        return grade;
    }

    public boolean isHighlight() {
        return highlight;
    }
}
