package com.alsania.domain;

/**
 * A room of the show room switcher: id, big avatar, stream url and whether its player is vertical.
 */
public class ShowRoomInfo2 {
    public int roomId;
    public String bigAvatar;
    public String mediaUrl;
    public boolean verticalPlayer;

    public int getRoomId() {
        return roomId;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public boolean isVerticalPlayer() {
        return verticalPlayer;
    }

    public ShowRoomInfo2(int roomId, String bigAvatar, String mediaUrl, boolean verticalPlayer) {
        this.roomId = roomId;
        this.bigAvatar = bigAvatar;
        this.mediaUrl = mediaUrl;
        this.verticalPlayer = verticalPlayer;
    }
}
