/*
 * Describes a room entry in listings and has two parsers. jsonToBean reads one flat object for a
 * single room, and json2Bean reads every object of a named array into a list. The list parser
 * switches four fields between camelCase and snake_case keys depending on isLiveRoom, so both
 * payload styles map onto the same public fields. Levels are not kept as numbers: setLevel turns
 * them into a level_url image path through Utils.
 */
package com.alsania.show.bean;

import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowRoomInfo {
    public int roomid;
    public String avatar;
    public String level_url;
    public String nickname;
    public int live_status;
    public String media_url;
    public String poster;
    public String title;
    public int category;//房间分类
    public int global_pk;//发起全频道pk	1:是 0:否
    /**
     * max_num, total_num and member_num are kept as strings, as optString returns them, not as
     * parsed numbers.
     */
    public String max_num;
    public String total_num;
    public int max_operator;
    public String member_num;
    public int hot_value;
    public String greeting;
    public long visittime;
    /**
     * 区别普通与vip,1:普通vip,2:贤者vip.
     */
    public int dancer_status;
    public int cornerMark;
    public int getCornerMark() {
        return cornerMark;
    }
    public void setCornerMark(int cornerMark) {
        this.cornerMark = cornerMark;
    }

    public HashMap<String,String> contextMap;
    /**
     * js is dereferenced right away, so it must not be null. Unlike json2Bean, this reads no
     * title, poster, media, category or visittime, so those stay null or 0.
     */
    public static ShowRoomInfo jsonToBean(JSONObject js, HashMap<String,String> entry) {
        ShowRoomInfo show = new ShowRoomInfo();
        show.setAvatar(js.optString("avatar"));
        show.setLevel(js.optInt("level"));
        show.setNickname(js.optString("nickname"));
        show.setRoomid(js.optInt("roomid"));
        show.setLiveStatus(js.optInt("liveStatus"));
        show.greeting = js.optString("greeting");
        show.member_num = js.optString("memberNum");
        show.setCornerMark(js.optInt("cornerMark"));
        show.contextMap = entry;
        return show;
    }

    public static ArrayList<ShowRoomInfo> json2Bean(JSONObject js,String key,boolean isLiveRoom,HashMap<String,String> entry) {
        ArrayList<ShowRoomInfo> show_list = new ArrayList<ShowRoomInfo>();
        // A missing key or an empty array gives an empty list, never null. Every item gets the
        // same entry map as its contextMap.
        JSONArray array = js.optJSONArray(key);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                ShowRoomInfo show = new ShowRoomInfo();
                JSONObject obj_show = array.optJSONObject(i);
                show.setRoomid(obj_show.optInt("roomid"));
                show.media_url = obj_show.optString("media_url_android");
                show.title = obj_show.optString("title");
                show.category = obj_show.optInt("category");
                show.max_num = obj_show.optString("max_num");
                show.max_operator = obj_show.optInt("max_operator");
                show.poster = obj_show.optString("poster");
                show.hot_value = obj_show.optInt("hot_value");
                show.global_pk = obj_show.optInt("global_pk");
                // Only these four fields differ in key naming between the two payload styles;
                // every other key is read the same way.
                if (isLiveRoom) {
                    show.live_status = obj_show.optInt("liveStatus");
                    show.member_num = obj_show.optString("memberNum");
                    show.level_url = obj_show.optString("levelUrl");
                    show.dancer_status = obj_show.optInt("isDancer");
                } else {
                    show.live_status = obj_show.optInt("live_status");
                    show.member_num = obj_show.optString("member_num");
                    show.level_url = obj_show.optString("level_url");
                    show.dancer_status = obj_show.optInt("is_dancer");
                }
                show.total_num = obj_show.optString("total_num");
                show.setAvatar(obj_show.optString("avatar"));
                show.setNickname(obj_show.optString("nickname"));
                show.greeting = obj_show.optString("greeting");
                show.visittime=obj_show.optLong("visittime");
                // Scaled by 1000 after reading, so a visittime of 1600 is stored as 1600000; a
                // missing key stays 0.
                show.visittime*=1000;
                show.contextMap = entry;
                show_list.add(show);
            }
        }
        return show_list;
    }


    /**
     * Stores only the image URL derived from the level; the number itself is not kept.
     */
    public void setLevel(int level) {
        this.level_url = Utils.getShallUserGradeExtImage(level);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public void setLiveStatus(int live_status) {
        this.live_status = live_status;
    }

    /**
     * Converts to the string form member_num uses, so 25 becomes "25".
     */
    public void setMemberNum(int memberNum) {
        this.member_num = memberNum + "";
    }

}
