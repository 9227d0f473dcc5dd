/*
 * Holds one room's listing data: host avatar and nickname, live status, member count, PK figures,
 * recommend flags, family names and frame pictures, with a getter and setter for most fields.
 * jsonToBean is the only place that fills it from JSON. It is also the only way contextMap and
 * framePicList get values, because contextMap's setter is private and framePicList has no setter.
 * videoPlaying and position are never read from JSON, so callers set them after parsing.
 */
package com.alsania.show.bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowRoomBean {
    private String avatar;
    private int level;
    private String nickname;
    private int roomid;
    private int liveStatus;
    /**
     * 房间角标
     */
    private int cornerMark;
    /**
     * Starts as an empty string, so getTag returns non-null even when jsonToBean received a null
     * object.
     */
    private String tag = "";
    private int memberNum;
    private int startDt;


    private int winTimes;
    private int pkGrade;
    public String getPkGradeImage() {
        return pkGradeImage;
    }
    public void setPkGradeImage(String pkGradeImage) {
        this.pkGradeImage = pkGradeImage;
    }
    private String pkGradeImage;
    /**
     * Null when the JSON had no framePicList array, while an empty array gives an empty list. The
     * stored list itself is returned, so changes a caller makes to it show in the bean.
     */
    public ArrayList<ShowRoomFrame> getFramePicList() {
        return framePicList;
    }
    private ArrayList<ShowRoomFrame> framePicList;
    private int videoPKWinTimes;
    public int getVideoPKWinTimes() {
        return videoPKWinTimes;
    }
    public void setVideoPKWinTimes(int videoPKWinTimes) {
        this.videoPKWinTimes = videoPKWinTimes;
    }
    private int themeId;
    public void setPkGrade(int pkGrade) {
        this.pkGrade = pkGrade;
    }

    public int getPkPower() {
        return pkPower;
    }
    public void setPkPower(int pkPower) {
        this.pkPower = pkPower;
    }

    public int getRecommend() {
        return recommend;
    }
    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    private int pkPower;

    private int recommend;

    // 标识，用于区分用户是否为PK类型主播
    public int getPkType() {
        return pkType;
    }
    public void setPkType(int pkType) {
        this.pkType = pkType;
    }
    private int pkType;

    public int getHighRecommend() {
        return highRecommend;
    }
    public void setHighRecommend(int highRecommend) {
        this.highRecommend = highRecommend;
    }

    private int highRecommend;
    public int getGiftId() {
        return giftId;
    }
    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    private int giftId;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }


    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {

        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }


    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(int cornerMark) {
        this.cornerMark = cornerMark;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getStartDt() {
        return startDt;
    }

    public void setStartDt(int startDt) {
        this.startDt = startDt;
    }
    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }


    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }


    public int getPkGrade() {
        return pkGrade;
    }

    private String spaceFrame;//上框的文案,,空位显示：colorType:colorValue
    private String spaceTag;//下框的文案
    /**
     * These three start empty, so a bean built from a null object returns empty strings for them,
     * not null.
     */
    private String familyAgentName = "";
    private String familyName = "";
    private String interRoomid = "";

    public String getFamilyAgentName() {
        return familyAgentName;
    }

    public void setFamilyAgentName(String familyAgentName) {
        this.familyAgentName = familyAgentName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getInterRoomid() {
        return interRoomid;
    }

    public void setInterRoomid(String interRoomid) {
        this.interRoomid = interRoomid;
    }

    public String getSpaceFrame() {
        return spaceFrame;
    }

    public void setSpaceFrame(String spaceFrame) {
        this.spaceFrame = spaceFrame;
    }

    public String getSpaceTag() {
        return spaceTag;
    }

    public void setSpaceTag(String spaceTag) {
        this.spaceTag = spaceTag;
    }

    /**
     * jsonToBean does not fill this; it changes only through setPosition.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Holds the same map object that was passed to jsonToBean, not a copy. All beans parsed with
     * one map share it and see any later change to it.
     */
    private HashMap<String,String> contextMap;

    public HashMap<String, String> getContextMap() {
        return contextMap;
    }

    /**
     * Private, so a map can only be attached during jsonToBean.
     */
    private void setContextMap(HashMap<String, String> contextMap) {
        this.contextMap = contextMap;
    }

    /**
     * 用来记录房间的推流状态：已推流为true，未推流为false
     */
    private boolean videoPlaying;

    /**
     * False for every freshly parsed bean until setVideoPlaying is called, since jsonToBean does
     * not read it.
     */
    public boolean isVideoPlaying() {
        return videoPlaying;
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
    }

    /**
     * Always returns a new bean. For a null object every field keeps its default: 0, false, null,
     * or the empty-string initializers, and contextMap stays null because it is stored only inside
     * the non-null branch. With a non-null object, missing keys fall back to org.json's 0 and
     * empty string.
     */
    public static ShowRoomBean jsonToBean(JSONObject js, HashMap<String,String> contextMap) {
        ShowRoomBean showRoomBean = new ShowRoomBean();
        if (js != null) {
            showRoomBean.setRoomid(js.optInt("roomid"));
            showRoomBean.setLevel(js.optInt("level"));
            showRoomBean.setLiveStatus(js.optInt("liveStatus"));
            showRoomBean.setMemberNum(js.optInt("memberNum"));
            showRoomBean.setCornerMark(js.optInt("cornerMark"));
            showRoomBean.setStartDt(js.optInt("startDt"));
            showRoomBean.setGiftId(js.optInt("giftId"));
            showRoomBean.setThemeId(js.optInt("themeId"));
            showRoomBean.setWinTimes(js.optInt("winTimes"));
            showRoomBean.setAvatar(js.optString("avatar"));
            showRoomBean.setNickname(js.optString("nickname"));
            showRoomBean.setPkGrade(js.optInt("pkGrade"));
            showRoomBean.setPkPower(js.optInt("pkPower"));
            showRoomBean.setRecommend(js.optInt("recommend"));
            showRoomBean.setHighRecommend(js.optInt("highRecommend"));
            // Replaces the empty-string initializer with the JSON value; a missing tag still
            // yields an empty string through optString.
            showRoomBean.setTag(js.optString("tag"));
            showRoomBean.setFamilyAgentName(js.optString("familyAgentName"));
            showRoomBean.setFamilyName(js.optString("familyName"));
            showRoomBean.setInterRoomid(js.optString("interRoomid"));
            showRoomBean.setPkType(js.optInt("pkType"));
            showRoomBean.setPkGradeImage(js.optString("pkGradeImage"));
            showRoomBean.setVideoPKWinTimes(js.optInt("videoPKWinTimes"));
            showRoomBean.setSpaceFrame(js.optString("spaceFrame"));
            showRoomBean.setSpaceTag(js.optString("spaceTag"));
            showRoomBean.setContextMap(contextMap);
            // Each array element becomes one ShowRoomFrame with its type and url, in array order.
            // The list is assigned to the field directly because there is no setter for it.
            JSONArray roomFramePicList = js.optJSONArray("framePicList");
            if (roomFramePicList != null) {
                ArrayList<ShowRoomFrame> list = new ArrayList<>();
                for(int i=0;i<roomFramePicList.length();i++) {
                    ShowRoomFrame frame = new ShowRoomFrame();
                    JSONObject pic = roomFramePicList.optJSONObject(i);
                    frame.setType(pic.optInt("type"));
                    frame.setUrl(pic.optString("url"));
                    list.add(frame);
                }
                showRoomBean.framePicList = list;
            }
        }
        return showRoomBean;
    }
}
