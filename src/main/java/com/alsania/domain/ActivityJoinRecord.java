/*
 * Parses one activity join entry from a JSON object string into an ActivityJoinRecord. Each key is
 * read with an opt* call, so absent keys become 0 or an empty string. The getters expose most
 * fields, but actId and dateline are reachable only as public fields.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityJoinRecord {

	public Date dateline;
	public int id;
	public String avatar;
	public String note;
	public int actId;
	public int uid;
	public String nickname;
	public int joinFlag;

	/**
	 * Null content returns null. Malformed JSON prints the stack trace and returns a record with
	 * default fields and a null dateline, because the exception comes before any setter runs.
	 */
	public static ActivityJoinRecord fromJson(String content) {
		if (content != null) {
			ActivityJoinRecord record = new ActivityJoinRecord();
			try {
				JSONObject json = new JSONObject(content);
				record.setId(json.optInt("id"));
				record.setActId(json.optInt("act_id"));
				record.setUid(json.optInt("uid"));
				record.setAvatar(json.optString("avatar"));
				record.setNickname(json.optString("nickname"));
				record.setNote(json.optString("note"));
				record.setJoinFlag(json.optInt("join_flag"));
				// dateline holds seconds, so 1500 becomes new Date(1500000). A missing key gives
				// 0, which is the epoch rather than null.
				long ts = json.optLong("dateline");
				record.setDateline(new Date(ts * 1000));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return record;
		}
		return null;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getJoinFlag() {
		return joinFlag;
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNote() {
		return note;
	}

	public int getUid() {
		return uid;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDateline(Date dateline) {
		this.dateline = dateline;
	}

	public void setJoinFlag(int joinFlag) {
		this.joinFlag = joinFlag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
