/*
 * Turns a leaderboard response into a HashMap of status values and a list of categories with their
 * sub-categories. parseResponseToHashMap passes the inherited mResponse text to parseBoards.
 * parseBoards records a connect flag, then the server status code and message. When the code is 0,
 * it also builds ItemGroup entries, each holding SimpleItem children.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsania.basehttp.ResponseParser;

import app.response.ApiConstants;

public class BoardListRequest extends ResponseParser{

	public BoardListRequest() {
		super(2);
	}

	/**
	 * Returns null when no response text is stored, so callers must handle a null map as well as
	 * the keys below.
	 */
	@Override
	public HashMap parseResponseToHashMap() {
		HashMap<String, Object> boards = null;
		if (mResponse != null) {
			boards = parseBoards(mResponse);
		}
		return boards;
	}
	
	/**
	 * 解析排行榜
	 */
	public static HashMap parseBoards (String boardsResult) {
		HashMap<String, Object> boards = new HashMap<String, Object>();
		// boardsResult must not be null, because equals is called on it. The literal text fail
		// sets connect to 1 and adds nothing else; any other text sets connect to 0 and is parsed
		// as JSON.
		if (boardsResult.equals("fail")) {
			boards.put("connect", 1);
		} else {
			boards.put("connect", 0);
			try {
				JSONObject mainJson = new JSONObject(boardsResult);
				JSONObject statusObj = mainJson.getJSONObject("status");
				if (statusObj == null) {
					return null;
				}
				// statuscode is read as a string and parsed to an int; only JSONException is
				// caught, so a non-numeric code ends the call with NumberFormatException.
				int statusCode = Integer.parseInt(statusObj.getString("statuscode"));
				String msg = statusObj.getString("message");
				
				boards.put(ApiConstants.statusCodeKey, statusCode);
				boards.put(ApiConstants.messageKey, msg);
				if (statusCode == 0) {
					JSONObject dataContent = mainJson.optJSONObject("data");
					if (dataContent != null) {
						JSONArray entities = dataContent.optJSONArray("entities");
						// The boards key is added only when entities has at least one element, so
						// an empty array leaves it out entirely.
						if (entities != null && entities.length() > 0) {
							ArrayList<ItemGroup> boardList = new ArrayList<ItemGroup>();
							for (int i = 0; i < entities.length(); i++) {
								JSONObject categoryJson = entities.optJSONObject(i);
								if (categoryJson != null) {
									ItemGroup boardCategory = new ItemGroup();
									boardCategory.setCount(categoryJson.optInt("category"));
									boardCategory.setTitle(categoryJson.optString("category_name"));
									boardCategory.setType(categoryJson.optInt("style_type"));
									
									JSONArray subCategorys = categoryJson.optJSONArray("subCategorys");
									// setItems is called only when subCategorys is non-empty.
									if (subCategorys != null && subCategorys.length() > 0) {
										ArrayList<SimpleItem> subCategoryList = new ArrayList<SimpleItem>();
										for (int j = 0; j < subCategorys.length(); j++) {
											JSONObject subJson = subCategorys.optJSONObject(j);
											if (subJson != null) {
												SimpleItem subCategory = new SimpleItem();
												subCategory.setId(subJson.optInt("subcategory"));
												subCategory.setName(subJson.optString("category_name"));
												subCategoryList.add(subCategory);
											}
										}
										boardCategory.setItems(subCategoryList);
									}
									
									boardList.add(boardCategory);
								}
							}
							boards.put("boards", boardList);
						}
					}
				}
			}catch (JSONException e) {
				// On a JSON error the map is still returned with the keys already added; for
				// example, text that is not a JSON object gives connect 0 and nothing else.
				e.printStackTrace();
			}
		}
		return boards;
	}

}
