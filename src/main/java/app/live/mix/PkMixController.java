/*
 * Drives a PK session that mixes the local anchor's stream with remote anchors' streams. startPk
 * stores the remote ids, layout data and callback, joins the room and, on success, reports the
 * streams already there and publishes the local stream. PkRoomCallback then forwards added and
 * removed stream ids to the MixerCallback without touching connectedStreams. mixStream builds the
 * input layout, either by scaling the layout items carried in PkInfo or from regions chosen by the
 * remote count, picks a background image and submits the mix; success calls onMixSuccess.
 * initConfig must run before any mix, and stopPk tears everything down.
 */
package app.live.mix;

import android.text.TextUtils;

import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import liveservice.BaseLiveService;
import config.AppConfig;
import s6.MixerCallback;
import t6.AudioConfig;
import t6.LayoutItem;
import t6.PkInfo;
import u6.IdEncoder;
import app.util.Logger2;

public class PkMixController {
    private ZegoLiveRoom liveRoom;
    private ZegoStreamMixer streamMixer = null;
    private ZegoMixStreamConfig mixConfig = null;
    /**
     * Remote anchors' stream ids as given to startPk; in this class only the clears in startPk and
     * stopPk change the list afterwards.
     */
    private CopyOnWriteArrayList<String> connectedStreams = new CopyOnWriteArrayList<>();
    private String localStreamId;
    private String mixStreamId;
    /**
     * Mix volume for remote inputs, also passed to setPlayVolume; each startPk resets it to 100.
     */
    private int volume = 100;
    /**
     * Layout items from PkInfo; when non-empty they replace every region-based layout in
     * mixStream.
     */
    private ArrayList<LayoutItem> layoutList;
    private PkInfo pkInfo;
    /**
     * Rectangles built once by initRegions on the first mix and reused afterwards; nothing shown
     * clears them, so a later canvas size change is not reflected.
     */
    private ArrayList<LayoutItem> regions = new ArrayList<>();
    private MixerCallback pkCallback;
    private AudioConfig videoConfig;
    private BaseLiveService listener;

    public PkMixController(ZegoLiveRoom liveRoom, BaseLiveService listener) {
        this.liveRoom = liveRoom;
        this.listener = listener;
    }

    /**
     * 混流结果回调
     */
    private void onMixStreamResult(int errorcode, String streamId, ZegoMixStreamResultEx mixStreamInfo) {
        // Logs the mixStreamId field, not the id passed in; failures are only logged and never
        // reach pkCallback.
        Logger2.debug("pk混流结果errorCode=" + errorcode + ",mixStreamId=" + mixStreamId);
        if (errorcode == 0) {
            if (pkCallback != null) {
                pkCallback.onMixSuccess();
            }
        }
    }

    private void initRegions() {
        if (AppConfig.customLayout) {
            // Custom layout takes the configured region list as it is, including its stream ids,
            // replacing this list object.
            regions = AppConfig.current.getLayoutRegions();
        } else {
            // Default regions: region 0 is the left half, and regions 1 and 2 are the top and
            // bottom quarters on the right. At 720x1280 they are (0,0)-(360,1280),
            // (360,0)-(720,640) and (360,640)-(720,1280).
            LayoutItem item = new LayoutItem();
            item.top = 0;
            item.bottom = videoConfig.getHeight();
            item.left = 0;
            item.right = videoConfig.getWidth() / 2;
            regions.add(item);

            item = new LayoutItem();
            item.top = 0;
            item.bottom = videoConfig.getHeight() / 2;
            item.left = videoConfig.getWidth() / 2;
            item.right = videoConfig.getWidth();
            regions.add(item);

            item = new LayoutItem();
            item.top = videoConfig.getHeight() / 2;
            item.bottom = videoConfig.getHeight();
            item.left = videoConfig.getWidth() / 2;
            item.right = videoConfig.getWidth();
            regions.add(item);
        }

    }

    /**
     * 发起混流
     */
    public void mixStream() {

        // With mixing disabled, nothing is submitted and regions are not built.
        if (AppConfig.current.isMixDisabled()) {
            return;
        }

        int connectLength = connectedStreams.size();
        // Regions are derived from videoConfig, so initConfig must have run before this first
        // build.
        if (regions.size() == 0) {
            initRegions();
        }

        ZegoMixStreamInfo[] streamInfos;
        int pkAnchorCount;
        if (layoutList != null && layoutList.size() > 0) {
            // Scales from the PkInfo canvas to the output width, using the same factor on both
            // axes. With canvasWidth 360 and output width 720 the rate is 2, so an item at left
            // 100 and bottom 300 lands at 200 and 600; the int casts truncate fractions.
            float rate = (videoConfig.getWidth() * 1.0f / pkInfo.canvasWidth) * 1.0f;
            pkAnchorCount = layoutList.size();
            streamInfos = new ZegoMixStreamInfo[pkAnchorCount];
            for (int i = 0; i < layoutList.size(); i++) {
                LayoutItem item = layoutList.get(i);
                ZegoMixStreamInfo info = new ZegoMixStreamInfo();
                info.streamID = item.streamId;
                // In this branch every listed input gets the current volume, whichever anchor it
                // belongs to.
                info.volume = volume;
                info.top = (int) (item.top * rate);
                info.bottom = (int) (item.bottom * rate);
                info.left = (int) (item.left * rate);
                info.right = (int) (item.right * rate);
                streamInfos[i] = info;
                Logger2.info("custom publish info.stream = " + info.streamID + ",left=" + info.left + ",top=" + info.top + ",right=" + info.right + ",bottom=" + info.bottom);
            }
        } else {



            // Without layout items, the local stream takes slot 0 and each remote stream one more
            // slot.
            pkAnchorCount = connectLength + 1;
            streamInfos = new ZegoMixStreamInfo[pkAnchorCount];

            switch (connectLength) {
                case 0:

                    // Alone, the local stream fills the canvas.
                    ZegoMixStreamInfo myStreamInfo = new ZegoMixStreamInfo();
                    myStreamInfo.streamID = localStreamId;
                    myStreamInfo.top = 0;
                    myStreamInfo.left = 0;
                    myStreamInfo.right = videoConfig.getWidth();
                    myStreamInfo.bottom = videoConfig.getHeight();
                    streamInfos[0] = myStreamInfo;
                    break;

                case 1: {

                    // Custom layout takes stream ids from the configured regions rather than from
                    // localStreamId and connectedStreams; here only region 0's input carries the
                    // volume.
                    if (AppConfig.customLayout) {
                        LayoutItem oneItem = regions.get(0);
                        ZegoMixStreamInfo stream = new ZegoMixStreamInfo();
                        stream.streamID = oneItem.streamId;
                        stream.volume = volume;
                        stream.top = oneItem.top;
                        stream.bottom = oneItem.bottom;
                        stream.left = oneItem.left;
                        stream.right = oneItem.right;
                        streamInfos[0] = stream;

                        oneItem = regions.get(1);
                        stream = new ZegoMixStreamInfo();
                        stream.streamID = oneItem.streamId;
                        stream.top = oneItem.top;
                        stream.bottom = oneItem.bottom;
                        stream.left = oneItem.left;
                        stream.right = oneItem.right;
                        streamInfos[1] = stream;
                    } else {
                        // Side by side: the local stream on the left half and the remote on the
                        // right half with the volume. At width 720 the split is at 360.
                        ZegoMixStreamInfo sub = new ZegoMixStreamInfo();
                        sub.streamID = localStreamId;
                        sub.top = 0;
                        sub.bottom = videoConfig.getHeight();
                        sub.left = 0;
                        sub.right = videoConfig.getWidth() / 2;
                        streamInfos[0] = sub;

                        sub = new ZegoMixStreamInfo();
                        sub.volume = volume;
                        sub.streamID = connectedStreams.get(0);
                        sub.top = 0;
                        sub.bottom = videoConfig.getHeight();
                        sub.left = videoConfig.getWidth() / 2;
                        sub.right = videoConfig.getWidth();
                        streamInfos[1] = sub;
                    }

                }
                break;

                case 2: {

                    // As in the one-remote case, but with three configured regions; the first two
                    // inputs carry the volume.
                    if (AppConfig.customLayout) {
                        LayoutItem oneItem = regions.get(0);
                        ZegoMixStreamInfo stream = new ZegoMixStreamInfo();
                        stream.streamID = oneItem.streamId;
                        stream.volume = volume;
                        stream.top = oneItem.top;
                        stream.bottom = oneItem.bottom;
                        stream.left = oneItem.left;
                        stream.right = oneItem.right;
                        streamInfos[0] = stream;

                        oneItem = regions.get(1);
                        stream = new ZegoMixStreamInfo();
                        stream.volume = volume;
                        stream.streamID = oneItem.streamId;
                        stream.top = oneItem.top;
                        stream.bottom = oneItem.bottom;
                        stream.left = oneItem.left;
                        stream.right = oneItem.right;
                        streamInfos[1] = stream;

                        oneItem = regions.get(2);
                        stream = new ZegoMixStreamInfo();
                        stream.streamID = oneItem.streamId;
                        stream.top = oneItem.top;
                        stream.bottom = oneItem.bottom;
                        stream.left = oneItem.left;
                        stream.right = oneItem.right;
                        streamInfos[2] = stream;
                    } else {

                        // Local stream in region 0 (the left half) and the two remotes stacked in
                        // the right-hand quarters, both with the volume. initRegions builds these
                        // three entries when customLayout is off.
                        LayoutItem oneItem = regions.get(0);
                        ZegoMixStreamInfo stream = new ZegoMixStreamInfo();
                        stream.streamID = localStreamId;
                        stream.top = oneItem.top;
                        stream.bottom = oneItem.bottom;
                        stream.left = oneItem.left;
                        stream.right = oneItem.right;
                        streamInfos[0] = stream;

                        oneItem = regions.get(1);
                        stream = new ZegoMixStreamInfo();
                        stream.volume = volume;
                        stream.streamID = connectedStreams.get(0);
                        stream.top = oneItem.top;
                        stream.bottom = oneItem.bottom;
                        stream.left = oneItem.left;
                        stream.right = oneItem.right;
                        streamInfos[1] = stream;

                        oneItem = regions.get(2);
                        stream = new ZegoMixStreamInfo();
                        stream.volume = volume;
                        stream.streamID = connectedStreams.get(1);
                        stream.top = oneItem.top;
                        stream.bottom = oneItem.bottom;
                        stream.left = oneItem.left;
                        stream.right = oneItem.right;
                        streamInfos[2] = stream;
                    }

                }
                break;

                case 3: {

                    // A 2x2 grid that ignores regions: local top-left, then the remotes top-right,
                    // bottom-left and bottom-right. At 720x1280 each cell is 360x640.
                    ZegoMixStreamInfo sub = new ZegoMixStreamInfo();
                    sub.streamID = localStreamId;
                    sub.top = 0;
                    sub.bottom = videoConfig.getHeight() / 2;
                    sub.left = 0;
                    sub.right = videoConfig.getWidth() / 2;
                    streamInfos[0] = sub;

                    sub = new ZegoMixStreamInfo();
                    sub.volume = volume;
                    sub.streamID = connectedStreams.get(0);
                    sub.top = 0;
                    sub.bottom = videoConfig.getHeight() / 2;
                    sub.left = videoConfig.getWidth() / 2;
                    sub.right = videoConfig.getWidth();
                    streamInfos[1] = sub;

                    sub = new ZegoMixStreamInfo();
                    sub.volume = volume;
                    sub.streamID = connectedStreams.get(1);
                    sub.top = videoConfig.getHeight() / 2;
                    sub.bottom = videoConfig.getHeight();
                    sub.left = 0;
                    sub.right = videoConfig.getWidth() / 2;
                    streamInfos[2] = sub;

                    sub = new ZegoMixStreamInfo();
                    sub.volume = volume;
                    sub.streamID = connectedStreams.get(2);
                    sub.top = videoConfig.getHeight() / 2;
                    sub.bottom = videoConfig.getHeight();
                    sub.left = videoConfig.getWidth() / 2;
                    sub.right = videoConfig.getWidth();
                    streamInfos[3] = sub;

                }
                break;
            }

            // Background chosen by anchor count: 2, 3 and 4 anchors use entries 0, 1 and 2 of the
            // configured list. A lone anchor leaves whatever image mixConfig already held.
            if (pkAnchorCount == 2) {
                mixConfig.outputBackgroundImage = AppConfig.current.getBackgroundImages()[0];
            } else if (pkAnchorCount == 3) {
                mixConfig.outputBackgroundImage = AppConfig.current.getBackgroundImages()[1];
            } else if (pkAnchorCount == 4) {
                mixConfig.outputBackgroundImage = AppConfig.current.getBackgroundImages()[2];
            }
        }


        // A non-empty single background image overrides the count-based choice, and it also
        // applies in the layout-item branch.
        if (!TextUtils.isEmpty(AppConfig.current.getBackgroundImage())) {
            mixConfig.outputBackgroundImage = AppConfig.current.getBackgroundImage();
        }

        // Output size is set on every mix, because initConfig in this class does not set it.
        mixConfig.outputWidth = videoConfig.getWidth();
        mixConfig.outputHeight = videoConfig.getHeight();

        mixConfig.inputStreamList = streamInfos;

        // 设置混流输出目标

        ZegoMixStreamOutput mixStreamOutput = new ZegoMixStreamOutput();
        mixStreamOutput.isUrl = true;
        mixStreamOutput.target = AppConfig.current.getMixTarget();
        mixConfig.outputList = new ZegoMixStreamOutput[]{mixStreamOutput};

        // Reinstalled on every submission; routes results to onMixStreamResult.
        streamMixer.setMixStreamExCallback((errorCode, mixId, result) -> {
            onMixStreamResult(errorCode, mixId, result);
        });


        streamMixer.mixStreamEx(mixConfig, mixStreamId);

        Logger2.debug("开始pk混流,mixStreamId=" + mixStreamId + ",混流条数pkAnchorCount=" + pkAnchorCount);
    }

    public void initConfig(AudioConfig videoConfig) {
        this.videoConfig = videoConfig;

        streamMixer = new ZegoStreamMixer();

        mixConfig = new ZegoMixStreamConfig();

        if (AppConfig.customLayout) {
            // Custom layout reads the config's custom bitrate and frame-rate fields instead of the
            // getters.
            mixConfig.outputBitrate = videoConfig.customBitrate;
            mixConfig.outputFps = videoConfig.customFps;
        } else {
            mixConfig.outputBitrate = videoConfig.getBitrate();
            mixConfig.outputFps = videoConfig.getFps();
        }

        mixConfig.channels = videoConfig.getChannels();

        mixConfig.outputAudioBitrate = videoConfig.getAudioBitrate();
        mixConfig.outputRateControlMode = 0;

        mixConfig.outputBackgroundColor = 0x2F335300;
        mixConfig.outputAudioConfig = 1;
        mixConfig.withSoundLevel = false;

    }

    public void setVolume(int volume, boolean mix) {
        // With no remote streams the call does nothing, not even storing the volume, so a later
        // mix keeps the old value.
        if (connectedStreams.size() > 0) {
            this.volume = volume;
            for (String s : connectedStreams) {
                // Local playback of each remote follows the new volume; mix=true also resubmits
                // the mix so the mixed output matches.
                liveRoom.setPlayVolume(volume, s);
            }
            if (mix) {
                mixStream();
            }
        }
    }

    public void startPk(String roomId, ArrayList<String> remoteStreamIds, String mixStreamId, PkInfo pkInfo, MixerCallback callback) {
        // Each start resets per-session state: the local id from the current config, volume 100,
        // the callback, layout items and the encoded mix id.
        this.localStreamId = AppConfig.current.getStreamId();
        this.volume = 100;
        this.pkCallback = callback;
        this.pkInfo = pkInfo;
        if (pkInfo != null) {
            // layoutList only comes from a non-null pkInfo, so mixStream reads pkInfo.canvasWidth
            // only when pkInfo exists.
            this.layoutList = pkInfo.layoutItems;
        } else {
            this.layoutList = null;
        }
        this.mixStreamId = IdEncoder.toMixStreamId(mixStreamId);
        connectedStreams.clear();

        // Replaces the previous session's remote streams with those given.
        connectedStreams.addAll(remoteStreamIds);

        // Registered before switchRoom is called; stopPk removes it.
        liveRoom.setZegoRoomCallback(new PkRoomCallback());

        liveRoom.switchRoom(roomId, roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode,
                                          ZegoStreamInfo[] zegoStreamInfos) {
                Logger2.debug("startPk onLoginCompletion errorcode= " + errorCode);
                if (errorCode == 0) {
                    Logger2.debug("startPk onLoginCompletion zegoStreamInfos.length= " + zegoStreamInfos.length);
                    // Streams already in the room are reported with code 0, the same code
                    // PkRoomCallback uses for added streams; nothing is reported when the room is
                    // empty.
                    if (zegoStreamInfos.length > 0) {
                        String[] streamIds = new String[zegoStreamInfos.length];
                        for (int i = 0; i < zegoStreamInfos.length; i++) {
                            streamIds[i] = zegoStreamInfos[i].streamID;
                        }
                        if (callback != null) {
                            callback.onStreamsUpdated(0, streamIds);
                        }
                    }
                    // Publishing under localStreamId, used for both ids, starts only after a
                    // successful login; failures are only logged.
                    liveRoom.startPublishing(localStreamId, localStreamId, 0, "android");
                }
            }
        });
    }

    // 停止拉流
    private void stopPlayingStreams() {
        // Stops playback of each remote stream; with none, or no live room, it does nothing.
        if (connectedStreams != null && connectedStreams.size() > 0) {
            if (liveRoom != null) {
                for (String s : connectedStreams) {
                    liveRoom.stopPlayingStream(s);
                }
            }
        }
    }

    public void stopPk() {
        Logger2.debug("停止pk，mixStreamId= " + mixStreamId);
        // The callback is removed first so that stream events during teardown are no longer
        // forwarded.
        liveRoom.setZegoRoomCallback(null);
        // Runs before the clear, since it iterates connectedStreams.
        stopPlayingStreams();
        connectedStreams.clear();

        // Submits an empty input list to the same mix id before publishing stops; mixConfig and
        // streamMixer must exist, so initConfig has to have run.
        mixConfig.inputStreamList = new ZegoMixStreamInfo[]{};

        // Without a prior startPk the id is null, so an empty string is passed instead.
        if (mixStreamId == null) {
            mixStreamId = "";
        }

        streamMixer.mixStreamEx(mixConfig, mixStreamId);
        liveRoom.stopPublishing();
        liveRoom.logoutRoom();

        listener.setRoomActive(false);
    }

    private class PkRoomCallback implements IZegoRoomCallback {

        @Override
        public void onDisconnect(int errorcode, String roomId) {

        }

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {

        }

        @Override
        public void onReconnect(int errorCode, String roomId) {

        }

        @Override
        public void onTempBroken(int errorcode, String roomId) {

        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList,
                                    String roomId) {

            // Collects the ids of the changed streams for the callback.
            String[] streamIds = new String[streamList.length];
            for (int i = 0; i < streamList.length; i++) {
                streamIds[i] = streamList[i].streamID;
            }

            // 更新直播流信息，有增加/删除
            if (type == 2001) {
                if (pkCallback != null) {
                    pkCallback.onStreamsUpdated(0, streamIds);
                }
            } else if (type == 2002) {
                if (pkCallback != null) {
                    pkCallback.onStreamsUpdated(1, streamIds);
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList,
                                             String roomId) {

        }

        @Override
        public void onFatalError(int errorcode) {

        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomId) {

        }

        @Override
        public void onNetworkQuality(String userId, int upstreamQuality,
                                     int downstreamQuality) {

        }

        @Override
        public void onTokenWillExpired(String roomId, int remainTimeInSecond) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo info, String roomId) {

        }
    }
}
