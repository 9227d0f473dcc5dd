/*
 * Holds a level, label, amount, detail text and icon URL, set through one of two constructors and
 * read back through getters.
 */
package com.alsania.domain;

public class ItemInfo2 {

	/**
	 * VIP等级
	 */
	public int level;

	/**
	 * VIP名称
	 */
	public String label;

	/**
	 * 道具数量
	 */
	public int amount;

	public String detail;

	public String iconUrl;

	/**
	 * Sets only level and amount; label, detail and iconUrl stay null.
	 */
	public ItemInfo2(int level, int amount) {
		super();
		this.level = level;
		this.amount = amount;
	}

	public ItemInfo2(int level, String label, int amount, String detail, String iconUrl) {
		super();
		this.level = level;
		this.label = label;
		this.amount = amount;
		this.detail = detail;
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getLevel() {
		return level;
	}

	public String getDetail() {
		return detail;
	}

	public String getLabel() {
		return label;
	}

	public int getAmount() {
		return amount;
	}

}
