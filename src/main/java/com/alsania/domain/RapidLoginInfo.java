/*
 * Login account snapshot parsed from a JSON string into public fields. Every value, including uid
 * and gender, is stored as text. The class is Serializable, and toString lists each field with its
 * value.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带户基本信息
 */
public class RapidLoginInfo implements Serializable {

    public String password;// 登陆帐号密码

    public String property;

    public String treasure;

    public String uid;//用户帐号

    public String username;//登陆帐号

    public String nickname;

    public String gender;

    public String avatar;

    /**
     * Returns null only when the input is null. Otherwise the object is created before parsing.
     * Malformed JSON makes the JSONObject constructor throw, but an instance is still returned,
     * with all fields null; the exception is printed, not rethrown. optString turns each missing
     * key into an empty string.
     */
    public static RapidLoginInfo fromJson(String json) {
        RapidLoginInfo info = null;
        if (json != null) {
            info = new RapidLoginInfo();
            try {
                JSONObject dataJson = new JSONObject(json);
                dataJson.isNull("nickname");
                info.setNickname(dataJson.optString("nickname"));
                dataJson.isNull("poperty");
                // The property value comes from the key spelled "poperty", and toString uses that
                // same label.
                info.setProperty(dataJson.optString("poperty"));
                dataJson.isNull("treasure");
                info.setTreasure(dataJson.optString("treasure"));
                dataJson.isNull("uid");
                info.setUid(dataJson.optString("uid"));
                dataJson.isNull("username");
                info.setUsername(dataJson.optString("username"));
                dataJson.isNull("gender");
                info.setGender(dataJson.optString("gender"));
                dataJson.isNull("password");
                info.setPassword(dataJson.optString("password"));
                dataJson.isNull("avatar");
                info.setAvatar(dataJson.optString("avatar"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return info;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setTreasure(String treasure) {
        this.treasure = treasure;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "RapidLoginInfo [nickname=" + nickname + ", poperty=" + property
                + ", treasure=" + treasure + ", uid=" + uid + ", username="
                + username + ", passwd=" + password + ", gender=" + gender
                + ", avatar=" + avatar + "]";
    }
}
