/*
 * Plain holder for one audience member of a room: an id, a credit level, a daily contribution and
 * several display strings. Each field is read and written through its own getter and setter, with
 * no checks and no defaults beyond Java's 0 and null.
 */
package com.alsania.show.bean;

public class RoomAudienceBean {
	private int uid;
	private int creditLevel;
	private String avatar;
	private String showValue;
	private String verifiedUrl;
	private int dayContribute;
	private String levelUrl;
	private String avatarFrameUrl;

	
	public String getAvatar() {
		return avatar;
	}
	public String getAvatarFrameUrl() {
		return avatarFrameUrl;
	}
	public int getCreditLevel() {
		return creditLevel;
	}
	public int getDayContribute() {
		return dayContribute;
	}
	public String getShowValue() {
		return showValue;
	}
	public int getUid() {
		return uid;
	}
	public String getVerifiedUrl() {
		return verifiedUrl;
	}
	/**
	 * The accessor pair for levelUrl is spelled with a lowercase l after get and set (getlevelUrl,
	 * setlevelUrl), so callers must use that exact spelling.
	 */
	public String getlevelUrl() {
		return levelUrl;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setAvatarFrameUrl(String avatarFrameUrl) {
		this.avatarFrameUrl = avatarFrameUrl;
	}
	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}
	public void setDayContribute(int dayContribute) {
		this.dayContribute = dayContribute;
	}
	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setVerifiedUrl(String verifiedUrl) {
		this.verifiedUrl = verifiedUrl;
	}
	public void setlevelUrl(String levelUrl) {
		this.levelUrl = levelUrl;
	}

}
