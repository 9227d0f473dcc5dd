/*
 * Serializable paging descriptor holding page number, page size, count and total, plus title,
 * description, uid, state and sortOrder as public fields. setTotal takes its value under the
 * parameter name totalItem. total has no getter, and sortOrder has neither getter nor setter, so
 * those are read or written only through the fields.
 */
package com.alsania.domain;

import java.io.Serializable;

public class PagedInfo implements Serializable {

	public int count;// 条数量

	public String desc;//描述

	public int pageNo;//页号

	public int pageSize;//每页大小

	public int total;//总数量

	public String title;//标题

	public int uid;

	public int state;//状态

	public int sortOrder;//顺序

	public String getDesc() {
		return desc;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getCount() {
		return count;
	}

	public int getState() {
		return state;
	}

	public int getUid() {
		return uid;
	}

	public String getTitle() {
		return title;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setTotal(int totalItem) {
		this.total = totalItem;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
