package com.alsania.domain;

/**
 * A nearby user: uid, avatar, gender and distance in km.
 */
public class UserInfo4 {
    public int uid;
    public String avatar;
    public int gender;
    public String distance;

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getDistance() {
        return distance;
    }
}
