package q6;

import java.util.HashMap;

import app.model.LiveEventType;
import listener.RoomCallback;

/** 拉流播放回调 */
public interface LivePlayerCallback extends RoomCallback {
    void onLiveEvent(LiveEventType event, HashMap info);

    void onPlayStateUpdate(int stateCode, String streamId);

    void onRecvRemoteAudioFirstFrame(String streamId);

    void onRenderRemoteVideoFirstFrame(String streamId);

    void onVideoSizeChangedTo(String streamId, int width, int height);
}
