/*
 * Holds the user identity that ShowMember extends: uid, nickname, avatar, role and seat number,
 * with value-based equality over all five.
 */
package com.alsania.show.bean;

import java.util.Objects;

public class UserBean {
    private int uid;
    private String nickname;
    private String avatar;
    private int role;
    private int seatNum;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass rather than instanceof means a ShowMember never equals a plain
        // UserBean. Two ShowMembers compare only on these five base fields, not on their own.
        if (o == null || getClass() != o.getClass()) return false;
        UserBean userBean = (UserBean) o;
        return uid == userBean.uid &&
                role == userBean.role &&
                seatNum == userBean.seatNum &&
                Objects.equals(nickname, userBean.nickname) &&
                Objects.equals(avatar, userBean.avatar);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals. Since all five are mutable, changing one after the
        // bean is stored in a hash set or used as a map key leaves it in the wrong bucket.
        return Objects.hash(uid, nickname, avatar, role, seatNum);
    }

    public UserBean(int uid) {
        this.uid = uid;
    }

    public UserBean() { }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }
}
