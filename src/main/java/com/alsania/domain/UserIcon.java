/*
 * Icon and avatar pair with a parser that maps a JSON array of objects to a list of UserIcon.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserIcon {
	public String icon; // 图标
	public String avatar;

	public String getAvatar() {
		return avatar;
	}

	public String getIcon() {
		return icon;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Null input returns an empty list. If an element is not a JSON object, getJSONObject throws
	 * and the catch ends the loop, so the list keeps only the icons parsed before it. For a
	 * three-element array whose second entry is a number, one icon is returned.
	 */
	public static List parseList(JSONArray listJson) {
		List iconlist = new ArrayList();
		if (listJson != null) {
			try {
				if (listJson.length() > 0) {
					for (int i = 0; i < listJson.length(); i++) {
						JSONObject iconobj = listJson.getJSONObject(i);
						UserIcon icon = new UserIcon();
						icon.setAvatar(iconobj.optString("avatar"));
						icon.setIcon(iconobj.optString("icon"));
						iconlist.add(icon);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iconlist;
	}
}
