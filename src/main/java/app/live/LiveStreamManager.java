package app.live;

import android.app.Application;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.live.mix.GamePkManager;
import app.live.mix.LinkMixController;
import app.live.mix.LiveStreamController;
import app.live.mix.OneToOneManager;
import app.live.mix.PkMixController;
import app.live.mix.PublishTargetManager;
import app.zego.callback.LiveEventCallbackAdapter;
import app.zego.callback.PlayerCallbackAdapter;
import app.zego.callback.PublishCallbackAdapter;
import app.zego.callback.PublisherCallbackAdapter;
import app.zego.callback.RoomCallbackAdapter;
import app.video.capture.TextureCaptureFactory;

import java.util.HashMap;
import java.util.Map;

import game.GameEventListener;
import liveservice.BaseLiveService;
import n6.ServiceHandler;
import config.AppConfig;
import o6.CaptureConfig;
import o6.CaptureSettings;
import app.model.LoginCallback;
import p6.EncodeConfig;
import stream.StreamParams;
import p6.VideoConfig;
import live.LiveConfig;
import q6.LivePlayerCallback;
import s6.MixerCallback;
import listeners.PlayEventListener;
import listener.PublishCallback;
import t6.AudioConfig;
import u6.DeviceUtils;
import u6.IdEncoder;
import app.util.Logger2;

public class LiveStreamManager extends BaseLiveService {
    public static LiveStreamManager instance;
    public Application appContext;
    public long appId;
    public byte[] signKey;
    public ZegoLiveRoom zegoLiveRoom;
    public LivePlayerCallback listener;
    public boolean sdkInitialized = false;
    public ZegoStreamExtraPlayInfo playInfo;
    public OneToOneManager cdnPublishManager;
    public PublishTargetManager deviceManager;
    public String serverUrl;
    public PkMixController roomManager;
    public LinkMixController previewManager;
    public GamePkManager publishManager;
    public LiveStreamController playManager;

    public static LiveStreamManager getInstance() {
        synchronized (LiveStreamManager.class) {
            if (instance == null) {
                instance = new LiveStreamManager();
            }
        }
        return instance;
    }

    public void setRecvBufferLevelLimit(String str, int i, int i2) {
        zegoLiveRoom.setRecvBufferLevelLimit(i, i2, str);
    }

    @Override
    public void stopCdnPublish() {
        if (cdnPublishManager != null) {
            cdnPublishManager.disconnect();
        }
    }

    @Override
    public byte[] getAudioData() {
        return publishManager.getAudioData();
    }

    @Override
    public void resumeLiveModule() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (zegoLiveRoom != null) {
                    zegoLiveRoom.resumeModule(12);
                }
            }
        }).start();
    }


    public void setAecWhenHeadsetEnabled(boolean z) {
        zegoLiveRoom.enableAECWhenHeadsetDetected(z);
    }


    public void setAecEnabled(boolean z) {
        zegoLiveRoom.enableAEC(z);
    }

    public void setLatencyMode(int i) {
        zegoLiveRoom.setLatencyMode(i);
    }

    public ZegoLiveRoom getRoom() {
        return zegoLiveRoom;
    }

    public void loginRoom(String str, String str2, int i, final LoginCallback loginCallback) {
        zegoLiveRoom.loginRoom(str, i, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int i, ZegoStreamInfo[] zegoStreamInfoArr) {
                loginCallback.onLoginResult(i);
            }
        });
    }


    @Override
    public void setEventListener(LivePlayerCallback livePlayerCallback) {
        listener = livePlayerCallback;
        ZegoLiveRoom zegoLiveRoom2 = zegoLiveRoom;
        if (zegoLiveRoom2 == null) {
            return;
        }
        if (livePlayerCallback != null) {
            zegoLiveRoom2.setZegoLivePlayerCallback(new PlayerCallbackAdapter(livePlayerCallback));
            setRoomCallback(new RoomCallbackAdapter(listener));
            zegoLiveRoom.setZegoLiveEventCallback(new LiveEventAdapter(listener));
            return;
        }
        zegoLiveRoom2.setZegoLivePlayerCallback(null);
        setRoomCallback(null);
        zegoLiveRoom.setZegoLiveEventCallback(null);
    }

    // true mutes the microphone
    @Override
    public void setMicMuted(boolean z) {
        zegoLiveRoom.enableMic(!z);
    }

    @Override
    public void setCameraEnabled(boolean z) {
        zegoLiveRoom.enableCamera(z);
    }


    @Override
    public void setLiveConfigEnabled(boolean z) {
        app.stream.LiveStreamManager.getInstance().setEnabled(z);
    }

    @Override
    public void setRecordState(int i, String str) {
        publishManager.onPublishStateUpdate(i, str);
    }

    @Override
    public LiveConfig getLiveConfig() {
        return app.stream.LiveStreamManager.getInstance();
    }

    @Override
    public void setPublishCallback(PublishCallback callback) {
        zegoLiveRoom.setZegoLivePublisherCallback(new PublishCallbackAdapter(callback));
        ZegoLiveRoom room = zegoLiveRoom;
        room.setZegoLivePublisherCallback2(new PublisherCallbackAdapter(room, callback));
        zegoLiveRoom.setZegoLiveEventCallback(new LiveEventCallbackAdapter(callback));
        zegoLiveRoom.setZegoLivePlayerCallback(new PlayerCallbackAdapter(callback));
    }

    public void stopPublishing() {
        zegoLiveRoom.stopPublishing();
    }


    @Override
    public void bindPlayListener(String str, PlayEventListener playEventListener) {
        playManager.joinRoom(str, playEventListener);
    }

    @Override
    public void setSpeakerOn(boolean z) {
        zegoLiveRoom.setBuiltInSpeakerOn(z);
    }

    @Override
    public void startStreamPublishing() {
        playManager.startPublishing();
    }

    @Override
    public void pausePlayer() {
        playManager.stopSession();
    }

    @Override
    public void leaveRoom() {
        roomManager.stopPk();
    }

    @Override
    public void stopLive() {
        stopPublishing();
        logoutRoom();
    }

    @Override
    public void stopDevice() {
        deviceManager.stop();
    }

    @Override
    public void resumePreview() {
        previewManager.logout();
    }

    @Override
    public void updatePublishTarget(String str, String str2, boolean z) {
        deviceManager.updatePublishTarget(str, str2, z);
    }

    @Override
    public void pauseLiveModule() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (zegoLiveRoom != null) {
                    zegoLiveRoom.pauseModule(12);
                }
            }
        }).start();
    }

    @Override
    public void resumePlaying(String str) {
        playManager.rejoinRoom();
    }


    @Override
    public void setMediaState(AudioConfig audioConfig) {
        previewManager.initConfig(audioConfig);
        roomManager.initConfig(audioConfig);
        publishManager.setAudioConfig(audioConfig);
        playManager.setConfig(audioConfig);
    }


    @Override
    public void disableVideoRender() {
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
    }

    @Override
    public void startPreview() {
        zegoLiveRoom.setVideoMirrorMode(2, 0);
        Logger2.info("startPreview,isSuccess=" + zegoLiveRoom.startPreview());
    }

    @Override
    public void setPublishTargetEnabled(final String targetUrl, final boolean z) {
        if (!AppConfig.publishSettings.isCustomTarget()) {
            return;
        }
        if (z) {
            Logger2.debug("start addPublishTarget");
            Logger2.debug("addPublishTarget,isSuccess=" + zegoLiveRoom.addPublishTarget(targetUrl, IdEncoder.getStreamId(), new IZegoUpdatePublishTargetCallback() {
                @Override
                public void onUpdatePublishTargetState(int i, String streamId) {
                    Logger2.debug("addPublishTarget,addPublishTarget,errorCode=" + i + ",streamID=" + streamId + ",targetUrl=" + targetUrl);
                }
            }));
            return;
        }
        Logger2.debug("start deletePublishTarget");
        zegoLiveRoom.deletePublishTarget(targetUrl, IdEncoder.getStreamId(), new IZegoUpdatePublishTargetCallback() {
            @Override
            public void onUpdatePublishTargetState(int i, String streamId) {
                Logger2.debug("deletePublishTarget,errorCode=" + i + ",streamID=" + streamId);
            }
        });
    }

    @Override
    public void setDeviceConfig(String str, MixerCallback mixerCallback) {
        deviceManager.login(str, mixerCallback);
    }

    @Override
    public void setPreviewView(View view) {
        boolean previewView = zegoLiveRoom.setPreviewView(view);
        zegoLiveRoom.setPreviewViewMode(1);
        Logger2.info("setPreviewView,isSuccess=" + previewView);
    }

    @Override
    public void setKeyFrameInterval(int i) {
        zegoLiveRoom.setVideoKeyFrameInterval(i);
    }

    @Override
    public void stopRoom() {
        roomManager.stopPk();
    }

    @Override
    public void startMixStream() {
        roomManager.mixStream();
    }

    @Override
    public void setAppContext(Application application) {
        appContext = application;
    }

    public void setRoomCallback(IZegoRoomCallback iZegoRoomCallback) {
        zegoLiveRoom.setZegoRoomCallback(iZegoRoomCallback);
    }


    @Override
    public void startPreviewAndPublish(String str, String str2, String str3, TextureView textureView) {
        previewManager.setPreviewView(textureView);
        previewManager.loginRoom(str, str2, str3);
    }


    @Override
    public void startSingleHostPublish() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(AppConfig.publishSettings.isCustomTarget() ? "publish_custom_target" : "publish_cdn_target", AppConfig.publishSettings.getPublishTarget());
        zegoLiveRoom.setPublishConfig(hashMap);
        setRoomCallback(null);
        final String streamId = IdEncoder.getStreamId();
        String roomId = IdEncoder.getRoomId();
        Logger2.info("开始单主播推流，进房间，loginRoomId=" + roomId);
        zegoLiveRoom.loginRoom(roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int i, ZegoStreamInfo[] zegoStreamInfoArr) {
                Logger2.info("开始单主播推流，进房间返回值，errorcode=" + i);
                if (i == 0) {
                    zegoLiveRoom.startPublishing(streamId, streamId, AppConfig.publishSettings.isCustomTarget() ? 0 : 4, "android");
                }
            }
        });
    }



    @Override
    public void initUserInfo() {
        String userId = IdEncoder.getUserId();
        ZegoLiveRoom.setUser(userId, userId);
        Logger2.info("initUserInfo，userID=" + userId);
    }

    @Override
    public void setAvConfig(VideoConfig videoConfig, EncodeConfig encodeConfig) {
        ZegoAvConfig zegoAvConfig = new ZegoAvConfig(videoConfig.getLevel());
        zegoAvConfig.setVideoBitrate(videoConfig.getBitrate());
        zegoAvConfig.setVideoFPS(videoConfig.getFps());
        zegoAvConfig.setVideoCaptureResolution(videoConfig.getCaptureWidth(), videoConfig.getCaptureHeight());
        zegoAvConfig.setVideoEncodeResolution(videoConfig.getEncodeWidth(), videoConfig.getEncodeHeight());
        zegoLiveRoom.setAVConfig(zegoAvConfig, encodeConfig.getChannelIndex());
    }

    @Override
    public void setAudioBitrate(int i) {
        zegoLiveRoom.setAudioBitrate(i);
    }

    @Override
    public void setAudioChannelCount(int i) {
        zegoLiveRoom.setAudioChannelCount(i);
    }

    @Override
    public void setCaptureVolume(int i) {
        zegoLiveRoom.setCaptureVolume(i);
    }

    @Override
    public boolean setPlayVolume(int i, String str) {
        return zegoLiveRoom.setPlayVolume(i, str);
    }

    @Override
    public boolean setPlayViewMode(int i, String str) {
        return zegoLiveRoom.setViewMode(i, str);
    }


    @Override
    public void startPublish(String str, String str2, String str3) {
        previewManager.loginRoom(str, str2, str3);
    }

    @Override
    public void startRoomPublish(StreamParams streamParams) {
        roomManager.startPk(streamParams.roomId, streamParams.userId, streamParams.streamId, streamParams.extra, streamParams.playUrl);
    }

    
    public final void initSdk() {
        if (CaptureSettings.externalPreview) {
            ZegoLiveRoom.setConfig("vcap_external_support_preview=true");
        }
        if (!TextUtils.isEmpty(serverUrl)) {
            Logger2.info("" + serverUrl + ",appID=" + appId);
            ZegoLiveRoom.setConfig("init_domain_name=" + serverUrl);
        }
        if (zegoLiveRoom != null && sdkInitialized) {
            return;
        }
        zegoLiveRoom = new ZegoLiveRoom();
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            @Override
            public String getLogPath() {
                return null;
            }

            @Override
            public String getSoFullPath() {
                return null;
            }

            @Override
            public long getLogFileSize() {
                return BaseLiveService.logFileSize;
            }

            @Override
            public String getSubLogFolder() {
                return null;
            }

            @Override
            public IZegoLogHookCallback getLogHookCallback() {
                return null;
            }

            @Override
            public Application getAppContext() {
                return appContext;
            }
        });
        ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.setAudioDeviceMode(2);
        ZegoLiveRoom.setBusinessType(0);
        ZegoLiveRoom.setConfig("room_retry_time=3600");
        zegoLiveRoom.initSDK(appId, signKey, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int i) {
                Logger2.info("initSDK errorcode=" + i);
                sdkInitialized = i == 0;
                if (i == 0) {
                    ZegoLiveRoom.requireHardwareEncoder(true);
                    ZegoLiveRoom.requireHardwareDecoder(true);
                }
            }
        });
        setLatencyMode(2);
        if (DeviceUtils.needsAec(appContext)) {
            setAecWhenHeadsetEnabled(true);
            setAecEnabled(true);
        } else {
            setAecWhenHeadsetEnabled(false);
        }
        previewManager = new LinkMixController(zegoLiveRoom, this);
        roomManager = new PkMixController(zegoLiveRoom, this);
        publishManager = new GamePkManager(zegoLiveRoom, this);
        playManager = new LiveStreamController(zegoLiveRoom, this);
        deviceManager = new PublishTargetManager(zegoLiveRoom);
    }

    @Override
    public void setPlayOption(int i, boolean z) {
        roomManager.setVolume(i, z);
    }

    @Override
    public boolean startPlaying(String str, String str2, View view) {
        if (AppConfig.directPlay) {
            boolean startPlayingStream = zegoLiveRoom.startPlayingStream(str, view);
            zegoLiveRoom.setViewMode(1, str);
            return startPlayingStream;
        }
        playInfo = new ZegoStreamExtraPlayInfo();
        playInfo.rtmpUrls = new String[]{str2};
        if (AppConfig.playSettings.isCdnPlayMode()) {
            playInfo.mode = 2;
        } else {
            setRecvBufferLevelLimit(str, 1000, 4000);
            playInfo.rtmpUrls = new String[]{str2};
        }
        return zegoLiveRoom.startPlayingStream(str, view, playInfo);
    }

    @Override
    public void startGamePk(String str, boolean z, final GameEventListener gameEventListener) {
        publishManager.start5(str, z, gameEventListener);
    }

    public void logoutRoom() {
        if (zegoLiveRoom != null) {
            zegoLiveRoom.logoutRoom();
        }
    }

    @Override
    public void startCdnPublish(StreamParams streamParams) {
        if (cdnPublishManager == null) {
            cdnPublishManager = new OneToOneManager(zegoLiveRoom, instance);
        }
        cdnPublishManager.connect(streamParams.roomId, streamParams.streamId, streamParams.playUrl);
    }

    @Override
    public ServiceHandler createCaptureHandler(CaptureConfig captureSettings) {
        return new TextureCaptureFactory(captureSettings);
    }

    @Override
    public void stopPreview() {
        previewManager.stopPlayingStreams();
    }

    @Override
    public void init(long j, byte[] bArr, String str, String str2) {
        appId = j;
        signKey = bArr;
        serverUrl = str2;
        initSdk();
    }

    @Override
    public void stopPublish() {
        publishManager.stop2();
    }

    @Override
    public boolean stopPlaying(String str) {
        zegoLiveRoom.stopPlayingStream(str);
        playInfo = null;
        return false;
    }
}
