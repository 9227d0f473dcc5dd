/*
 * Describes one quantity template (count, template id, note and icon) and fills lists of them from
 * two payload shapes.
 */
package com.alsania.show.bean;

import com.enmoli.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftTpls {
	public int count;
	public int gifttpl_id;
	public String note;
	public String icon;

	/**
	 * Reads the "gifttpls" array, taking the id from "gifttpl_id" and the icon from "icon"; a
	 * missing or empty array returns an empty list.
	 */
	public static ArrayList<GiftTpls> json2Bean(JSONObject json) {
		ArrayList<GiftTpls> mList = new ArrayList<>();
		JSONArray  gifts = json.optJSONArray("gifttpls");
		if((gifts!=null)&&(gifts.length()>0)){
			for(int i=0;i<gifts.length();i++){
				GiftTpls gift = new GiftTpls();
				JSONObject giftObj =  gifts.optJSONObject(i);
				gift.count = giftObj.optInt("count");
				gift.gifttpl_id = giftObj.optInt("gifttpl_id");
				gift.note = giftObj.optString("note");
				gift.icon = giftObj.optString("icon");
				mList.add(gift);
			}
		}
		return mList;
	}

	public GiftTpls() {

	}

	public GiftTpls(int id, int num, String name) {
		gifttpl_id = id;
		count = num;
		note = name;
	}

	/**
	 * Appends to the caller's list instead of returning one; these maps use "tplId" for the id and
	 * "url" for the icon. The maps are written to JSON with JsonUtil and read back, and a
	 * JSONException leaves the entries added so far in the list.
	 */
	public static void json2Bean(ArrayList<GiftTpls> list, List<Map<String, Object>> gifts) {

		String s = JsonUtil.toJson(gifts);
		JSONArray  giftss = null;
		try {
			giftss = new JSONArray(s);
			if((giftss!=null)&&(giftss.length()>0)){
				for(int i=0;i<giftss.length();i++){
					JSONObject giftObj =  giftss.optJSONObject(i);
					GiftTpls giftTpls = new GiftTpls();
					giftTpls.count = giftObj.optInt("count");
					giftTpls.gifttpl_id = giftObj.optInt("tplId");
					giftTpls.note = giftObj.optString("note");
					giftTpls.icon = giftObj.optString("url");
					list.add(giftTpls);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
