package app.player;

import android.view.View;

import java.util.HashMap;

/** 一路流的播放器，房间事件按流转给它 */
public interface StreamPlayer {
    void play(String streamId, String url, View renderView, PlayerCallback callback);

    void stopPlay();

    boolean setVolume(int volume, String streamId);

    void onPlayStateUpdate(int stateCode, String streamId);

    void onVideoSizeChangedTo(String streamId, int width, int height);

    void onRenderRemoteVideoFirstFrame(String streamId);

    void onRecvRemoteAudioFirstFrame(String streamId);

    /** event 1 为开始重试拉流，2 为重试成功 */
    void onLiveEvent(int event, HashMap info);

    void onKickOut(int errorCode, String roomId, String customReason);
}
