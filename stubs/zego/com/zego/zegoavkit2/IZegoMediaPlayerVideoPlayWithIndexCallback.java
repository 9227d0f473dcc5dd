// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2;

public interface IZegoMediaPlayerVideoPlayWithIndexCallback {
    void onPlayVideoData(byte[] data, int size, ZegoVideoDataFormat format, int playerIndex);
}
