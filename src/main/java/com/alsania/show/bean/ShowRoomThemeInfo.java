package com.alsania.show.bean;

import java.util.ArrayList;

/**
 * A theme of the room list and its rooms.
 */
public class ShowRoomThemeInfo {
    public int theme_id;
    public String theme_title;
    public String theme_icon;
    public ArrayList roomList;
}
