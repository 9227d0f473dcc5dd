/*
 * Plain share data holder with no parsing; count starts at 0 and strings at null.
 */
package com.alsania.domain;

public class ShareBundle {
	public String link;
	public String title;
	public String summary;
	public String picture;
	public String label;
	public int count;
}
