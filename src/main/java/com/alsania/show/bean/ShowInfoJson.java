/*
 * Serializes a UserProfile3 into a JSON string whose keys do not match the profile fields they
 * carry. For example, the nickname goes under message, the address under avatar and the phone
 * under _seq. latitude and longitude are always 33.0.
 */
package com.alsania.show.bean;

import com.alsania.domain.UserProfile3;

import org.json.JSONObject;

public class ShowInfoJson {
	
	/**
	 * Returns the empty string if building fails, since any exception, including one from a null
	 * userProfile, is caught and printed. The int i is written under the key relaton.
	 */
	public static String messageToJson(UserProfile3 userProfile, String name, int i) {
		String messageJson = "";
		try {
			JSONObject js = new JSONObject();
			js.put("message", userProfile.getNickname());
			js.put("type", userProfile.getLevel());
			js.put("to", userProfile.getGender());
			js.put("latitude", 33.0);
			js.put("longitude", 33.0);
			js.put("name", name);
			js.put("avatar", userProfile.getAddress());
			js.put("url", userProfile.getTitle());
			js.put("relaton", i);
			js.put("dateline", userProfile.getCreateTime());
			js.put("gender", userProfile.getStatus());
			js.put("duration", userProfile.getScore());
			js.put("thumburl", userProfile.getContent());
			js.put("giftnote", userProfile.getTag());
			js.put("_seq", userProfile.getPhone());
			messageJson = js.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageJson;
	}
}
