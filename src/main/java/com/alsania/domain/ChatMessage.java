/*
 * Holds one chat message between two users, whose uid, nickname and avatar are kept side by side
 * under the a and b prefixes, along with the note, id and time. fromJson reads a JSON object
 * string with opt* calls, so missing keys become 0 or an empty string. Implementing Serializable
 * lets instances go through Java serialization.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage implements Serializable {

	public String aavatar;
	public String anickname;
	public int auid;
	public String bavatar;
	public String bnickname;
	public int buid;
	public Date dateline;
	public String note;
	public int mid;

	/**
	 * Null content gives null. On malformed JSON the stack trace is printed and an empty message
	 * comes back with a null dateline, since the exception arrives before any setter runs.
	 */
	public static ChatMessage fromJson(String content) {
		if (content != null) {
			ChatMessage chatMessage = new ChatMessage();
			try {
				JSONObject json = new JSONObject(content);
				chatMessage.setMid(json.optInt("mid"));
				chatMessage.setAUid(json.optInt("auid"));
				chatMessage.setANickname(json.optString("anickname"));
				chatMessage.setAAvatar(json.optString("aavatar"));
				chatMessage.setBUid(json.optInt(("buid")));
				chatMessage.setBNickname(json.optString("bnickname"));
				chatMessage.setBAvatar(json.optString("bavatar"));
				chatMessage.setNote(json.optString("note"));
				// dateline is in seconds and is multiplied by 1000 for Date, so 60 becomes 60000
				// ms. A missing key gives 0, the epoch.
				long ts = json.optLong("dateline");
				chatMessage.setDateline(new Date(ts * 1000));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return chatMessage;
		}
		return null;
	}

	public Date getDateline() {
		return dateline;
	}

	public int getMid() {
		return mid;
	}

	public String getNote() {
		return note;
	}

	public String getAAvatar() {
		return aavatar;
	}

	public String getANickname() {
		return anickname;
	}

	public int getAUid() {
		return auid;
	}

	public String getBNickname() {
		return bnickname;
	}

	public int getBUid() {
		return buid;
	}

	public void setDateline(Date dateline) {
		this.dateline = dateline;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setAAvatar(String avatar) {
		this.aavatar = avatar;
	}

	public void setANickname(String nickname) {
		this.anickname = nickname;
	}

	public void setAUid(int uid) {
		this.auid = uid;
	}

	public void setBAvatar(String avatar) {
		this.bavatar = avatar;
	}

	public void setBNickname(String nickname) {
		this.bnickname = nickname;
	}

	public void setBUid(int uid) {
		this.buid = uid;
	}
}
