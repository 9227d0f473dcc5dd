package com.alsania.show.bean.box;

/**
 * How a box entry looks in one state: its text and icon (a local file takes precedence).
 */
public class BoxBean {
    public int state;
    public String text;
    public String icon;
    public String iconPath;
}
