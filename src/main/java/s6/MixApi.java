package s6;

import java.util.ArrayList;

import stream.StreamType;
import t6.AudioLevelInfo;
import t6.MixInfo;
import t6.PkInfo;

/**
 * 业务层交给直播 SDK 的接口：发请求、流名前缀、混流背景与布局。
 * 推流状态、音量与停止的通知默认不处理。
 */
public interface MixApi {
    void sendRequest(MixRequestAction action, MixCallback callback);

    String getStreamPrefix(StreamType type);

    /** anchorCount 个主播 PK 时的混流背景图 */
    String getMixBackImageUrl(int anchorCount);

    PkInfo createMixInfo(ArrayList roomIds);

    void handleMixInfo(MixInfo info);

    void release();

    default void onStreamResult(boolean pushing, StreamType type, int state, boolean first) {
    }

    default void onAudioLevel(AudioLevelInfo info, boolean capture) {
    }

    default void onStreamStopped() {
    }
}
