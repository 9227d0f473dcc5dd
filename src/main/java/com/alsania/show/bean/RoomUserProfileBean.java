/*
 * Plain holder for the user card shown after entering a room: ids, levels, gender, role, an
 * anonymous flag, several image URL strings and a list of medal strings. It has no parsing or
 * logic of its own. Each field is set and read through its own setter and getter, and a field
 * never set stays 0, false or null. setMedalList stores the list it is given, and getMedalList
 * returns that same object, so changes made through either one show in both.
 */
package com.alsania.show.bean;

import java.util.ArrayList;

/**
 * 进入房间后，显示的用户信息卡
 *
 */
public class RoomUserProfileBean {
	private int uid;
	private boolean anonymous;
	private int armyLevel;
	private String wealthLevelUrl; //财富等级url图片
	private String starLevelUrl;//星光等级url图片
	private String vipurl;//VIP身份图片
	private String avatar;
	private String nickname;
	private int showid;
	private String prettyNoUrl; //靓号图片url
	private int gender;
	private String stamp;
	private String badge;
	private String clothes;
	/**
	 * No list is created by default, so getMedalList returns null until setMedalList is called;
	 * code that iterates it needs a null check.
	 */
	private ArrayList<String> medalList;
	private String armyName;
	private int wealthLevel;
	private int role;   //房间角色

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getArmyLevel() {
		return armyLevel;
	}
	public String getArmyName() {
		return armyName;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getBadge() {
		return badge;
	}
	public String getClothes() {
		return clothes;
	}
	public int getGender() {
		return gender;
	}
	public ArrayList<String> getMedalList() {
		return medalList;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPrettyNoUrl() {
		return prettyNoUrl;
	}
	public int getShowid() {
		return showid;
	}
	public String getStamp() {
		return stamp;
	}
	public String getStarLevelUrl() {
		return starLevelUrl;
	}
	public int getUid() {
		return uid;
	}
	public String getVipurl() {
		return vipurl;
	}
	public String getWandUrl() {
		return wandUrl;
	}
	public int getWealthLevel() {
		return wealthLevel;
	}
	public String getWealthLevelUrl() {
		return wealthLevelUrl;
	}
	/**
	 * An ordinary private field even though it is declared among the accessors; getWandUrl returns
	 * null until setWandUrl is called.
	 */
	private String wandUrl;//权杖图片url

	public void setArmyLevel(int armyLevel) {
		this.armyLevel = armyLevel;
	}
	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBadge(String badge) {
		this.badge = badge;
	}
	public void setClothes(String clothes) {
		this.clothes = clothes;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setMedalList(ArrayList<String> medalList) {
		this.medalList = medalList;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPrettyNoUrl(String prettyNoUrl) {
		this.prettyNoUrl = prettyNoUrl;
	}
	public void setShowid(int showid) {
		this.showid = showid;
	}
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
	public void setStarLevelUrl(String starLevelUrl) {
		this.starLevelUrl = starLevelUrl;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setVipurl(String vipurl) {
		this.vipurl = vipurl;
	}
	public void setWandUrl(String wandUrl) {
		this.wandUrl = wandUrl;
	}
	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}
	public void setWealthLevelUrl(String wealthLevelUrl) {
		this.wealthLevelUrl = wealthLevelUrl;
	}
	/**
	 * The flag is read through isAnonymous, not getAnonymous, and is false until set.
	 */
	public boolean isAnonymous() {
		return anonymous;
	}
	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}
	
}
