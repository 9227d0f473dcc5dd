/*
 * Parses a short user record from a JSON object string into a UserSummary. Every key is guarded by
 * isNull, so absent or JSON-null keys keep Java defaults of 0 or null. Numeric values arrive as
 * strings and are parsed with Integer.parseInt or Long.parseLong.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSummary {

	public int gender;
	public int uid;
	public int relation;
	/**
	 * Milliseconds since the epoch as a plain long, unlike birthday, which is a Date.
	 */
	public long dateline;
	public Date birthday;
	public String nickname;
	public String avatar;
	public String money;
	public String talkTime;

	/**
	 * Null content returns null. On a JSONException the partly filled summary is still returned. A
	 * non-numeric uid, gender, birthday, dateline or relation throws NumberFormatException out of
	 * the method.
	 */
	public static UserSummary fromJson(String content) {
		if (content != null) {
			UserSummary userSummary = new UserSummary();
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (!jsonObject.isNull("uid")) {
					userSummary.setUid(Integer.parseInt(jsonObject
							.getString("uid")));
				}

				if (!jsonObject.isNull("nickname")) {
					userSummary.setNickname(jsonObject.getString("nickname"));
				}

				if (!jsonObject.isNull("avatar")) {
					userSummary.setAvatar(jsonObject.getString("avatar"));
				}

				if (!jsonObject.isNull("gender")) {
					userSummary.setGender(Integer.parseInt(jsonObject
							.getString("gender")));
				}

				// birthday is in seconds: "86400" becomes new Date(86400000).
				if (!jsonObject.isNull("birthday")) {
					long strBirthday = Long.parseLong(jsonObject
							.getString("birthday"));
					userSummary.setBirthday(new Date(strBirthday * 1000));
				}

				if (!jsonObject.isNull("talk_time")) {
					userSummary.setTalkTime(jsonObject.getString("talk_time"));
				}

				// dateline arrives in seconds and is scaled before storing, so "1600" becomes
				// 1600000.
				if (!jsonObject.isNull("dateline")) {
					userSummary.setDateline(Long.parseLong(jsonObject
							.getString("dateline")) * 1000);
				}

				if (!jsonObject.isNull("relation")) {
					userSummary.setRelation(Integer.parseInt(jsonObject.getString("relation")));
				}

				// money, like talk_time, is kept as a string without parsing.
				if (!jsonObject.isNull("money")) {
					userSummary.setMoney(jsonObject.getString("money"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return userSummary;
		}
		return null;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setTalkTime(String talk_time) {
		this.talkTime = talk_time;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
