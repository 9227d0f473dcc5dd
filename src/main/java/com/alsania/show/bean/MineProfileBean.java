package com.alsania.show.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
    private boolean personCertAuditStatus;
    private boolean idCheckPass;
    private int showid;
    private int luckNumber;
    private String bigAvatar;
    private int age;
    private int height;
    private String intro;
    private int relation;
    private int followers;
    private int fans;
    private String userLevelUrl;
    private String anchorLevelUrl;
    private int vehicle;
    private List<String> medals = new ArrayList<>();
    private List<String> album = new ArrayList<>();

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

    /** The city part of "province-city", as the location picker sets it; "神秘位置" when unset. */
    public String getCityShow() {
        if (locationFullStr == null || locationFullStr.isEmpty()) {
            return cityShow != null && !cityShow.isEmpty() ? cityShow : "神秘位置";
        }
        return locationFullStr.contains("-") ? locationFullStr.split("-")[1] : locationFullStr;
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
    /** A real-person certification or avatar is waiting for review. */
    public boolean getPersonCertAuditStatus() {
        return personCertAuditStatus;
    }

    public boolean getIdCheckPass() {
        return idCheckPass;
    }

    /** The lucky number when the user has one, else the show id. */
    public String getShowIdOrLuckyId() {
        return String.valueOf(luckNumber == 0 ? showid : luckNumber);
    }

    public String getShowIdShow() {
        return String.format("ID : %d", luckNumber == 0 ? showid : luckNumber);
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public int getAge() {
        return age;
    }

    /** 1 男, 2 女. */
    public String getGenderShow() {
        return gender == 1 ? "男" : gender == 2 ? "女" : "未设置";
    }

    /** Ages below 18, the unset 0 included, show as "18岁". */
    public String getAgeShow() {
        return age < 18 ? "18岁" : String.format("%d岁", age);
    }

    /** Zero height means unset. */
    public String getHeightShow() {
        return height == 0 ? "未设置" : String.format("%scm", height);
    }

    public String getIntro() {
        return intro;
    }

    /** 0 and 1: not followed; 2 and 3: followed. */
    public int getRelation() {
        return relation;
    }

    public String getFollowShow() {
        return String.format("关注 %d", followers);
    }

    public String getFansShow() {
        return String.format("粉丝 %d", fans);
    }

    public String getUserLevelUrl() {
        return userLevelUrl;
    }

    public String getAnchorLevelUrl() {
        return anchorLevelUrl;
    }

    /** The vehicle id in the "vehicles" resource table; 0 for none. */
    public int getVehicle() {
        return vehicle;
    }

    public List<String> getMedals() {
        return medals;
    }

    public List<String> getAlbum() {
        return album;
    }
}
