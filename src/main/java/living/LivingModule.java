package living;

import android.view.TextureView;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import api.QualityListener;
import app.priletec.AudioRoomPresenter;
import app.priletec.MixStreamPkController;
import app.priletec.PkStreamController;
import app.priletec.PublishStateController;
import app.priletec.VideoResolution;
import app.video.player.VideoPlayer;
import camera.CameraSource;
import config.AppConfig;
import event.PublishEvent;
import glrender.PreviewRenderer;
import listener.PublishCallback;
import listeners.PlayEventListener;
import liveservice.BaseLiveService;
import model.NetworkQuality;
import p6.VideoConfig;
import s6.MixerCallback;
import t6.AudioConfig;
import t6.PkInfo;

/**
 * 主播推流：单主播、PK混流、连麦、一对一、转推、游戏PK与语音房，都走 CameraSource 的推流服务。
 * 推流状态经 LivingCallback.onResult 报出（0 成功，其余失败）。
 * linkType：-1 未推流，0 单主播，1 PK/连麦混流，2 游戏PK，3 视频连线，4 语音连线，5 转推，6 语音房，8 一对一。
 */
public class LivingModule {

    public interface LivingCallback {
        void onResult(int state);
    }

    private final BaseLiveService service;
    private final PreviewRenderer renderer;
    private final LivingCallback callback;
    private final PublishStateController gamePublisher;
    private final MixStreamPkController mixPk;
    private final PkStreamController oneToOne;
    private final AudioRoomPresenter audioRoom;
    private final VideoPlayer userLink;
    private QualityListener qualityListener;
    private int linkType = -1;
    private boolean videoChat;

    public LivingModule(PreviewRenderer renderer, LivingCallback callback) {
        this.renderer = renderer;
        this.callback = callback;
        this.service = CameraSource.getInstance().getLiveService();
        gamePublisher = new PublishStateController(renderer, service, callback);
        mixPk = new MixStreamPkController(renderer, service, callback);
        oneToOne = new PkStreamController(renderer, service);
        audioRoom = new AudioRoomPresenter(service, callback);
        userLink = new VideoPlayer(renderer, service, callback);
        service.setPublishCallback(new PublishCallback() {
            @Override
            public void onPublishState(int stateCode, String streamId) {
                if (linkType == 2) {
                    gamePublisher.onPublishStateUpdate(stateCode, streamId);
                } else if (linkType == 1) {
                    // the push into the PK channel: the PK controller lays the PK pictures out and reports on
                    mixPk.onPkResult(stateCode);
                } else {
                    LivingModule.this.callback.onResult(stateCode);
                }
            }

            @Override
            public void onPublishEvent(PublishEvent event, HashMap info) {
            }

            @Override
            public void onQualityUpdate(String streamId, int quality) {
                if (qualityListener != null) {
                    qualityListener.onNetworkQuality(streamId, new NetworkQuality(quality));
                }
            }

            @Override
            public void onCameraStatus(String streamId, int status) {
                if (qualityListener != null) {
                    qualityListener.onRemoteCameraStatusUpdate(streamId, status);
                }
            }

            @Override
            public void onVideoEncoderError(int codecId, int errorCode, int channelIndex) {
                LivingModule.this.callback.onResult(errorCode);
            }
        });
    }

    public int getLinkType() {
        return linkType;
    }

    public boolean isVideoChat() {
        return videoChat;
    }

    public void configure(AudioConfig config) {
        service.setMediaState(config);
        mixPk.setMixConfig(config);
    }

    public void setQualityListener(QualityListener listener) {
        qualityListener = listener;
    }

    /** 540x960, 720x1280 or 1080x1920 at the configured frame rate and bitrate */
    public void setVideoResolution(final VideoResolution resolution) {
        final AudioConfig config = AppConfig.current == null ? new AudioConfig() : AppConfig.current.getAudioConfig();
        final int width = resolution.getValue() == 1 ? 540 : resolution.getValue() == 2 ? 720 : 1080;
        final int height = width * 16 / 9;
        service.setAvConfig(new VideoConfig() {
            @Override
            public int getLevel() {
                return resolution.getValue();
            }

            @Override
            public int getBitrate() {
                return config.getBitrate();
            }

            @Override
            public int getFps() {
                return config.getFps();
            }

            @Override
            public int getCaptureWidth() {
                return width;
            }

            @Override
            public int getCaptureHeight() {
                return height;
            }

            @Override
            public int getEncodeWidth() {
                return width;
            }

            @Override
            public int getEncodeHeight() {
                return height;
            }
        }, () -> 0);
    }

    /** type 2 (PK, link) pushes the 8:9 half-screen picture, 0 the full 9:16 one */
    public void setOutputParams(int type) {
        renderer.setAspectMode(type);
    }

    public void enableRoundedCorners() {
        renderer.setAspectMode(0);
    }

    public void startSingleAnchor(boolean restart) {
        linkType = 0;
        service.startSingleHostPublish();
    }

    /** 推流地址换了：按新地址重新推单主播流 */
    public void sendPushMessage(String pushMediaUrl) {
        if (AppConfig.current != null) {
            AppConfig.current.setPushMediaUrl(pushMediaUrl);
        }
        startSingleAnchor(true);
    }

    /** PK / 连麦：与 urls 中的房间混流，对方画面进 otherView */
    public void startLink(String streamName, ArrayList<String> urls, PkInfo pkInfo, String pkId,
                          FrameLayout selfView, FrameLayout otherView, boolean restart) {
        linkType = 1;
        // streamName is the PK channel both anchors join; this anchor's own room heads the urls
        mixPk.postStart(streamName, AppConfig.current == null ? null : AppConfig.current.getRoomId(), urls, pkId, selfView, otherView);
    }

    /** Ends the PK, or the one-to-one call that startRemoteView began (no single push after a call). */
    public void stopLinkMic() {
        if (linkType == 8) {
            oneToOne.stopPk();
            videoChat = false;
            linkType = -1;
            return;
        }
        mixPk.stopPk();
        startSingleAnchor(true);
    }

    public void bindViews(FrameLayout selfView, FrameLayout otherView) {
        userLink.attach(selfView, otherView);
    }

    /** 与观众视频或语音连线 */
    public void startUserLink(String streamName, String userId, String streamId, boolean restart) {
        linkType = AppConfig.isAudioLink ? 4 : 3;
        userLink.play(streamName, userId, streamId);
    }

    /**
     * 一对一：在 channel 房间推 streamId，对方的流画在 view 上。video 为 true 是视频通话（通话页
     * 语音时传 false），只有视频通话把 view 交给拉流。
     */
    public void startRemoteView(String streamId, String channel, boolean video, TextureView view) {
        linkType = 8;
        videoChat = video;
        oneToOne.startPk(streamId, channel, video, view);
    }

    public void stopLink() {
        userLink.stop();
        oneToOne.stopPk();
        videoChat = false;
        startSingleAnchor(true);
    }

    /** 转推：把本场推到 streamName 的房间 */
    public void startTuiTa(LivingCallback tuiTaCallback, String roomId, String anchorId, String streamName, boolean restart) {
        linkType = 5;
        service.setDeviceConfig(streamName, new MixerCallback() {
            @Override
            public void onStreamsUpdated(int type, String[] streamIds) {
            }

            @Override
            public void onMixSuccess() {
                tuiTaCallback.onResult(0);
            }
        });
    }

    /** 游戏PK：json 中的 channel 为游戏房间 */
    public void sendVideoPkMessage(JSONObject json, String userId, boolean pkMode) {
        linkType = 2;
        gamePublisher.startPublish(json.optString("channel"), pkMode);
    }

    public void startAudioHouseStream(String streamName, PlayEventListener listener) {
        linkType = 6;
        audioRoom.startAudioRoom(streamName, listener);
    }

    public byte[] getAudioData() {
        return service.getAudioData();
    }

    /** The PK's audio setting (the PK voice setting: its volume and whether it goes into the mix). */
    public void setMicMute(int streamType, boolean mute) {
        mixPk.setAudioMute(streamType, mute);
    }

    /** The microphone (the call page's and the voice room host's mic switch). */
    public void setVideoMute(boolean mute) {
        service.setMicMuted(mute);
    }

    /** The camera: true turns it on (the call page's camera switch). */
    public void setLiveMute(boolean cameraOn) {
        service.setCameraEnabled(cameraOn);
    }

    public void setCaptureVolume(int volume) {
        service.setCaptureVolume(volume);
    }

    public void pause() {
        service.pauseLiveModule();
    }

    /** The loudspeaker: true plays through it, false through the earpiece (the call page's speaker switch). */
    public void setPushPaused(boolean speakerOn) {
        service.setSpeakerOn(speakerOn);
    }

    /** 切后台：停止推流，回前台后按房间状态重新开始 */
    public void pauseStreaming() {
        service.stopLive();
    }

    public void resetStream() {
        service.stopLive();
        startSingleAnchor(true);
    }

    public void stopLive() {
        linkType = -1;
        service.stopLive();
    }
}
