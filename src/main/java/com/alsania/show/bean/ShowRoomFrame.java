package com.alsania.show.bean;

/**
 * A frame drawn around a room in the room list.
 */
public class ShowRoomFrame {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
