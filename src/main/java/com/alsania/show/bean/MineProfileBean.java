package com.alsania.show.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * A user's profile as the profile reply gives it: who the user is, where, whether live or on a
 * mic, and the certification state.
 */
public class MineProfileBean implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    private int gender;
    private int genderStatus;
    private String location;
    private String locationFullStr;
    private String cityShow;
    private int liveStatus;
    private int roomId;
    private int seatStatus;
    private int audioRoomId;
    private boolean anchor;
    private boolean personalCertPass;
    private boolean showRealPersonBanner;
    private boolean showRealPersonPop;

    /** The profile in a reply's data, or null when there is none. */
    public static MineProfileBean from(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MineProfileBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getGenderStatus() {
        return genderStatus;
    }

    public void setGenderStatus(int genderStatus) {
        this.genderStatus = genderStatus;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationFullStr() {
        return locationFullStr;
    }

    public void setLocationFullStr(String locationFullStr) {
        this.locationFullStr = locationFullStr;
    }

    public String getCityShow() {
        return cityShow;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public int getAudioRoomId() {
        return audioRoomId;
    }

    public boolean getAnchor() {
        return anchor;
    }

    public boolean getPersonalCertPass() {
        return personalCertPass;
    }

    public boolean getShowRealPersonBanner() {
        return showRealPersonBanner;
    }

    public boolean getShowRealPersonPop() {
        return showRealPersonPop;
    }
}
