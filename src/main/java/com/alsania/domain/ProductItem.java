/*
 * Describes a purchasable product and builds it from JSON in two ways. parseFromJson reads the
 * full set of keys, while parseBrief reads only the product id and type. Both use opt lookups, so
 * missing keys give 0 for numbers and empty text for strings instead of failing. Neither parser
 * sets selected or extraText; those are left to callers.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductItem {
	public int productId;
	public String name;
	public String image;
	public String descr;
	public int usedNum;
	public String iapProductId;
	public String button;
	public int spend;
	public int type;
	public int money;
	public int voteNum;
	public boolean selected;
	public String extraText;
	
	/**
	 * Returns null only for null input. Malformed JSON prints the error and returns an item with
	 * all default values, because the constructor call is the only step here that throws.
	 */
	public static ProductItem parseFromJson(String result) {
		ProductItem item = null;
		if (result != null) {
			item = new ProductItem();
			try {
				JSONObject itemJson = new JSONObject(result);
				item.setProductId(itemJson.optInt("productid"));
				item.setName(itemJson.optString("name"));
				item.setImage(itemJson.optString("image"));
				item.setDescr(itemJson.optString("descr"));
				item.setUsedNum(itemJson.optInt("usednum"));
				// iap_product_id fills iapProductId, which has a setter but no getter and is read
				// through the public field.
				item.setIapProductId(itemJson.optString("iap_product_id"));
				item.setButton(itemJson.optString("button"));
				item.setSpend(itemJson.optInt("spend"));
				item.setType(itemJson.optInt("type"));
				item.setMoney(itemJson.optInt("money"));
				item.setVoteNum(itemJson.optInt("vote_num"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}
	/**
	 * Expects the camel-case key productId, unlike parseFromJson, which reads productid; passing
	 * full-format JSON here gives productId 0.
	 */
	public static ProductItem parseBrief(String result) {
		ProductItem item = null;
		if (result != null) {
			item = new ProductItem();
			try {
				JSONObject itemJson = new JSONObject(result);
				item.setProductId(itemJson.optInt("productId"));
				item.setType(itemJson.optInt("type"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setUsedNum(int usedNum) {
		this.usedNum = usedNum;
	}

	public String getButton() {
		return button;
	}

	public void setIapProductId(String iap_productId) {
		this.iapProductId = iap_productId;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

	public int getVoteNum() {
		return this.voteNum;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getMoney() {
		return this.money;
	}

	public void setSpend(int spend) {
		this.spend = spend;
	}
}
