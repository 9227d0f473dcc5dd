/*
 * Serializable holder for a message's title, content, tag, total and code, with plain accessors
 * and two constructors.
 */
package com.alsania.domain;

import java.io.Serializable;

public class MessageBean implements Serializable{
	public String title;
	public String content;
	public String tag;
	public int total;
	public int code;
	
	public String getContent() {
		return content;
	}
	public String getTitle() {
		return title;
	}
	public int getTotal() {
		return total;
	}
	public int getCode() {
		return code;
	}
	public String getTag() {
		return tag;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public MessageBean(){
	}
	/**
	 * Sets only tag; every other field keeps its default until a setter runs.
	 */
	public MessageBean(String tag){
		this.tag = tag;
	}
	
}
