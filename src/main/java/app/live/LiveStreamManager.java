/*
 * Wraps a single ZegoLiveRoom engine behind the BaseLiveService interface, exposed as a lazily
 * created singleton. init stores the app id, sign key and domain, then initSdk configures and
 * initializes the SDK and builds the link-mix, PK-mix, game-PK, stream and publish-target
 * controllers around that same engine. Most public methods either call the engine directly or
 * delegate to one of those controllers, so setAppContext and then init must run first, since most
 * of them dereference the engine without a null check. SDK callbacks are wrapped in adapter
 * objects that forward to the caller's listener or publish callback.
 */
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
    /**
     * Shared singleton, created on the first getInstance call; startCdnPublish also hands it to
     * OneToOneManager.
     */
    public static LiveStreamManager instance;
    public Application appContext;
    public long appId;
    public byte[] signKey;
    public ZegoLiveRoom zegoLiveRoom;
    public LivePlayerCallback listener;
    /**
     * Set only from the asynchronous initSDK callback, true when that error code was 0; initSdk
     * skips re-creation only when this flag and the engine are both set.
     */
    public boolean sdkInitialized = false;
    /**
     * Extra play info from the most recent non-direct startPlaying, cleared by stopPlaying.
     */
    public ZegoStreamExtraPlayInfo playInfo;
    /**
     * Created lazily by startCdnPublish, so it stays null until then; stopCdnPublish checks for
     * that.
     */
    public OneToOneManager cdnPublishManager;
    public PublishTargetManager deviceManager;
    public String serverUrl;
    public PkMixController roomManager;
    public LinkMixController previewManager;
    public GamePkManager publishManager;
    public LiveStreamController playManager;

    public static LiveStreamManager getInstance() {
        // Locking on the class makes concurrent first calls create exactly one instance.
        synchronized (LiveStreamManager.class) {
            if (instance == null) {
                instance = new LiveStreamManager();
            }
        }
        return instance;
    }

    public void setRecvBufferLevelLimit(String streamId, int minLevel, int maxLevel) {
        // The stream id comes first in this method but last in the engine call.
        zegoLiveRoom.setRecvBufferLevelLimit(minLevel, maxLevel, streamId);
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
        // The engine call runs on a fresh thread so the caller does not wait on it; the null check
        // happens inside that thread when it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (zegoLiveRoom != null) {
                    zegoLiveRoom.resumeModule(12);
                }
            }
        }).start();
    }


    public void setAecWhenHeadsetEnabled(boolean enabled) {
        zegoLiveRoom.enableAECWhenHeadsetDetected(enabled);
    }


    public void setAecEnabled(boolean enabled) {
        zegoLiveRoom.enableAEC(enabled);
    }

    public void setLatencyMode(int mode) {
        zegoLiveRoom.setLatencyMode(mode);
    }

    public ZegoLiveRoom getRoom() {
        return zegoLiveRoom;
    }

    public void loginRoom(String roomId, String roomName, int role, final LoginCallback loginCallback) {
        // Only the error code reaches the caller; the stream list returned at login is discarded.
        zegoLiveRoom.loginRoom(roomId, role, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfoArr) {
                loginCallback.onLoginResult(errorCode);
            }
        });
    }


    @Override
    public void setEventListener(LivePlayerCallback livePlayerCallback) {
        // The listener is stored even when the engine does not exist yet, but then nothing is
        // installed on the SDK.
        listener = livePlayerCallback;
        ZegoLiveRoom room = zegoLiveRoom;
        if (room == null) {
            return;
        }
        // A non-null listener gets player, room and live-event adapters all wrapping it; null
        // clears all three hooks. setPublishCallback installs the live-event and player callbacks
        // as well, so the two methods set the same SDK slots.
        if (livePlayerCallback != null) {
            room.setZegoLivePlayerCallback(new PlayerCallbackAdapter(livePlayerCallback));
            setRoomCallback(new RoomCallbackAdapter(listener));
            zegoLiveRoom.setZegoLiveEventCallback(new LiveEventAdapter(listener));
            return;
        }
        room.setZegoLivePlayerCallback(null);
        setRoomCallback(null);
        zegoLiveRoom.setZegoLiveEventCallback(null);
    }

    // true mutes the microphone
    @Override
    public void setMicMuted(boolean muted) {
        // The SDK takes an enable flag, so the argument is inverted.
        zegoLiveRoom.enableMic(!muted);
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        zegoLiveRoom.enableCamera(enabled);
    }


    @Override
    public void setLiveConfigEnabled(boolean enabled) {
        // Refers to a different class with the same simple name in app.stream, whose singleton is
        // also what getLiveConfig returns.
        app.stream.LiveStreamManager.getInstance().setEnabled(enabled);
    }

    @Override
    public void setRecordState(int state, String streamId) {
        publishManager.onPublishStateUpdate(state, streamId);
    }

    @Override
    public LiveConfig getLiveConfig() {
        return app.stream.LiveStreamManager.getInstance();
    }

    @Override
    public void setPublishCallback(PublishCallback callback) {
        // Installs four adapters around one PublishCallback: two publisher callbacks, the
        // live-event callback and the player callback; the second publisher adapter also receives
        // the engine.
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
    public void bindPlayListener(String roomId, PlayEventListener playEventListener) {
        playManager.joinRoom(roomId, playEventListener);
    }

    @Override
    public void setSpeakerOn(boolean on) {
        zegoLiveRoom.setBuiltInSpeakerOn(on);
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
        // Same delegation as stopRoom: both end the PK session on the PK-mix controller.
        roomManager.stopPk();
    }

    @Override
    public void stopLive() {
        // Publishing stops before the room is left; logoutRoom tolerates a missing engine,
        // stopPublishing does not check for one.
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
    public void updatePublishTarget(String targetUrl, String streamId, boolean isAdd) {
        deviceManager.updatePublishTarget(targetUrl, streamId, isAdd);
    }

    @Override
    public void pauseLiveModule() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Mirrors resumeLiveModule, passing the same module value and starting one thread
                // per call.
                if (zegoLiveRoom != null) {
                    zegoLiveRoom.pauseModule(12);
                }
            }
        }).start();
    }

    @Override
    public void resumePlaying(String streamId) {
        playManager.rejoinRoom();
    }


    @Override
    public void setMediaState(AudioConfig audioConfig) {
        // The same AudioConfig goes to all four controllers built in initSdk; the publish-target
        // and CDN managers do not receive it.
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
        // The mirror mode is reapplied on every call before preview starts, and the preview result
        // is only logged, not returned.
        zegoLiveRoom.setVideoMirrorMode(2, 0);
        Logger2.info("startPreview,isSuccess=" + zegoLiveRoom.startPreview());
    }

    @Override
    public void setPublishTargetEnabled(final String targetUrl, final boolean enabled) {
        // Does nothing unless the publish settings use a custom target; then the URL is added to
        // or removed from the stream whose id IdEncoder supplies, and the outcome is only logged.
        if (!AppConfig.publishSettings.isCustomTarget()) {
            return;
        }
        if (enabled) {
            Logger2.debug("start addPublishTarget");
            Logger2.debug("addPublishTarget,isSuccess=" + zegoLiveRoom.addPublishTarget(targetUrl, IdEncoder.getStreamId(), new IZegoUpdatePublishTargetCallback() {
                @Override
                public void onUpdatePublishTargetState(int errorCode, String streamId) {
                    Logger2.debug("addPublishTarget,addPublishTarget,errorCode=" + errorCode + ",streamID=" + streamId + ",targetUrl=" + targetUrl);
                }
            }));
            return;
        }
        Logger2.debug("start deletePublishTarget");
        zegoLiveRoom.deletePublishTarget(targetUrl, IdEncoder.getStreamId(), new IZegoUpdatePublishTargetCallback() {
            @Override
            public void onUpdatePublishTargetState(int errorCode, String streamId) {
                Logger2.debug("deletePublishTarget,errorCode=" + errorCode + ",streamID=" + streamId);
            }
        });
    }

    @Override
    public void setDeviceConfig(String streamId, MixerCallback mixerCallback) {
        deviceManager.login(streamId, mixerCallback);
    }

    @Override
    public void setPreviewView(View view) {
        boolean previewView = zegoLiveRoom.setPreviewView(view);
        // The view mode is applied whether or not setPreviewView succeeded.
        zegoLiveRoom.setPreviewViewMode(1);
        Logger2.info("setPreviewView,isSuccess=" + previewView);
    }

    @Override
    public void setKeyFrameInterval(int interval) {
        zegoLiveRoom.setVideoKeyFrameInterval(interval);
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
    public void startPreviewAndPublish(String roomId, String remoteStreamId, String mixStreamId, TextureView textureView) {
        // Sets the preview view before joining; startPublish performs the same login without
        // touching the view.
        previewManager.setPreviewView(textureView);
        previewManager.loginRoom(roomId, remoteStreamId, mixStreamId);
    }


    @Override
    public void startSingleHostPublish() {
        Map<String, Object> hashMap = new HashMap<>();
        // The single target is stored under one of two keys, chosen by whether a custom target is
        // configured.
        hashMap.put(AppConfig.publishSettings.isCustomTarget() ? "publish_custom_target" : "publish_cdn_target", AppConfig.publishSettings.getPublishTarget());
        zegoLiveRoom.setPublishConfig(hashMap);
        // Clears the room callback before login, so no room callback stays installed for this
        // session.
        setRoomCallback(null);
        final String streamId = IdEncoder.getStreamId();
        String roomId = IdEncoder.getRoomId();
        Logger2.info("开始单主播推流，进房间，loginRoomId=" + roomId);
        zegoLiveRoom.loginRoom(roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfoArr) {
                Logger2.info("开始单主播推流，进房间返回值，errorcode=" + errorCode);
                // Publishing starts only on a zero error code, with the same id passed twice and a
                // flag of 0 for a custom target or 4 otherwise; any other code is only logged.
                if (errorCode == 0) {
                    zegoLiveRoom.startPublishing(streamId, streamId, AppConfig.publishSettings.isCustomTarget() ? 0 : 4, "android");
                }
            }
        });
    }



    @Override
    public void initUserInfo() {
        String userId = IdEncoder.getUserId();
        // The same id serves as both user id and user name.
        ZegoLiveRoom.setUser(userId, userId);
        Logger2.info("initUserInfo，userID=" + userId);
    }

    @Override
    public void setAvConfig(VideoConfig videoConfig, EncodeConfig encodeConfig) {
        // The level seeds the config, each following setter overrides one of its values, and the
        // result applies to the channel index taken from encodeConfig.
        ZegoAvConfig zegoAvConfig = new ZegoAvConfig(videoConfig.getLevel());
        zegoAvConfig.setVideoBitrate(videoConfig.getBitrate());
        zegoAvConfig.setVideoFPS(videoConfig.getFps());
        zegoAvConfig.setVideoCaptureResolution(videoConfig.getCaptureWidth(), videoConfig.getCaptureHeight());
        zegoAvConfig.setVideoEncodeResolution(videoConfig.getEncodeWidth(), videoConfig.getEncodeHeight());
        zegoLiveRoom.setAVConfig(zegoAvConfig, encodeConfig.getChannelIndex());
    }

    @Override
    public void setAudioBitrate(int bitrate) {
        zegoLiveRoom.setAudioBitrate(bitrate);
    }

    @Override
    public void setAudioChannelCount(int channelCount) {
        zegoLiveRoom.setAudioChannelCount(channelCount);
    }

    @Override
    public void setCaptureVolume(int volume) {
        zegoLiveRoom.setCaptureVolume(volume);
    }

    @Override
    public boolean setPlayVolume(int volume, String streamId) {
        return zegoLiveRoom.setPlayVolume(volume, streamId);
    }

    @Override
    public boolean setPlayViewMode(int viewMode, String streamId) {
        return zegoLiveRoom.setViewMode(viewMode, streamId);
    }


    @Override
    public void startPublish(String roomId, String remoteStreamId, String mixStreamId) {
        previewManager.loginRoom(roomId, remoteStreamId, mixStreamId);
    }

    @Override
    public void startRoomPublish(StreamParams streamParams) {
        roomManager.startPk(streamParams.roomId, streamParams.userId, streamParams.streamId, streamParams.extra, streamParams.playUrl);
    }

    
    public final void initSdk() {
        // These global configs are set before the early return, so repeated calls re-apply them
        // even when the engine already exists.
        if (CaptureSettings.externalPreview) {
            ZegoLiveRoom.setConfig("vcap_external_support_preview=true");
        }
        if (!TextUtils.isEmpty(serverUrl)) {
            Logger2.info("" + serverUrl + ",appID=" + appId);
            ZegoLiveRoom.setConfig("init_domain_name=" + serverUrl);
        }
        // Because sdkInitialized is set only in the later callback, a second call before that
        // callback, or after a failed init, builds a new engine.
        if (zegoLiveRoom != null && sdkInitialized) {
            return;
        }
        zegoLiveRoom = new ZegoLiveRoom();
        // The SDK context is installed before initSDK and hands back appContext, so setAppContext
        // has to run before init; log path, library path, sub-folder and log hook are returned as
        // null, while the log size comes from BaseLiveService.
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
        // initSDK completes asynchronously; hardware encoding and decoding are required only after
        // a zero error code.
        zegoLiveRoom.initSDK(appId, signKey, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                Logger2.info("initSDK errorcode=" + errorCode);
                sdkInitialized = errorCode == 0;
                if (errorCode == 0) {
                    ZegoLiveRoom.requireHardwareEncoder(true);
                    ZegoLiveRoom.requireHardwareDecoder(true);
                }
            }
        });
        setLatencyMode(2);
        // When AEC is needed both the headset and general AEC switches are enabled; otherwise only
        // the headset switch is turned off and general AEC is left untouched.
        if (DeviceUtils.needsAec(appContext)) {
            setAecWhenHeadsetEnabled(true);
            setAecEnabled(true);
        } else {
            setAecWhenHeadsetEnabled(false);
        }
        // The controllers are created right after the initSDK call, without waiting for its
        // result, and all share this engine; only deviceManager is built without a reference to
        // this service.
        previewManager = new LinkMixController(zegoLiveRoom, this);
        roomManager = new PkMixController(zegoLiveRoom, this);
        publishManager = new GamePkManager(zegoLiveRoom, this);
        playManager = new LiveStreamController(zegoLiveRoom, this);
        deviceManager = new PublishTargetManager(zegoLiveRoom);
    }

    @Override
    public void setPlayOption(int volume, boolean mix) {
        roomManager.setVolume(volume, mix);
    }

    @Override
    public boolean startPlaying(String streamId, String playUrl, View view) {
        // Direct play ignores playUrl and binds the view to the stream id. Otherwise playUrl
        // becomes the only RTMP URL, CDN mode sets the play mode to 2, and any other mode sets
        // receive-buffer limits of 1000 to 4000 on the stream instead; for example, with direct
        // play and CDN play both off, the stream gets those limits and plays from playUrl.
        if (AppConfig.directPlay) {
            boolean startPlayingStream = zegoLiveRoom.startPlayingStream(streamId, view);
            zegoLiveRoom.setViewMode(1, streamId);
            return startPlayingStream;
        }
        playInfo = new ZegoStreamExtraPlayInfo();
        playInfo.rtmpUrls = new String[]{playUrl};
        if (AppConfig.playSettings.isCdnPlayMode()) {
            playInfo.mode = 2;
        } else {
            setRecvBufferLevelLimit(streamId, 1000, 4000);
            playInfo.rtmpUrls = new String[]{playUrl};
        }
        return zegoLiveRoom.startPlayingStream(streamId, view, playInfo);
    }

    @Override
    public void startGamePk(String roomId, boolean isAnchor, final GameEventListener gameEventListener) {
        publishManager.start5(roomId, isAnchor, gameEventListener);
    }

    public void logoutRoom() {
        if (zegoLiveRoom != null) {
            zegoLiveRoom.logoutRoom();
        }
    }

    @Override
    public void startCdnPublish(StreamParams streamParams) {
        // Built once, on the first call, with the static singleton, and reused for later connects.
        if (cdnPublishManager == null) {
            cdnPublishManager = new OneToOneManager(zegoLiveRoom, instance);
        }
        cdnPublishManager.connect(streamParams.roomId, streamParams.streamId, streamParams.playUrl);
    }

    @Override
    public ServiceHandler createCaptureHandler(CaptureConfig captureSettings) {
        // Returns a new capture factory on each call; the engine is not involved.
        return new TextureCaptureFactory(captureSettings);
    }

    @Override
    public void stopPreview() {
        previewManager.stopPlayingStreams();
    }

    @Override
    public void init(long zegoAppId, byte[] zegoSignKey, String userId, String domainName) {
        // Stores the credentials and domain that initSdk reads; serverUrl feeds the domain config
        // there, and userId is not used here.
        appId = zegoAppId;
        signKey = zegoSignKey;
        serverUrl = domainName;
        initSdk();
    }

    @Override
    public void stopPublish() {
        publishManager.stop2();
    }

    @Override
    public boolean stopPlaying(String streamId) {
        // Returns false whatever the engine does, and drops the saved play info.
        zegoLiveRoom.stopPlayingStream(streamId);
        playInfo = null;
        return false;
    }
}
