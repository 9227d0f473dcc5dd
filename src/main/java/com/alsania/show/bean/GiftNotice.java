/*
 * Parses the "rcvGiftList" array of a JSON object into GiftNotice records, one per element,
 * copying sender, gift and count fields as they are; a missing or empty array yields an empty
 * list.
 */
package com.alsania.show.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftNotice {
	public int add_value;
	public String avatar;
	public long dateline;
	public int fuid;
	public int gender;
	public String name;
	public String nickname;
	public int num;
	public String pic_url;
	public int price;

	
	public static ArrayList<GiftNotice> json2Bean(JSONObject json) {
		ArrayList<GiftNotice> mList = new ArrayList<>();
		JSONArray  gifts = json.optJSONArray("rcvGiftList");
		if((gifts!=null)&&(gifts.length()>0)){
			for(int i=0;i<gifts.length();i++){
				GiftNotice gift = new GiftNotice();
				JSONObject giftObj =  gifts.optJSONObject(i);
				gift.add_value = giftObj.optInt("add_value");
				gift.avatar = giftObj.optString("avatar");
				// dateline is multiplied by 1000 when read, so a stored 5 becomes 5000.
				gift.dateline = giftObj.optLong("dateline")*1000;
				gift.fuid = giftObj.optInt("fuid");
				gift.gender = giftObj.optInt("gender");
				gift.name = giftObj.optString("name");
				gift.nickname = giftObj.optString("nickname");
				gift.num = giftObj.optInt("num");
				gift.pic_url = giftObj.optString("pic_url");
				gift.price = giftObj.optInt("price");
				mList.add(gift);
			}
		}
		return mList;
	}
}
