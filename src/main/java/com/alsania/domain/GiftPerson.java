package com.alsania.domain;

import java.util.Date;

/**
 * A user of the gift relation rank.
 */
public class GiftPerson {
    public int uid;
    public String nickname;
    public String avatar;
    public int gender;
    public Date birthday;
    public String signature;
    public String city;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return nickname;
    }

    public String getAvatarUrl() {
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

    public String getCity() {
        return city;
    }
}
