/*
 * Holds a user's profile parsed from a JSON string: id, nickname, gender, avatar, intro,
 * registration time and birthday, plus a followed flag. fromJson converts second-based timestamps
 * into Date objects. followed is not read from JSON and changes only through setFollowed.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo
{
    /**
     * 用户ID
     */
    public int userId;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 性别
     */
    public int gender;
    /**
     * 注册时间
     */
    public Date createTime;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 介绍
     */
    public String intro;
    /**
     * 生日
     */
    public Date birthday;

    /**
     * 是否关注
     */
    public boolean followed;

    public UserInfo()
    {
    }

    /**
     * Never returns null: null input or unparsable JSON yields a UserInfo whose fields keep their
     * defaults.
     */
    public static UserInfo fromJson(String jsonStr)
    {
        UserInfo result = new UserInfo();
        JSONObject json;
        if (jsonStr != null)
        {
            result = new UserInfo();
            try
            {
                json = new JSONObject(jsonStr);
                result.setUserId(json.optInt("uid"));
                result.setNickname(json.optString("nickname"));
                result.setGender(json.optInt("gender"));
                // dateline and birthday are in seconds and are multiplied by 1000 for Date, so 60
                // becomes 60000 ms. A missing key reads as 0, giving Date(0) rather than null; the
                // same holds for birthday below.
                result.setCreateTime(new Date(json.optLong("dateline") * 1000));
                result.setAvatar(json.optString("avatar"));
                result.setIntro(json.optString("intro"));
                result.setBirthday(new Date(json.optLong("birthday") * 1000));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public Date getBirthday()
    {
        return birthday;
    }

    public Date getCreateTime()
    {
        return createTime;
    }

    public int getGender()
    {
        return gender;
    }

    public String getIntro()
    {
        return intro;
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getUserId()
    {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setBirthday(Date birthday)
    {
        this.birthday = birthday;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setCreateTime(Date createTime)
    {
        this.createTime = createTime;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }
}
