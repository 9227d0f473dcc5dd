/*
 * Holds a user's basic profile, built from JSON text by fromJson through its setters.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo5 {
    public int uid;
    public String username;
    public String avatar;
    public int gender;
    public int memberClass;

    /**
     * Returns null for null text or for text that is not valid JSON, since the object is created
     * only after parsing succeeds. Missing keys give 0 or an empty string.
     */
    public static UserInfo5 fromJson(String json) {
        UserInfo5 userInfo = null;
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                userInfo = new UserInfo5();
                userInfo.setUid(jsonObject.optInt("uid"));
                userInfo.setUsername(jsonObject.optString("username"));
                userInfo.setAvatar(jsonObject.optString("avatar"));
                userInfo.setGender(jsonObject.optInt("gender"));
                // The JSON key is the snake_case member_class.
                userInfo.setMemberClass(jsonObject.optInt("member_class"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMemberClass(int memberClass) {
        this.memberClass = memberClass;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
