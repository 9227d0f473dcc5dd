package com.alsania.domain;

import org.json.JSONObject;

public class UserInfo3 extends PagedInfo {
    public String calValue;

    /**
     * Returns null only for null input. A parse failure returns the partly filled object.
     */
    public static UserInfo3 parseUserInfo(String jsonString) {
        UserInfo3 userInfo3 = null;
        if (jsonString != null) {
            userInfo3 = new UserInfo3();
            try {
                JSONObject userInfoJsonObject = new JSONObject(jsonString);

                // The other PagedInfo fields carry user data too: username goes to title,
                // avatar to desc, gender to pageNo, vip to pageSize and role to state. A missing
                // or non-numeric uid throws here first, leaving every later field unset.
                userInfo3.setUid(Integer.parseInt(userInfoJsonObject.optString("uid")));
                userInfo3.setTitle(userInfoJsonObject.optString("username"));
                userInfo3.setDesc(userInfoJsonObject.optString("avatar"));
                userInfo3.setPageNo(userInfoJsonObject.optInt("gender"));
                userInfo3.setCalValue(userInfoJsonObject.optString("cal_value"));
                userInfo3.setPageSize(userInfoJsonObject.optInt("vip"));
                userInfo3.setState(userInfoJsonObject.optInt("role"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfo3;
    }

    public String getCalValue() {
        return calValue;
    }

    public void setCalValue(String calValue) {
        this.calValue = calValue;
    }
}
