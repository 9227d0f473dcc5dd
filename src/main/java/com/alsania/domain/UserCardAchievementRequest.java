/*
 * Parses a user-card response into a HashMap using the same envelope as the props parser: connect,
 * then status code and message, then data only for status 0. The data's vehicles, clothesList and
 * vipStatusInfo string arrays fill a UserLists through its top, nearby and friends lists, and
 * userWandCredits goes to UserIcon.parseList as its recommended users.
 */
package com.alsania.domain;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response.ApiConstants;
import com.alsania.basehttp.ResponseParser;

public class UserCardAchievementRequest extends ResponseParser{

	public UserCardAchievementRequest(){
		super(2);
	}
	
	/**
	 * response must be non-null, and "fail" gives connect = 1 only. A missing status or data, a
	 * non-zero status, or a JSONException returns the map with whatever keys were stored before
	 * that point.
	 */
	public static HashMap parseInfo(String response){
		HashMap hashmap = null;
		hashmap = new HashMap();
		if (response.equals("fail")) {
			hashmap.put("connect", 1);
		} else {
			hashmap.put("connect", 0);
			// parse json
			JSONObject status = null;
			int statusCode = -1;
			String message = "";
			try {
				JSONObject jsonObject = new JSONObject(response);
				status = jsonObject.getJSONObject("status");
				if (status == null) {
					return null;
				}
				statusCode = Integer.parseInt(status.getString("statuscode"));
				message = status.getString("message");
				hashmap.put(ApiConstants.statusCodeKey, statusCode);
				hashmap.put(ApiConstants.messageKey, message);
				if(statusCode == 0){
					JSONObject opject = jsonObject.optJSONObject("data");
					if(opject == null) return hashmap;
					UserLists userLists = new UserLists();
					JSONArray topUsers = opject.optJSONArray("vehicles");
					if(topUsers !=null && topUsers.length()>0){
						for(int i=0;i<topUsers.length();i++){
							// Entries are read with optString and appended in JSON order.
							userLists.getTopUsers().add(topUsers.optString(i));
						}
					}
					JSONArray nearbyUsers = opject.optJSONArray("clothesList");
					if(nearbyUsers !=null && nearbyUsers.length()>0){
						for(int i=0;i<nearbyUsers.length();i++){
							userLists.getNearbyUsers().add(nearbyUsers.optString(i));
						}
					}
					JSONArray friends = opject.optJSONArray("vipStatusInfo");
					if(friends !=null && friends.length()>0){
						for(int i=0;i<friends.length();i++){
							userLists.getFriends().add(friends.optString(i));
						}
					}
					userLists.setRecommendUsers(UserIcon.parseList(opject.optJSONArray("userWandCredits")));
					hashmap.put("UserCardAchievementInfo",userLists);
					// personalTaskInfo is stored as the raw JSONObject, or null when absent;
					// largeConsumer defaults to 0.
					hashmap.put("personalTaskInfo", opject.optJSONObject("personalTaskInfo"));
					hashmap.put("largeConsumer", opject.optInt("largeConsumer"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return hashmap;
	}
	
	@Override
	public HashMap parseResponseToHashMap() {
		if(this.mResponse !=null){
			return parseInfo(this.mResponse);
		}
		return null;
	}
}
