package com.alsania.domain;

/**
 * The live room that the home screen may open in a float window: room id, stream url and mode
 * ("liveMode:16/9" for landscape).
 */
public class FloatWindow {
    public int roomId;
    public String streamUrl;
    public String liveMode;

    public int getRoomId() {
        return roomId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getLiveMode() {
        return liveMode;
    }
}
