/*
 * Parses a response into a map whose "CLOTHES" entry holds the screenUrl of the first element of
 * the "entities" array. The first step goes through publicParse from the parent class.
 */
package com.alsania.domain;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alsania.basehttp.ResponseParser;

/**
 * 获取服装地址
 */
public class ClothesRequest extends ResponseParser {

	public ClothesRequest() {
		super(2);
	}

	public HashMap parseClothes(String value) {
		HashMap<String, Object> dataMap = new HashMap<>();
		JSONObject dataJsonObject = publicParse(dataMap, value);
		String clothesUrl = "";
		// When publicParse yields null, no CLOTHES key is added at all. A missing "entities" key
		// makes getJSONArray throw; the catch then stores an empty string. An empty array also
		// stores an empty string.
		if (dataJsonObject != null) {
			try{
				JSONArray dataArray = dataJsonObject.getJSONArray("entities");
				if(dataArray.length()!=0){
					JSONObject resultJsonObj = dataArray.getJSONObject(0);
					clothesUrl = resultJsonObj.optString("screenUrl");
				}
				dataMap.put("CLOTHES", clothesUrl);
			}catch (Exception e){
				e.printStackTrace();
				dataMap.put("CLOTHES", "");
			}
		}
		return dataMap;
	}

	@Override
	public HashMap parseResponseToHashMap() {
		// Returns null rather than a map when no response string has been set.
		if (mResponse != null) {
			return parseClothes(mResponse);
		}
		return null;
	}
}
