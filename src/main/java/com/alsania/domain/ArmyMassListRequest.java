/*
 * Turns a mass-list server reply into a HashMap. parseResponseToHashMap checks that a response is
 * stored and then delegates to parseMassListResponse. That method records under "connect" whether
 * the reply arrived and copies the status code and message under the ApiConstants keys. Only for
 * status code 0 does it turn data.massDynamicList into an ArrayList of ArmyMassListBean, stored
 * under "masslist".
 */
package com.alsania.domain;

import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.ArmyMassListBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiConstants;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArmyMassListRequest extends
		ResponseParser {

	public ArmyMassListRequest() {
		super(2);
	}

	public static HashMap parseMassListResponse(String response) {
		HashMap object = new HashMap();
		// The literal "fail" marks a failed request: connect becomes 1 and nothing else is parsed.
		// A null response would throw on equals, which is why parseResponseToHashMap checks
		// mResponse first.
		if (response.equals("fail")) {
			object.put("connect", 1);
		} else {
			object.put("connect", 0);
			try {
				JSONObject json = new JSONObject(response);
				// getJSONObject throws when "status" is absent, so the catch below leaves a map
				// that holds only connect 0.
				JSONObject status = json.getJSONObject("status");
				int statuscode = 0;
				String message;
				if (status != null) {
					statuscode = Integer.parseInt(status.getString("statuscode"));
					message = status.getString("message");
				} else {
					return null;
				}

				object.put(ApiConstants.statusCodeKey, statuscode);
				object.put(ApiConstants.messageKey, message);
				// Any non-zero status code leaves the map with connect, code and message but no
				// list.
				if (statuscode == 0) {
					JSONObject data = json.optJSONObject("data");
					if (data != null) {
						JSONArray jsonArray = data.optJSONArray("massDynamicList");
						if (jsonArray != null) {
							// An empty array adds no "masslist" key, so callers must treat a
							// missing key as an empty list.
							if (jsonArray.length() > 0) {
								ArrayList<ArmyMassListBean> massListBeans = new ArrayList<>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json1 = jsonArray.optJSONObject(i);
									ArmyMassListBean massListBean = new ArmyMassListBean();
									massListBean.setRoomId(json1.optInt("roomId"));
									massListBean.setArmyGroupId(json1.optInt("armyGroupId"));
									massListBean.setSubType(json1.optInt("subType"));
									massListBean.setType(json1.optInt("type"));
									// massDate is stored as the raw long from the JSON, with no
									// unit conversion.
									massListBean.setMassDate(json1.optLong("massDate"));
									massListBean.setNickName(json1.optString("nickName"));
									massListBean.setTitle(json1.optString("title"));
									massListBean.setManagerNickName(json1.optString("managerNickName"));
									massListBean.setMessage(json1.optString("message"));
									massListBean.setAvatar(json1.optString("avatar"));
									massListBean.setArmyName(json1.optString("armyName"));

									massListBeans.add(massListBean);
								}
								object.put("masslist", massListBeans);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return object;
	}

	@Override
	public HashMap parseResponseToHashMap() {
		return mResponse != null ? parseMassListResponse(mResponse) : null;
	}
}
