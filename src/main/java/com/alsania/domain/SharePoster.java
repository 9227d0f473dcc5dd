/*
 * Carries poster data for sharing and builds it from an already parsed JSONObject. parseFromJson
 * copies each key into its field through the setters, reading strings with optString and numbers
 * with optInt, so missing keys never throw. The class is Serializable, so instances can be written
 * with Java serialization; every field is a String or an int.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class SharePoster implements Serializable {
	public String posterName;
	public String title;
	public String content;
	public String avatar;
	public String url;
	public String inviteCode;
	public String backgroundPic;
	public String qrCode;
	public String shareUserPopUrl;
	public String inviteUserPopUrl;
	public int shareType;
	public int aid;
	
	/**
	 * Never returns null. A null result gives a poster whose strings are null and ints 0, while a
	 * present object that lacks a key gives empty text for that string.
	 */
	public static SharePoster parseFromJson(JSONObject result) {
		SharePoster info = new SharePoster();
		if (result != null) {
			info.setPosterName(result.optString("posterName"));
			info.setTitle(result.optString("title"));
			info.setContent(result.optString("content"));
			info.setAvatar(result.optString("avatar"));
			info.setUrl(result.optString("url"));
			info.setInviteCode(result.optString("inviteCode"));
			info.setBackgroundPic(result.optString("backgroundPic"));
			// backgroundPic, qrCode and shareUserPopUrl have setters but no getters, so callers
			// read them through the public fields.
			info.setQrCode(result.optString("qrCode"));
			info.setShareUserPopUrl(result.optString("shareUserPopUrl"));
			info.setInviteUserPopUrl(result.optString("inviteUserPopUrl"));
			// shareType and aid fall back to 0 when absent or not numeric.
			info.setShareType(result.optInt("shareType"));
			info.setAid(result.optInt("aid"));
		}
		return info;
	}

	public int getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getInviteUserPopUrl() {
		return inviteUserPopUrl;
	}

	public String getPosterName() {
		return posterName;
	}

	public int getShareType() {
		return shareType;
	}

	public String getUrl() {
		return url;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public void setInviteUserPopUrl(String inviteUserPopUrl) {
		this.inviteUserPopUrl = inviteUserPopUrl;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setShareUserPopUrl(String shareUserPopUrl) {
		this.shareUserPopUrl = shareUserPopUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
