// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoliveroom.callback;

public interface IZegoLivePublisherCallback2 {
    void onCaptureVideoSizeChangedTo(int width, int height, int channelIndex);

    void onCaptureVideoFirstFrame(int channelIndex);

    void onPreviewVideoFirstFrame(int channelIndex);

    void onSendLocalAudioFirstFrame(int channelIndex);

    void onSendLocalVideoFirstFrame(int channelIndex);

    void onVideoEncoderChanged(int fromCodecId, int toCodecId, int channelIndex);

    void onVideoEncoderError(int codecId, int errorCode, int channelIndex);

    void onVideoObjectSegmentationStateChanged(int state, int channelIndex, int errorCode);
}
