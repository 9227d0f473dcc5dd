package live;

import com.example.view.SJMediaPlayerView;

import android.util.Log;

import app.player.PlayerCallback;
import listeners.SpeakingState;
import r6.RtcJoinConfig;

/** 拉流播放与语音房推流引擎（app.stream.LiveStreamManager） */
public abstract class LiveConfig {
    /** 当前用户，login 时使用 */
    protected RtcJoinConfig appInfo;
    protected PlayerCallback callback;
    protected boolean enabled = true;

    public void setJoinConfig(RtcJoinConfig config) {
        appInfo = config;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** 停掉所有播放并退出房间 */
    public void release() {
        stopAllPlayers();
        destroyRoom();
    }

    public void log(String message) {
        Log.d("LiveConfig", message);
    }

    public abstract void destroyRoom();

    public abstract void stopAllPlayers();

    public abstract void setCaptureVolume(int volume);

    public abstract void setPlayVolume(int volume, String streamId);

    public abstract void resumeAudio();

    public abstract void pauseAudio();

    public abstract void play(String streamId, String accountId, String url, boolean autoMute, SJMediaPlayerView renderView);

    public abstract void pushStream(String streamId, SpeakingState speakingState);

    public abstract void stopStream(String streamId);

    /** 语音房停止推流（log 开始推流，pushStream 进房） */
    public abstract void stopPublishing();

    /** 语音房所有流的播放音量，0 为静音 */
    public abstract void setPlayVolume(int volume);
}
