/*
 * Reads one banner's title, image and three integer codes from a JSON object string into a
 * BannerInfo.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerInfo {

	public String title;
	public String image;
	public int type;
	public int subtype;
	public int template;

	/**
	 * Null content returns null. The strict getString reads throw JSONException on the first
	 * missing key, which leaves later fields at their defaults. A non-numeric type, subtype or
	 * template throws NumberFormatException, and the catch does not handle it. The opt* block runs
	 * only when all five strict reads succeed, and it then rewrites the same five values.
	 */
	public static BannerInfo fromJson(String content){
		if(content != null){
			BannerInfo bnInfo = new BannerInfo();
			try{
				JSONObject jsonObject = new JSONObject(content);
				bnInfo.setTitle(jsonObject.getString("title"));
				bnInfo.setImage(jsonObject.getString("image"));
				bnInfo.setType(Integer.parseInt(jsonObject.getString("type")));
				bnInfo.setSubtype(Integer.parseInt(jsonObject.getString("subtype")));
				bnInfo.setTemplate(Integer.parseInt(jsonObject.getString("template")));
				bnInfo.setTitle(jsonObject.optString("title"));
				bnInfo.setImage(jsonObject.optString("image"));
				bnInfo.setType(jsonObject.optInt("type"));
				bnInfo.setSubtype(jsonObject.optInt("subtype"));
				bnInfo.setTemplate(jsonObject.optInt("template"));
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return bnInfo;
		}
		return null;
	}

	
	public String getImage(){		
		return image;
	}
	
	public int getSubtype(){
		return subtype;
	}
	
	public int getTemplate(){
		return template;
	}
	
	public String getTitle(){
		return title;
	}
	
	public int getType(){
		return type;
	}
	
	public void setImage(String image){
		this.image = image;
	}
	
	public void setSubtype(int subtype){
		this.subtype = subtype;
	}
	
	public void setTemplate(int template){
		this.template = template;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setType(int type){
		this.type = type;
	}
}
