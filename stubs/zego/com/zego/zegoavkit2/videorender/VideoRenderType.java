// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2.videorender;

public enum VideoRenderType {
    VIDEO_RENDER_TYPE_NONE,
    VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB
}
