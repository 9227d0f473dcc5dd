/*
 * Plain public-field data holder with no constructor logic or methods.
 */
package com.alsania.domain;

public class RecordInfo {
    public int startIndex;
    public int endIndex;
	/**
	 * 类型
	 */
    public int mode;
    public int duration;
    public String text;
    public int level;
    public int score;
}
