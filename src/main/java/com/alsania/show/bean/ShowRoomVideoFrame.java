package com.alsania.show.bean;

import android.view.ViewGroup;

/**
 * Tags a room cell of the hall that plays the room's video: the room, its frame picture and
 * cover animation, and the cell's player container. tag_id is the list's theme or layout type.
 */
public class ShowRoomVideoFrame {
    private final int tag_id;
    private final int roomId;
    private final String url;
    private final String svgaUrl;
    private final ShowRoomBean roomInfo;
    private final ViewGroup container;

    public ShowRoomVideoFrame(int tag_id, int roomId, String url, String svgaUrl, ShowRoomBean roomInfo, ViewGroup container) {
        this.tag_id = tag_id;
        this.roomId = roomId;
        this.url = url;
        this.svgaUrl = svgaUrl;
        this.roomInfo = roomInfo;
        this.container = container;
    }

    public int getTag_id() {
        return tag_id;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getUrl() {
        return url;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public ShowRoomBean getRoomInfo() {
        return roomInfo;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
