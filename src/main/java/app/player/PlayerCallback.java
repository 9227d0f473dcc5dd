package app.player;

import stream.StreamType;
import t6.AudioLevelInfo;

/** 播放回调；除流名前缀外都有空实现，按需覆盖。 */
public interface PlayerCallback {
    String getStreamPrefix(StreamType type);

    default void onPlayStateUpdate(String streamId, int stateCode) {
    }

    default void onVideoSizeChangedTo(String streamId, int width, int height) {
    }

    default void onRenderRemoteVideoFirstFrame(String streamId) {
    }

    default void onRecvRemoteAudioFirstFrame(String streamId) {
    }

    default void onKickOut() {
    }

    default void onAudioLevel(AudioLevelInfo info) {
    }

    default void onStreamStarted(String streamId) {
    }

    default void onStatusChanged(String streamId, int type, int status) {
    }

    default void onError(String streamId, int errorCode) {
    }

    default void onStopped() {
    }
}
