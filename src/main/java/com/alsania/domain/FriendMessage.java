/*
 * Parses one friend message from a JSON object string into a FriendMessage, reading keys with opt*
 * calls. It returns null for null, empty or malformed content, so callers get either a fully read
 * object or null.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendMessage {
	public String avatar;
	public String content;
	public Date dateline;
	public int fuid;
	public String nickname;
	public int gender;

	public static FriendMessage fromJson(String content) {
		// TextUtils.isEmpty rejects both null and "" before any parsing.
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				// The object is created only after the JSON parses, so a JSONException falls
				// through to the final return null.
				FriendMessage chatMessage = new FriendMessage();

				chatMessage.setFuid(json.optInt("fuid"));
				chatMessage.setNickname(json.optString("nickname"));
				chatMessage.setAvatar(json.optString("avatar"));
				chatMessage.setGender(json.optInt("gender"));
				chatMessage.setContent(json.optString("content"));
				// Converts seconds to milliseconds: 10 becomes 10000. A missing dateline is 0, the
				// epoch.
				long ts = json.optLong("dateline");
				chatMessage.setDateline(new Date(ts * 1000));
				return chatMessage;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return  null;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public Date getDateline() {
		return dateline;
	}

	public int getFuid() {
		return fuid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDateline(Date dateline) {
		this.dateline = dateline;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
