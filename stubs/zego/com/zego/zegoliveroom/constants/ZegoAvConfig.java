// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    private final int level;
    private int videoBitrate;
    private int videoFps;
    private int captureWidth;
    private int captureHeight;
    private int encodeWidth;
    private int encodeHeight;

    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        videoFps = fps;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }
}
