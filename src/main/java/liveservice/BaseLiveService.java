package liveservice;

import android.app.Application;
import android.view.TextureView;
import android.view.View;

import app.model.LoginCallback;
import game.GameEventListener;
import listener.PublishCallback;
import listeners.PlayEventListener;
import live.LiveConfig;
import n6.ServiceHandler;
import o6.CaptureConfig;
import p6.EncodeConfig;
import p6.VideoConfig;
import q6.LivePlayerCallback;
import s6.MixerCallback;
import stream.StreamParams;
import t6.AudioConfig;

/**
 * 直播推拉流服务：连麦、PK、游戏PK、转推和单主播推流的入口，由即构实现（app.live.LiveStreamManager）。
 * 基类记录当前的连麦/PK、一对一和游戏状态。
 */
public abstract class BaseLiveService {
    /** 即构日志文件大小上限（字节） */
    public static long logFileSize = 5 * 1024 * 1024;

    /** 连麦或PK混流进行中 */
    protected boolean roomActive;
    /** 一对一连麦进行中 */
    protected boolean oneToOneActive;
    /** 游戏PK进行中 */
    protected boolean gameActive;
    /** 语音房进房后自动推流；关掉后等上麦（startStreamPublishing）再推 */
    protected boolean autoPublish = true;

    public void setRoomActive(boolean active) {
        roomActive = active;
    }

    public void setOneToOneActive(boolean active) {
        oneToOneActive = active;
    }

    public void beginGame() {
        gameActive = true;
    }

    public void endGame(boolean interrupted) {
        gameActive = false;
    }

    public void setAutoPublish(boolean autoPublish) {
        this.autoPublish = autoPublish;
    }

    public boolean isAutoPublish() {
        return autoPublish;
    }

    public abstract void init(long appId, byte[] signKey, String userId, String serverUrl);

    public abstract void setAppContext(Application application);

    public abstract void initUserInfo();

    public abstract void loginRoom(String roomId, String roomName, int role, LoginCallback loginCallback);

    public abstract void setEventListener(LivePlayerCallback callback);

    public abstract LiveConfig getLiveConfig();

    public abstract void setLiveConfigEnabled(boolean enabled);

    public abstract void setPublishCallback(PublishCallback callback);

    public abstract void bindPlayListener(String roomId, PlayEventListener listener);

    public abstract ServiceHandler createCaptureHandler(CaptureConfig config);

    public abstract void setAvConfig(VideoConfig videoConfig, EncodeConfig encodeConfig);

    public abstract void setMediaState(AudioConfig audioConfig);

    public abstract void setAudioBitrate(int bitrate);

    public abstract void setAudioChannelCount(int count);

    public abstract void setKeyFrameInterval(int seconds);

    public abstract void setCaptureVolume(int volume);

    public abstract boolean setPlayVolume(int volume, String streamId);

    public abstract boolean setPlayViewMode(int mode, String streamId);

    public abstract void setPlayOption(int volume, boolean mix);

    public abstract void setMicMuted(boolean muted);

    public abstract void setCameraEnabled(boolean enabled);

    public abstract void setSpeakerOn(boolean on);

    public abstract void setRecordState(int state, String streamId);

    public abstract byte[] getAudioData();

    public abstract void setPreviewView(View view);

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void resumePreview();

    public abstract void disableVideoRender();

    public abstract void startSingleHostPublish();

    public abstract void startStreamPublishing();

    public abstract void startPublish(String roomId, String remoteStreamId, String mixStreamId);

    public abstract void startPreviewAndPublish(String roomId, String remoteStreamId, String mixStreamId, TextureView view);

    public abstract void stopPublish();

    public abstract void startRoomPublish(StreamParams params);

    public abstract void stopRoom();

    /** PK 开始后按当前连接的主播流发起混流 */
    public abstract void startMixStream();

    public abstract void leaveRoom();

    public abstract void startCdnPublish(StreamParams params);

    public abstract void stopCdnPublish();

    public abstract void startGamePk(String roomId, boolean isAnchor, GameEventListener listener);

    public abstract void setDeviceConfig(String streamId, MixerCallback callback);

    public abstract void stopDevice();

    public abstract void updatePublishTarget(String targetUrl, String streamId, boolean add);

    public abstract void setPublishTargetEnabled(String targetUrl, boolean enabled);

    public abstract boolean startPlaying(String streamId, String url, View view);

    public abstract boolean stopPlaying(String streamId);

    public abstract void pausePlayer();

    public abstract void resumePlaying(String streamId);

    public abstract void pauseLiveModule();

    public abstract void resumeLiveModule();

    public abstract void stopLive();
}
