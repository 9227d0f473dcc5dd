/*
 * Builds one gift-ranking entry from a JSON object: the ranked user's identity, credit and gift
 * fields, plus room, stream and rank fields for an anchor. parseUser is the only code here that
 * fills every field, and the extra map a caller hands in rides along with the entry unchanged.
 */
package com.alsania.domain;

import java.util.HashMap;

import org.json.JSONObject;

public class GiftRankUser {
	public int uid;
	public String nickname;
	public String avatar;
	public String creditUrl;
	public int credit;
	public int roomId;
	public int roleType;
	public int giftId;

	// 下面是主播的相关信息
	public String mediaUrlAndroid;
	public String giftName;
	public String giftImage;
	public String rankValue;
	public int liveStatus;
	public int calRank;
	/**
	 * Whatever map the caller passed to parseUser, stored by reference, so later changes the
	 * caller makes to it are visible through getExtraMap.
	 */
	public HashMap extraMap;

	/**
	 * Returns null for a null object. uid is read as a string and then parsed, so it must hold an
	 * integer; a missing or non-numeric uid throws NumberFormatException, which this method does
	 * not catch. Every other field falls back to the opt default when absent.
	 */
	public static GiftRankUser parseUser(JSONObject jsonObject,HashMap extraMap) {
		GiftRankUser giftRankUser = null;
		if (jsonObject != null) {
			giftRankUser = new GiftRankUser();
			giftRankUser.setUid(Integer.parseInt(jsonObject.optString("uid")));
			giftRankUser.setNickname(jsonObject.optString("nickname"));
			giftRankUser.setAvatar(jsonObject.optString("avatar"));
			giftRankUser.setCreditUrl(jsonObject.optString("credit_url"));
			giftRankUser.setCredit(jsonObject.optInt("credit"));
			giftRankUser.setRoleType(jsonObject.optInt("role_type"));
			giftRankUser.setGiftId(jsonObject.optInt("giftid"));

			// 主播相关信息
			giftRankUser.setRoomId(jsonObject.optInt("roomid"));
			giftRankUser.setMediaUrlAndroid(jsonObject.optString("media_url_android"));
			giftRankUser.setGiftName(jsonObject.optString("gift_name"));
			giftRankUser.setGiftImage(jsonObject.optString("gift_image"));
			giftRankUser.setRankValue(jsonObject.optString("rank_value"));
			// This key is camelCase, unlike the snake_case keys around it, so the JSON must use
			// that exact spelling or liveStatus stays 0.
			giftRankUser.setLiveStatus(jsonObject.optInt("liveStatus"));
			giftRankUser.setCalRank(jsonObject.optInt("cal_rank"));
			
			giftRankUser.setExtraMap(extraMap);
		}
		return giftRankUser;
	}

	public void setNickname(String nickname) {
        this.nickname = nickname;
    }

	public String getAvatar() {
		return avatar;
	}

	public HashMap getExtraMap() {
		return extraMap;
	}
	
	public String getCreditUrl() {
		return creditUrl;
	}

	public String getGiftImage() {
		return giftImage;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public String getRankValue() {
		return rankValue;
	}

	public int getRoleType() {
		return roleType;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCalRank(int calRank) {
		this.calRank = calRank;
	}

	public void setExtraMap(HashMap extraMap) {
		this.extraMap = extraMap;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public void setCreditUrl(String creditUrl) {
		this.creditUrl = creditUrl;
	}

	public void setGiftImage(String giftImage) {
		this.giftImage = giftImage;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}
	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setMediaUrlAndroid(String mediaUrlAndroid) {
		this.mediaUrlAndroid = mediaUrlAndroid;
	}

	public void setRankValue(String rankValue) {
		this.rankValue = rankValue;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
