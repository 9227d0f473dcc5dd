/*
 * Parses one item entry from a JSON object string into an ItemInfo. It uses strict getString
 * reads, so most keys are required, and numeric values pass through Integer.parseInt.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfo {

	public String description;
	public Date birthday;
	public int gender;
	public String image;
	public String nickname;
	public int num;
	public int subtype;
	public int type;
	public int uid;
	public String unit;

	public static ItemInfo fromJson(String content) {
		if (content != null) {
			ItemInfo item = new ItemInfo();
			try {
				JSONObject json = new JSONObject(content);
				// Keys are read in order, and the first missing one throws JSONException. Fields
				// set before it keep their values, and the partly filled item is still returned. A
				// non-numeric gender, num, subtype, type or uid throws NumberFormatException,
				// which is not caught.
				item.setImage(json.getString("image"));
				item.setGender(Integer.parseInt(json.getString("gender")));
				item.setNickname(json.getString("nickname"));
				item.setNum(Integer.parseInt(json.getString("num")));
				item.setSubtype(Integer.parseInt(json.getString("subtype")));
				item.setType(Integer.parseInt(json.getString("type")));
				item.setUid(Integer.parseInt(json.getString("uid")));
				item.setUnit(json.getString("unit"));

				// Each non-null descr key overwrites description, so the last one present wins:
				// descr1 "a" with descr3 "c" leaves "c". With none present, description stays
				// null.
				if (!json.isNull("descr1")) {
					item.setDescription(json.getString("descr1"));
				}
				if (!json.isNull("descr2")) {
					item.setDescription(json.getString("descr2"));
				}
				if (!json.isNull("descr3")) {
					item.setDescription(json.getString("descr3"));
				}

				// birthday is required and read last, in seconds: 86400 becomes 86400000 ms, one
				// day after the epoch.
				long mBirthday = Long.parseLong(json.getString("birthday"));
				item.setBirthday(new Date(mBirthday * 1000));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}
		return null;
	}

	public String getImage() {
		return image;
	}

	public Date getBirthday() {
		return birthday;
	}

	public int getGender() {
		return gender;
	}

	public String getNickname() {
		return nickname;
	}

	public int getNum() {
		return num;
	}

	public int getUid() {
		return uid;
	}

	public String getUnit() {
		return unit;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
