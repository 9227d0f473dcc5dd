/*
 * Holds one voter's public details and parses them from a JSON string with opt lookups, so missing
 * keys give 0 or empty text. Instances are Serializable and are what UserProfile2 collects into
 * its voters list.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VoterInfo implements Serializable {

	public int partnerId; // 用户ID
	public String username; // String 昵称
	public int gender; // Int 性别
	public Date birthday; // 生日
	public String avatar; // String 头像地址
	public String intro; // String 简介
	public int voteNum; // 票数

	/**
	 * Returns null only for null input. Text that is not a JSON object prints the error and
	 * returns an info with default fields and a null birthday.
	 */
	public static VoterInfo parseFromJson(String result) {
		VoterInfo info = null;
		if (result != null) {
			info = new VoterInfo();
			try {
				JSONObject data = new JSONObject(result);
				info.setPartnerId(data.optInt("partnerid"));
				info.setUsername(data.optString("username"));
				info.setIntro(data.optString("intro"));
				info.setAvatar(data.optString("avatar"));
				info.setGender(data.optInt("gender"));
				info.setVoteNum(data.optInt("votenum"));
				// birthday arrives in seconds and is scaled to milliseconds for Date, so 86400
				// becomes 86400000. A missing value gives 0, the epoch.
				long timestamp = data.optLong("birthday");
				info.setBirthday(new Date(timestamp
						* 1000L));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	public String getAvatar() {
		return avatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public int getGender() {
		return gender;
	}

	public String getIntro() {
		return intro;
	}

	public int getPartnerId() {
		return partnerId;
	}

	public String getUsername() {
		return username;
	}

	public int getVoteNum() {
		return voteNum;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setPartnerId(int partnerId) {
		this.partnerId = partnerId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

}
