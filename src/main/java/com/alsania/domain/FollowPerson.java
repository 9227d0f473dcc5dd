package com.alsania.domain;

import java.util.Date;

/**
 * A user of a follow list.
 */
public class FollowPerson {
    public int uid;
    public String nickname;
    public String avatar;
    public int gender;
    public Date birthday;
    public String signature;
    public int followCount;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }

    public int getFollowCount() {
        return followCount;
    }
}
