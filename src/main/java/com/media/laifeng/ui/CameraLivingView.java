/*
 * Hosts the camera preview of a live stream and steers the streaming module from room status
 * replies. Construction creates the LivingModule over the renderer and subscribes to EventBus.
 * setSJStreamerMixApi and then startLive must run before anything that reads the mix API or the
 * config. resumeLive asks the server for the room's status, and handlePushResponse then retries,
 * hands a new push URL to the running stream, or starts the mode named by linkMicType, falling
 * back to a single-anchor stream. Beauty events are forwarded to the renderer, stream state goes
 * back to the MixApi through onResult, and much of the state sits in shared static AppConfig,
 * StreamConfig, CaptureSettings and AudioConfig fields.
 */
package com.media.laifeng.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.gson.Gson;

import living.LivingModule;

import java.util.ArrayList;

import config.AppConfig;
import o6.CaptureSettings;
import config.PushSchemeType;
import stream.StreamType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import s6.MixApi;
import s6.MixCallback;
import s6.MixRequestAction;
import listeners.PlayEventListener;
import api.QualityListener;

import camera.CameraCallback;
import camera.CameraManager;

import t6.AudioConfig;
import t6.AudioLevelInfo;
import t6.RequestType;
import t6.MixInfo;
import model.MixApiConfig;
import t6.PkInfo;

import app.util.Logger2;
import org.apache.commons.lang.StringUtils;

import util.DisplayUtils;
import util.RoundedOutlineProvider;
import util.StreamConfig;

import event.BeautyEvent;
import beauty.BeautyConfig;
import prop.PipelineOptions;
import watermark.WaterMarkView;
import app.priletec.VideoResolution;
import beauty.BeautyManager;
import media.capture.CameraConfig;
import media.capture.EncoderConfig;
import camera.CameraSource;
import callback.ForegroundCallback;
import game.DdzInfo;

/**
 * <p>
 * 专门进行直播推流的本地预览视图类
 */
public class CameraLivingView extends CameraView implements LivingModule.LivingCallback {

    /**
     * Stream settings taken from the mix config; startLive sets this field, and the video size and
     * frame rate are read from it.
     */
    public AudioConfig streamerConfig;

    public LivingModule streamer;

    public MixApiConfig mixApiConfig;

    public MixApi streamerMixApi;

    /**
     * Handed to the renderer at startLive so that the camera's start notice reaches the MixApi.
     */
    public final CameraCallback streamerListener = new StreamerCallback();

    /**
     * Counts consecutive failed status attempts; it is reset to 0 only after a reply that carries
     * a push URL.
     */
    public int retryCount = 0;

    public boolean requestingState = false;

    /**
     * When set, the next successful status reply resends the push URL through resumePush instead
     * of starting a link mode.
     */
    public boolean changingStream;

    //为true时不处理推流状态的返回
    public boolean pkMode;

    public CameraLivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CameraLivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStreamer();
    }


    /**
     * Runs from the constructor, so the view stays subscribed to EventBus until stopLive
     * unregisters it.
     */
    private void initStreamer() {
        streamer = new LivingModule(renderer, this);
        registerEventBus();
        // Armed so the first state 0 report passes true to onStreamResult; onResult
        // clears it afterwards.
        CaptureSettings.streamEnabled = true;
    }

    private void getLiveRoomState() {
        if (mixApiConfig == null) {
            Logger2.info("getLiveRoomState return,because mStreamerMixApiConfig =null");
            return;
        }
        // Only one status request at a time. The flag is cleared when the response arrives, so a
        // retry after a parse error or a failed response can send the request again.
        if (requestingState) {
            return;
        }
        requestingState = true;
        // The GET request goes out through the MixApi, so setSJStreamerMixApi must have run before
        // this.
        MixRequestAction req = new MixRequestAction();
        req.setType(RequestType.JAVA_GET);
        req.setPath(String.format("yrooms/%s/pk/status", mixApiConfig.getRoomId()));
        sendHttpRequest(req, new MixCallback() {
            @Override
            public void onResult(String response) {
                requestingState = false;
                try {
                    // A reply that is not a JSON object makes this constructor throw, and the
                    // failure counts as one retry.
                    JSONObject jObj = new JSONObject(response);
                    handlePushResponse(jObj);
                } catch (Exception e) {
                    Logger2.info("getLiveRoomState=" + e.getMessage());
                    retryPullState();
                }
            }
        });
    }

    /**
     * Static accessor that the inner callbacks use to read the current MixApi at the moment they
     * run.
     */
    public static MixApi getMixApi(CameraLivingView view) {
        return view.streamerMixApi;
    }

    public void startPkLink(String inCmUserId, ArrayList<String> mUrls) {
        // Switches the streamer to output type 2 and removes the rounded corners before linking.
        setOutputParams(2);
        RoundedOutlineProvider outlineProvider = new RoundedOutlineProvider(0);
        setOutlineProvider(outlineProvider);
        MixApi mixApi = streamerMixApi;
        if (mixApi != null) {
            // The background is chosen from the number of room ids, and it is set even when the
            // user id is empty and no link starts.
            AppConfig.current.setBackgroundImage(mixApi.getMixBackImageUrl(mUrls.size()));
            if (TextUtils.isEmpty(inCmUserId)) {
                return;
            }
            // The stream name is the API's prefix for this stream type followed by the user id.
            String mixStream1 = mixApi.getStreamPrefix(StreamType.SJPushStreamType_AnchorVideoLink) + inCmUserId;
            PkInfo pkInfo = mixApi.createMixInfo(mUrls);
            streamer.startLink(mixStream1, mUrls, pkInfo, inCmUserId, getSelfView(), getOtherAnchorPKView(), true);
        }
    }

    public void startLinkMic(String idd, ArrayList<String> mUrls) {
        setOutputParams(2);
        RoundedOutlineProvider outlineProvider = new RoundedOutlineProvider(DisplayUtils.dpToPx(0));
        setOutlineProvider(outlineProvider);
        // Unlike startPkLink, this method leaves the background image unchanged.
        if (streamerMixApi != null && !TextUtils.isEmpty(idd)) {
            String streamName = streamerMixApi.getStreamPrefix(StreamType.SJPushStreamType_AnchorVideoLinkMIC) + idd;
            PkInfo pkInfo = streamerMixApi.createMixInfo(mUrls);
            streamer.startLink(streamName, mUrls, pkInfo, idd, getSelfView(), getOtherAnchorPKView(), true);
        }
    }

    public void setPortraitLayout(int portraitLeft, int portraitTop, int portraitRight, int portraitBottom) {

        // These static fields are shared by every instance; layoutChanged flags that a new
        // rectangle was stored.
        AudioConfig.portraitLeft = portraitLeft;
        AudioConfig.portraitTop = portraitTop;
        AudioConfig.portraitRight = portraitRight;
        AudioConfig.portraitBottom = portraitBottom;
        AudioConfig.layoutChanged = true;
    }

    public void setLandscapeLayout(int landscapeLeft, int landscapeTop, int landscapeRight, int landscapeBottom) {
        AudioConfig.landscapeLeft = landscapeLeft;
        AudioConfig.landscapeTop = landscapeTop;
        AudioConfig.landscapeRight = landscapeRight;
        AudioConfig.landscapeBottom = landscapeBottom;
        AudioConfig.layoutChanged = true;
    }

    /**
     * Applies a front-facing portrait config to the shared CameraManager.
     */
    public final void setupCameraConfig() {
        CameraConfig.CameraConfigBuilder builder = new CameraConfig.CameraConfigBuilder();
        builder.setOrientation(CameraConfig.Orientation.PORTRAIT).setFacing(CameraConfig.Facing.FRONT);
        final CameraConfig cameraConfig = builder.build();
        CameraManager.getInstance().applyConfig(cameraConfig);
    }


    /**
     * Must run before setPublishVideoLevel, retryPullState or the link starters, which read
     * mixApiConfig, streamerConfig or AppConfig.current.
     */
    public void startLive(Context ctx, MixApiConfig mixApiConfig) {
        // Configs are stored first because the calls below read streamerConfig, and other methods
        // read AppConfig.current and StreamConfig.
        this.mixApiConfig = mixApiConfig;
        AppConfig.isLiving = true;
        streamerConfig = mixApiConfig.getAudioConfig();
        AppConfig.current = mixApiConfig;
        StreamConfig.isRtc = mixApiConfig.getScheme() == PushSchemeType.SJPushSchemeType_RTC;
        StreamConfig.userId = mixApiConfig.getUserId();
        StreamConfig.token = mixApiConfig.getToken();
        // The open camera is released before the new config is applied.
        CameraSource.getInstance().getCamera().release();
        setupCameraConfig();

        RoundedOutlineProvider outlineProvider = new RoundedOutlineProvider(DisplayUtils.dpToPx(10));
        setOutlineProvider(outlineProvider);
        setClipToOutline(true);
        // Encoder size and frame rate come from the stream config, and the renderer gets them
        // before the streamer is configured.
        configureVideo(streamerConfig.getWidth(), streamerConfig.getHeight(),
                streamerConfig.getFps());
        renderer.setEffectData(streamerListener);
        streamer.configure(streamerConfig);
        // Both rectangles are measured inward from the screen's right edge. For example, the
        // portrait left and right edges lie 80 dp and 90 dp from it, and the rectangle runs from
        // 40 dp to 55 dp down.
        int portraitLeft = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(80);
        int portraitTop = DisplayUtils.dpToPx(40);
        int portraitRight = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(90);
        int portraitBottom = DisplayUtils.dpToPx(55);

        int landscapeLeft = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(60);
        int landscapeTop = DisplayUtils.dpToPx(30);
        int landscapeRight = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(70);
        int landscapeBottom = DisplayUtils.dpToPx(45);
        setPortraitLayout(portraitLeft, portraitTop, portraitRight, portraitBottom);
        setLandscapeLayout(landscapeLeft, landscapeTop, landscapeRight, landscapeBottom);

        CameraSource.getInstance().setForegroundListener(new ForegroundCallback() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                // Acts only while living and in anchor mode. Going to the background arms
                // streamEnabled and pauses the stream; coming back queries the room status again
                // through resumeLive.
                if (AppConfig.isLiving) {
                    if (CaptureSettings.anchorMode) {
                        if (foreground) {
                            resumeLive();
                        } else {
                            CaptureSettings.streamEnabled = true;
                            pauseStreaming();
                        }
                    }
                } else {
                    Logger2.debug("后台前台切换时，非主播端拦截");
                }
            }
        });
    }

    public final boolean addBeautyMakeup(String[] data) {
        return renderer.loadBeautyModels(data);
    }

    public final boolean removeBeautyMakeup(String[] data) {
        // Removal goes through the renderer's loadModels, while addition goes through
        // loadBeautyModels.
        return renderer.loadModels(data);
    }

    public void stopPreview() {
        // Capture is stopped before the manager is released.
        CameraManager.getInstance().stopCapture();
        CameraManager.getInstance().release();
    }


    public void setBeautyParam(BeautyConfig param) {
        renderer.setBeautyConfig(param);
    }

    public void setBeautyValue(float value) {
        renderer.setSmoothLevel(value);
    }

    public final void setMakeupValue(String name, String item, float value) {
        renderer.setStyleLevel(name, item, value);
    }

    public void setMicEnabled(boolean enabled) {
        // Only toggles the renderer's effect bypass.
        renderer.setBypassEffect(enabled);
    }

    public void setSticker(PipelineOptions options) {
        renderer.setPipelineOptions(options);
    }

    public void sendPushMessage(String text) {
        streamer.sendPushMessage(text);
    }

    public final void sendVideoPkMessage(String inCmUserId, String myUserId, JSONObject json) {
        streamer.sendVideoPkMessage(json, myUserId, true);
    }

    public void setOutputParams(int type) {
        if (streamer != null) {
            streamer.setOutputParams(type);
        }

    }

    public void setSJStreamerMixApi(MixApi api) {
        this.streamerMixApi = api;
    }

    public final void sendHttpRequest(MixRequestAction request, MixCallback cb) {
        if (streamerMixApi != null) {
            streamerMixApi.sendRequest(request, cb);
        }
    }

    public void setShowMosaic(boolean show) {
        // Only toggles the renderer's beauty switch.
        renderer.setBeautyEnabled(show);
    }

    public void setWaterMarkView(WaterMarkView lutData) {
        this.renderer.setLutData(lutData);
    }

    public void setFilterPath(String path) {
        // This method and setBeautyFilterName both set the renderer's sticker path, so whichever
        // runs last wins.
        renderer.setStickerPath(path);
    }

    public void setBeautyFilterName(String filterFile) {
        renderer.setStickerPath(filterFile);
    }

    public void setPublishVideoLevel(VideoResolution resolution) {
        // Value 1 maps to 540x960, value 2 to 720x1280 and any other value to 1080x1920. The frame
        // rate stays that of the stream config, so startLive must have run.
        final int value = resolution.getValue();
        int width, height;
        if (value != 1) {
            if (value != 2) {
                width = 1080;
                height = 1920;
            } else {
                width = 720;
                height = 1280;
            }
        } else {
            width = 540;
            height = 960;
        }
        configureVideo(width, height,
                streamerConfig.getFps());
        streamer.setVideoResolution(resolution);
        // The effect engine is rebuilt after the size change.
        renderer.initEffectEngine();
    }

    public void setQualityListener(QualityListener qualityListener) {
        streamer.setQualityListener(qualityListener);
    }

    public void setBeautyStyle(String filename) {
        renderer.setMakeupPath(filename);
    }

    public void setPushPaused(boolean paused) {
        streamer.setPushPaused(paused);
    }

    public void pauseLive() {
        streamer.pause();
    }

    public void resetStream() {
        streamer.resetStream();
    }

    public void resumeLive() {
        // Clearing pkMode first lets the status reply that this call triggers act on the stream
        // again.
        pkMode = false;
        getLiveRoomState();
    }

    public void pauseStreaming() {
        // Setting pkMode makes later status replies only store the push URL.
        pkMode = true;
        streamer.pauseStreaming();
    }

    public final void startSingleAnchor() {
        streamer.startSingleAnchor(true);
    }

    public void stopMixing() {
        renderer.setUseAltFilter(false);
    }

    public void setMicMute(int streamType, boolean mute) {
        streamer.setMicMute(streamType, mute);
    }

    public void setVideoMute(boolean mute) {
        streamer.setVideoMute(mute);
    }

    public void setLiveMute(boolean mute) {
        streamer.setLiveMute(mute);
    }

    public void setCaptureVolume(int value) {
        streamer.setCaptureVolume(value);
    }

    /**
     * The size and frame rate reach the renderer as an EncoderConfig through setDetectionData.
     */
    public final void configureVideo(int width, int height, int frameRate) {
        EncoderConfig config = new EncoderConfig.EncoderConfigBuilder()
                .setSize(width, height)
                .setFrameRate(frameRate)
                .build();
        renderer.setDetectionData(config);
        Logger2.debug("setVideoConfig,width=" + width + ",height=" + height + ",fps=" + frameRate);
    }

    public void startPreview() {
        CameraManager.getInstance().startCapture();
    }

    public void stopLive() {
        // Cleared first so that the foreground listener ignores later app switches.
        AppConfig.isLiving = false;
        removeCallbacks(null);
        streamer.stopLive();
        // Renderer resources are released on its GL thread, and then the EventBus subscription and
        // the shared BeautyManager are released.
        renderer.releaseOnGlThread();
        unregisterEventBus();
        BeautyManager.getInstance().release();
    }

    public class StreamerCallback implements CameraCallback {

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onStarted() {
            if (getMixApi(CameraLivingView.this) != null) {
                // If no mix API is set, the camera-ready notice is dropped.
                getMixApi(CameraLivingView.this).release();
            }
        }
    }

    private void resumePush(String pushMediaUrl) {
        // Sends the new URL over the existing stream and clears the flag, so later replies start
        // modes again.
        sendPushMessage(pushMediaUrl);
        changingStream = false;
    }

    public void releaseEffects() {
        renderer.resetState();
    }

    public void stopLinkMic() {
        streamer.stopLinkMic();
    }

    public void resetBeauty() {
        renderer.resetBeauty();
    }

    public void setGameRtcType(int type) {
        renderer.setProcessMode(type);
    }

    public final void retryPullState() {
        // Reads mixApiConfig, so startLive must have run. For example, with a limit of 3, three
        // more requests are made before -109 is reported.
        if (retryCount < mixApiConfig.getRetryLimit()) {
            retryCount++;
            getLiveRoomState();
        } else {
            // Past the limit, -109 is reported as a non-zero state, so onStreamResult gets
            // isPushing false.
            onResult(-109);
        }
    }

    public void setChangeStream(boolean changeStream) {
        this.changingStream = changeStream;
    }

    public void showRoundedCorners() {
        RoundedOutlineProvider outlineProvider = new RoundedOutlineProvider(DisplayUtils.dpToPx(10));
        setOutlineProvider(outlineProvider);
        streamer.enableRoundedCorners();
    }

    public final void startAudioHouse() {
        // The stream name is the audio-house prefix plus the current room id. Sound levels go to
        // the MixApi, which is fetched again on each callback.
        streamer.startAudioHouseStream(streamerMixApi.getStreamPrefix(StreamType.SJPushStreamType_AudioHouse) + AppConfig.current.getRoomId(), new PlayEventListener() {
            @Override
            public void onSoundLevelChanged(AudioLevelInfo level, boolean muted) {
                getMixApi(CameraLivingView.this).onAudioLevel(level, muted);
            }
        });
    }


    public void startTuiTa(String addr) {
        setOutputParams(2);
        RoundedOutlineProvider outlineProvider = new RoundedOutlineProvider(0);
        setOutlineProvider(outlineProvider);
        // The stream name is the TuiTa prefix plus addr, and the room and anchor ids come from
        // AppConfig.current.
        String mixStream2 = streamerMixApi.getStreamPrefix(StreamType.SJPushStreamType_TuiTa) + addr;
        streamer.startTuiTa(this, AppConfig.current.getRoomId(),
                AppConfig.current.getAnchorId(), mixStream2, true);
    }


    public void startVideoLink(String streamId, String userId) {
        AppConfig.isAudioLink = false;
        // Views are bound only for video; startAudioLink skips this step and sets isAudioLink true
        // instead.
        streamer.bindViews(getSelfView(), getOtherAnchorPKView());
        String mixStream3 = streamerMixApi.getStreamPrefix(StreamType.SJPushStreamType_AnchorUserVideoLink) + streamId;
        streamer.startUserLink(mixStream3, userId, streamId, true);
    }


    public void startAudioLink(String streamId, String userId) {
        AppConfig.isAudioLink = true;
        String mixStream4 = streamerMixApi.getStreamPrefix(StreamType.SJPushStreamType_AnchorUserAudioLink) + streamId;
        streamer.startUserLink(mixStream4, userId, streamId, true);
    }


    public byte[] getAudioData() {
        return streamer.getAudioData();
    }

    public void startRemoteView(final String addr, final String userId,
                                final boolean audioOnly, final TextureView view) {
        streamer.startRemoteView(addr, userId, audioOnly, view);
    }

    public void stopLink() {
        streamer.stopLink();
    }

    public void handlePushResponse(JSONObject jObj) {
        Logger2.info("JinshanPush--jobj=" + jObj.toString());
        // A non-zero statuscode, missing data or an empty pushMediaUrl each lead to a retry.
        int statuscode = jObj.optInt("statuscode");
        if (statuscode != 0) {
            retryPullState();
            return;
        }
        JSONObject joData = jObj.optJSONObject("data");
        if (joData == null) {
            retryPullState();
            return;
        }
        String pushMediaUrl = joData.optString("pushMediaUrl");
        if (TextUtils.isEmpty(pushMediaUrl)) {
            retryPullState();
        } else {
            // The URL is stored even in pkMode; only the mode switching below is skipped in that
            // case.
            AppConfig.current.setPushMediaUrl(pushMediaUrl);
            retryCount = 0;
            requestingState = false;
            if (!pkMode) {
                try {
                    mixApiConfig.setPushMediaUrl(pushMediaUrl);
                    // current is reset to mixApiConfig, replacing any other config assigned
                    // since startLive.
                    AppConfig.current = mixApiConfig;
                    // A stream change needs the context to be an Activity, because the push runs
                    // on its UI thread. Any other context throws into the catch below.
                    if (changingStream) {
                        ((Activity) getContext()).runOnUiThread(() -> resumePush(pushMediaUrl));
                        return;
                    }
                    if (AppConfig.current.isAudioHouse()) {
                        startAudioHouse();
                        return;
                    }
                    // Branches are tried in order and the first match wins. getJSONArray throws
                    // when roomIds is absent, which ends in the catch with no mode started.
                    if (joData.optString("linkMicType").equals("PK")
                            && joData.getJSONArray("roomIds").length() > 0
                            && joData.optInt("id") > 0) {
                        final JSONArray list = joData.getJSONArray("roomIds");
                        ArrayList<String> urls = new ArrayList<>();
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                urls.add(list.getString(i));
                            }
                        }
                        final String idd = joData.optString("id");
                        final int control = joData.optInt("inCm");
                        final String cmId = joData.optString("refCmId");
                        // With inCm equal to 1 and a non-empty refCmId, that id names the link;
                        // otherwise the reply's id does.
                        if (control == 1 && !TextUtils.isEmpty(cmId)) {
                            startPkLink(cmId, urls);
                        } else {
                            startPkLink(idd, urls);
                        }
                    } else if (joData.optString("linkMicType").equals("LINK_MIC")
                            && joData.getJSONArray("roomIds").length() > 0
                            && joData.optString("pushMediaUrl") != null) {
                        final JSONArray list = joData.getJSONArray("roomIds");
                        if (list != null && list.length() > 0) {
                            final ArrayList<String> urls = new ArrayList<>();
                            // Only the first room id is used for a mic link.
                            urls.add("" + list.get(0));
                            final String idd = joData.optString("id");
                            final int control = joData.optInt("inCm");
                            final String cmId = joData.optString("refCmId");
                            if (control == 1 && !TextUtils.isEmpty(cmId)) {
                                startLinkMic(cmId, urls);
                            } else {
                                startLinkMic(idd, urls);
                            }
                        }

                    } else if (joData.optString("linkMicType").equals("VideoPk")
                            && joData.optString("videoPkId") != null) {
                        final int onlineTime = joData.optInt("remainSeconds");
                        // The channel is the LipHuang prefix plus videoPkId, and the duration is
                        // remainSeconds.
                        String copy = "{\"channel\":" + streamerMixApi.getStreamPrefix(StreamType.SJPushStreamType_LipHuang)
                                + joData.optString("videoPkId") + ",\"duration\":" + onlineTime + ",\"isChangeGameType\":false}";
                        sendVideoPkMessage(AppConfig.current.getRoomId(), AppConfig.current.getAnchorId(), new JSONObject(copy));
                    } else if (joData.optString("linkMicType").equals("GamePk")
                            && joData.optInt("remainSeconds") > 2
                            && joData.optString("videoPkId") != null) {
                        // Reached only with more than 2 seconds left; a GamePk reply with
                        // remainSeconds 2 matches no branch and falls to startSingleAnchor. Here
                        // the channel is the bare videoPkId.
                        final int onlineTime = joData.optInt("remainSeconds");
                        String copy = "{\"channel\":" + joData.optString("videoPkId") + ",\"duration\":" + onlineTime + ",\"isChangeGameType\":false}";
                        sendVideoPkMessage(AppConfig.current.getRoomId(), AppConfig.current.getAnchorId(), new JSONObject(copy));
                    } else if (joData.optString("linkMicType").equals("VideoChat")
                            && joData.optInt("remainSeconds") > 2
                            && !TextUtils.isEmpty(joData.optString("videoPkId"))) {
                        startVideoLink(joData.optString("videoPkId"), joData.optString("userId"));
                    } else if ((joData.optString("linkMicType").equals("AudioChat")
                            || joData.optString("linkMicType").equals("AUDIO_CHAT"))
                            && !StringUtils.isBlank(joData.optString("videoPkId"))) {
                        // Both the AudioChat and AUDIO_CHAT spellings reach this branch.
                        String ids = joData.optString("videoPkId");
                        if (TextUtils.isEmpty(ids))
                            ids = joData.optString("id");
                        startAudioLink(ids, joData.optString("userId"));

                    } else if (joData.optString("linkMicType").equals("DDZ")
                            && joData.optInt("remainSeconds") > 2
                            && !StringUtils.isBlank(joData.optString("videoPkId"))) {
                        // DDZ replies are mapped onto DdzInfo with Gson from the whole data
                        // object.
                        Gson gson = new Gson();
                        String json = joData.toString();
                        if (!TextUtils.isEmpty(json)) {
                            DdzInfo info = gson.fromJson(json, DdzInfo.class);
                        }
                    } else if (joData.optString("linkMicType").equals("PushTowerPk") && !StringUtils.isBlank(joData.optString("videoPkId"))) {
                        startTuiTa(joData.optString("videoPkId"));
                    } else {
                        // Any other type, or a known type whose conditions fail, falls back to a
                        // single-anchor stream.
                        startSingleAnchor();
                    }
                } catch (Exception e) {
                    // Errors here are only printed, and unlike parse failures they lead to no
                    // retry.
                    e.printStackTrace();
                }
            }
        }
    }

    public final void registerEventBus() {
        EventBus.getDefault().register(this);

    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(BeautyEvent event) {
        // Arguments are positional for each type. For example, BEAUTY_FILTER_NAME carries a filter
        // name and then a float level, applied in that order, and a wrong type fails the cast.
        switch (event.getType()) {
            case BEAUTY_CHANGE:
                setBeautyParam((BeautyConfig) event.getArgs()[0]);
                break;
            case BEAUTY_RESET:
                resetBeauty();
                break;
            case BEAUTY_FILTER_NAME:
                setBeautyFilterName((String) event.getArgs()[0]);
                setBeautyValue((float) event.getArgs()[1]);
                break;
            case BEAUTY_FILTER_VALUE:
                setBeautyValue((float) event.getArgs()[0]);
                break;
            case BEAUTY_MAKEUP:
                setMakeupValue((String) event.getArgs()[0], (String) event.getArgs()[1], (float) event.getArgs()[2]);
                break;
            case REMOVE_BEAUTY_MAKEUP:
                removeBeautyMakeup(new String[]{(String) event.getArgs()[0]});
                break;
            case ADD_BEAUTY_MAKEUP:
                addBeautyMakeup(new String[]{(String) event.getArgs()[0]});
                break;
            case CHANGE_LAYOUT_TO_PK_MODE:
                // Layout changes wrap the raw arguments in a MixInfo and need a MixApi to be set.
                streamerMixApi.handleMixInfo(new MixInfo(MixInfo.Type.CHANGE_LAYOUT_TO_PK_MODE, event.getArgs()));
                break;
            case CHANGE_LAYOUT_TO_FULL_SCREEN:
                streamerMixApi.handleMixInfo(new MixInfo(MixInfo.Type.CHANGE_LAYOUT_TO_FULL_SCREEN, event.getArgs()));
                break;
            case CHANGE_LAYOUT_TO_MULTI_PK_MODE:
                streamerMixApi.handleMixInfo(new MixInfo(MixInfo.Type.CHANGE_LAYOUT_TO_MULTI_PK_MODE, event.getArgs()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(int state) {
        StreamType streamType;
        // Maps the streamer's link type to the stream type that is reported. -1 reports null, 8
        // splits on video versus voice chat, and any unlisted value counts as single anchor.
        switch (streamer.getLinkType()) {
            case 4:
                streamType = StreamType.SJPushStreamType_AnchorUserAudioLink;
                break;
            case 1:
            case 3:
                streamType = StreamType.SJPushStreamType_AnchorVideoLink;
                break;
            case 5:
                streamType = StreamType.SJPushStreamType_TuiTa;
                break;
            case -1:
                streamType = null;
                break;
            case 2:
                streamType = StreamType.SJPushStreamType_CatDogWarRender;
                break;
            case 6:
                streamType = StreamType.SJPushStreamType_AudioHouse;
                break;
            case 8:
                streamType = streamer.isVideoChat() ?
                        StreamType.SJPushStreamType_VideoChat : StreamType.SJPushStreamType_VoiceChat;
                break;
            default:
                streamType = StreamType.SJPushStreamType_SingleAnchor;
                break;
        }
        MixApi mixApi = streamerMixApi;
        if (mixApi != null) {
            // State 0 with the flag armed reports true and then disarms it, so a later state 0
            // reports false. A non-zero state reports false without touching the flag, and with no
            // MixApi nothing is reported and the flag stays as it is.
            final boolean isPushing = state == 0;
            mixApi.onStreamResult(isPushing, streamType, state, isPushing ? CaptureSettings.streamEnabled : false);
            if (isPushing && CaptureSettings.streamEnabled) {
                CaptureSettings.streamEnabled = false;
            }
        }
    }

}
