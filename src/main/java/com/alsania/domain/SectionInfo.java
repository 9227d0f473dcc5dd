/*
 * Holds a titled section with a subtitle and an untyped list of items. It only stores and returns
 * values set by callers, and items stays null until set.
 */
package com.alsania.domain;

import java.util.List;

public class SectionInfo {
	public String title;// 标题
	public String subtitle;// 次标题
	public List items;

	public List getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
