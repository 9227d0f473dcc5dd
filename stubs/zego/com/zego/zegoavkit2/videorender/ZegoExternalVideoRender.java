// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2.videorender;

public class ZegoExternalVideoRender {
    public static void setVideoRenderType(VideoRenderType type) {
    }

    public static void setVideoRenderCallback(IZegoExternalRenderCallback2 callback) {
    }
}
