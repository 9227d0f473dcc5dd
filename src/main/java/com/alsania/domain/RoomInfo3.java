/*
 * Holds a room's display data, parsed from JSON text by fromJson, together with a caller-supplied
 * map of extra data that travels with it. Because the class is Serializable, the entries in
 * extraData must also be serializable for the object to be written.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfo3 implements Serializable {
    public String avatar;
    /**
     * A raw-typed map set only from the fromJson argument or from setExtraData. It holds the
     * caller's own map, stored by reference.
     */
    public HashMap extraData;
    public String levelUrl;
    public String nickname;
    public int roomId;
    public int liveStatus;
    

    public String getAvatar() {
        return this.avatar;
    }
    
    public HashMap getExtraData() {
        return extraData;
    }

    public String getLevelUrl() {
        return this.levelUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public int getLiveStatus(){
        return this.liveStatus;
    }

    /**
     * Returns null for null text or for text that fails to parse, and the extraData argument is
     * attached only on success. The snake_case keys level_url and live_status map to camelCase
     * fields.
     */
    public static RoomInfo3 fromJson(String json, HashMap extraData) {
        RoomInfo3 roomInfo = null;
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                roomInfo = new RoomInfo3();
                roomInfo.setRoomId(jsonObject.optInt("roomid"));
                roomInfo.setNickname(jsonObject.optString("nickname"));
                roomInfo.setAvatar(jsonObject.optString("avatar"));
                roomInfo.setLevelUrl(jsonObject.optString("level_url"));
                roomInfo.setLiveStatus(jsonObject.optInt("live_status"));
                roomInfo.setExtraData(extraData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return roomInfo;
    }
    
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public void setExtraData(HashMap extraData){
        this.extraData = extraData;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Declared final, so subclasses cannot change how the live status is stored.
     */
    public final void setLiveStatus(int liveStatus){
        this.liveStatus = liveStatus;
    }
}
