/*
 * Runs the anchor side of a co-host link session. loginRoom joins a room, records the partner's
 * stream id and starts publishing. A room callback then keeps connectedStreams in step with stream
 * add and remove events and calls mixStream after each one. mixStream lays the local stream and
 * every connected stream out on one canvas and submits the layout, with one URL output, to the
 * stream mixer; when the mix succeeds with exactly one partner, that partner starts playing on the
 * preview view. initConfig must run before any mix, because mixStream and logout use the mixer and
 * configs it creates.
 */
package app.live.mix;

import android.text.TextUtils;
import android.view.TextureView;

import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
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

import java.util.concurrent.CopyOnWriteArrayList;

import liveservice.BaseLiveService;
import config.AppConfig;
import t6.AudioConfig;
import u6.IdEncoder;
import app.util.Logger2;

public class LinkMixController {
    private ZegoLiveRoom liveRoom;
    private ZegoStreamMixer streamMixer = null;
    private ZegoMixStreamConfig mixConfig = null;
    /**
     * Partner stream ids in join order; index 0 is the partner placed beside the local stream. A
     * copy-on-write list lets removeStreams call remove while iterating, because each iterator
     * walks a snapshot and no ConcurrentModificationException is thrown.
     */
    private CopyOnWriteArrayList<String> connectedStreams = new CopyOnWriteArrayList<>();
    /**
     * Set by loginRoom and cleared by logout; it blocks a second login and makes stream updates
     * arriving after logout do nothing.
     */
    private boolean loggedIn = false;
    private String mixStreamId;
    private TextureView previewView;
    /**
     * The config object handed to initConfig; mixStream overwrites its width and height on every
     * call, so the caller's object sees those changes.
     */
    private AudioConfig videoConfig;
    private BaseLiveService listener;

    public LinkMixController(ZegoLiveRoom liveRoom, BaseLiveService listener) {
        this.liveRoom = liveRoom;
        this.listener = listener;
    }


    /**
     * 收到新增流通知
     *
     * @param newStreamList 新增流信息
     */
    private void addStreams(ZegoStreamInfo[] newStreamList) {
        // Adds each incoming id that is not already listed, so a repeated add event or a duplicate
        // inside one array never lists a stream twice.
        for (ZegoStreamInfo zegoStreamInfo : newStreamList) {
            boolean isFound = false;

            for (String streamID : connectedStreams) {
                if (streamID.equals(zegoStreamInfo.streamID)) {
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                Logger2.info("主播用户连麦对方流，streamID=" + zegoStreamInfo.streamID);
                connectedStreams.add(zegoStreamInfo.streamID);
            }
        }
    }

    /**
     * 收到删除流通知
     *
     * @param deleteStreamList 需要删除的流信息
     */
    private void removeStreams(ZegoStreamInfo[] deleteStreamList) {
        for (ZegoStreamInfo zegoStreamInfo : deleteStreamList) {
            // Removes only the first match, which is the only copy because addStreams keeps ids
            // unique; ids not in the list are ignored.
            for (String streamID : connectedStreams) {
                if (zegoStreamInfo.streamID.equals(streamID)) {
                    connectedStreams.remove(streamID);
                    break;
                }
            }
        }
    }


    /**
     * 发起混流
     */
    public void mixStream() {

        int connectLength = connectedStreams.size();
        Logger2.info("主播用户连麦，mixStream，size=" + connectLength);
        // One slot for the local stream plus one per partner.
        ZegoMixStreamInfo[] streamInfos = new ZegoMixStreamInfo[connectLength + 1];

        // Canvas size depends on the layout mode and is written back into videoConfig, so the
        // later getWidth and getHeight reads in this method return the chosen size.
        if (AppConfig.linkFullScreen) {
            videoConfig.setWidth(AudioConfig.fullWidth);
            videoConfig.setHeight(AudioConfig.fullHeight);
        } else {
            videoConfig.setWidth(AudioConfig.splitWidth);
            videoConfig.setHeight(AudioConfig.splitHeight);
        }

        mixConfig.outputWidth = videoConfig.getWidth();
        mixConfig.outputHeight = videoConfig.getHeight();

        switch (connectLength) {
            case 0: {

                // With no partner, the local stream fills the whole canvas.
                ZegoMixStreamInfo myStreamInfo = new ZegoMixStreamInfo();
                myStreamInfo.streamID = AppConfig.current.getStreamId();
                myStreamInfo.top = 0;
                myStreamInfo.left = 0;
                myStreamInfo.right = videoConfig.getWidth();
                myStreamInfo.bottom = videoConfig.getHeight();
                streamInfos[0] = myStreamInfo;

            }
            break;
            case 1: {

                // 仅有1路连麦流时，非全屏模式下混流为左右分布形式，本路流在左，连麦流在右

                ZegoMixStreamInfo myStreamInfo = new ZegoMixStreamInfo();
                myStreamInfo.streamID = AppConfig.current.getStreamId();

                ZegoMixStreamInfo coStreamInfo = new ZegoMixStreamInfo();
                coStreamInfo.streamID = connectedStreams.get(0);

                // In full-screen mode only the local stream gets coordinates; the partner's
                // rectangle keeps the values it had when constructed.
                if (AppConfig.linkFullScreen) {
                    myStreamInfo.left = 0;
                    myStreamInfo.top = 0;
                    myStreamInfo.right = videoConfig.getWidth();
                    myStreamInfo.bottom = videoConfig.getHeight();

                } else {
                    myStreamInfo.left = 0;
                    myStreamInfo.top = 0;
                    // Halves use integer division: on a 720-wide canvas the local stream covers 0
                    // to 360 and the partner 360 to 720.
                    myStreamInfo.right = videoConfig.getWidth() / 2;
                    myStreamInfo.bottom = videoConfig.getHeight();

                    coStreamInfo.left = videoConfig.getWidth() / 2;
                    coStreamInfo.top = 0;
                    coStreamInfo.right = videoConfig.getWidth();
                    coStreamInfo.bottom = videoConfig.getHeight();
                }

                streamInfos[0] = myStreamInfo;
                streamInfos[1] = coStreamInfo;
            }
            break;
            default: {

                // 多路连麦流时，非全屏模式下按列均分，本路流在最左
                int total = connectLength + 1;
                for (int k = 0; k < total; k++) {
                    ZegoMixStreamInfo info = new ZegoMixStreamInfo();
                    info.streamID = k == 0 ? AppConfig.current.getStreamId() : connectedStreams.get(k - 1);
                    if (!AppConfig.linkFullScreen) {
                        // Column k spans width*k/total to width*(k+1)/total; multiplying before
                        // dividing keeps the columns touching, and the last one ends exactly at
                        // the width. For width 720 and two partners (total 3) the columns are
                        // 0-240, 240-480 and 480-720.
                        info.left = videoConfig.getWidth() * k / total;
                        info.top = 0;
                        info.right = videoConfig.getWidth() * (k + 1) / total;
                        info.bottom = videoConfig.getHeight();
                    } else if (k == 0) {
                        info.left = 0;
                        info.top = 0;
                        info.right = videoConfig.getWidth();
                        info.bottom = videoConfig.getHeight();
                    }
                    streamInfos[k] = info;
                }
            }
        }

        mixConfig.inputStreamList = streamInfos;

        // 设置混流输出目标

        ZegoMixStreamOutput mixStreamOutput = new ZegoMixStreamOutput();
        mixStreamOutput.isUrl = true;
        // A single output whose target is the mix target from the current config, marked as a URL.
        mixStreamOutput.target = AppConfig.current.getMixTarget();
        mixConfig.outputList = new ZegoMixStreamOutput[]{mixStreamOutput};


        // Reinstalled on every call. On success with exactly one partner, it starts playing that
        // partner into the view given to setPreviewView.
        streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorCode, String mixId, ZegoMixStreamResultEx result) {
                if (errorCode == 0) {
                    // 混流任务处理成功
                    if (connectedStreams.size() == 1) {
                        listener.startPlaying(connectedStreams.get(0), null, previewView);
                    }

                }
            }
        });

        // Every call submits under the same mixStreamId that loginRoom stored.
        streamMixer.mixStreamEx(mixConfig, mixStreamId);
    }

    public void initConfig(AudioConfig videoConfig) {

        this.videoConfig = videoConfig;

        // Creates a fresh mixer and mix config; calling this again replaces the previous ones,
        // along with any callback set on the old mixer.
        streamMixer = new ZegoStreamMixer();

        mixConfig = new ZegoMixStreamConfig();
        mixConfig.channels = videoConfig.getChannels();
        mixConfig.outputBitrate = videoConfig.getBitrate();
        mixConfig.outputFps = videoConfig.getFps();
        mixConfig.outputAudioBitrate = videoConfig.getAudioBitrate();
        mixConfig.outputRateControlMode = 0;
        // Initial output size only; mixStream replaces it with the full or split size.
        mixConfig.outputWidth = videoConfig.getWidth();
        mixConfig.outputHeight = videoConfig.getHeight();
        mixConfig.outputBackgroundColor = 0x2F335300;

        mixConfig.outputAudioConfig = 1;
        mixConfig.withSoundLevel = false;
    }

    public void setPreviewView(TextureView previewView) {
        this.previewView = previewView;
    }

    public void loginRoom(String roomId, String remoteStreamId, String mixStreamId) {

        // Only one room at a time: a second call before logout returns without changing any state.
        if (loggedIn) {
            // 仅登录1个房间
            return;
        }

        loggedIn = true;
        this.mixStreamId = IdEncoder.toMixStreamId(mixStreamId);
        // Drops partners left from an earlier session, so the first mix starts from the partner
        // given here alone.
        connectedStreams.clear();


        if (!TextUtils.isEmpty(remoteStreamId)) {
            // 如果连麦对方流id存在，记录进connectedStreams
            String connectedStreamId = IdEncoder.toLinkStreamId(AppConfig.current.getStreamId(), remoteStreamId);

            Logger2.info("主播用户连麦对方流，streamID=" + connectedStreamId);
            connectedStreams.add(connectedStreamId);
        }

        Logger2.info("主播用户连麦，登录房间，loginRoomName=" + roomId);

        liveRoom.switchRoom(roomId, roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                Logger2.info("主播用户连麦，登录房间返回值，errorcode=" + errorCode);
                // Publishing starts only after a successful room switch; a failed login is only
                // logged, and loggedIn stays true until logout.
                if (errorCode == 0) {
                    liveRoom.startPublishing(IdEncoder.newStreamId(), IdEncoder.newStreamId(), 0, "android");
                }
            }
        });

        // Only onStreamUpdated acts; every other room event is ignored.
        liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onDisconnect(int errorCode, String roomId) {

            }

            @Override
            public void onKickOut(int reason, String roomId, String customReason) {

            }

            @Override
            public void onReconnect(int errorCode, String roomId) {

            }

            @Override
            public void onTempBroken(int errorCode, String roomId) {

            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {

                // Drops updates that arrive after logout has cleared the flag.
                if (!loggedIn) {
                    return;
                }

                // 更新直播流信息，有增加/删除
                if (AppConfig.current.isMixDisabled()) {
                    return;
                }

                // As the branches show, 2001 adds streams and 2002 removes them, each followed by
                // a remix; any other type changes nothing.
                if (type == 2001) {
                    addStreams(streamList);

                    mixStream();

                } else if (type == 2002) {
                    removeStreams(streamList);

                    mixStream();
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {

            }

            @Override
            public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

            }

            @Override
            public void onRoomInfoUpdated(ZegoRoomInfo info, String roomId) {

            }

            @Override
            public void onFatalError(int errorCode) {

            }

            @Override
            public void onNetworkQuality(String userId, int txQuality, int rxQuality) {

            }

            @Override
            public void onTokenWillExpired(String roomId, int remainTimeInSecond) {

            }
        });

    }

    // 停止拉流
    public void stopPlayingStreams() {
        // Stops playback of every partner; with no partners or no live room it does nothing.
        if (connectedStreams != null && connectedStreams.size() > 0) {
            if (liveRoom != null) {
                for (String streamId : connectedStreams) {
                    liveRoom.stopPlayingStream(streamId);
                }
            }
        }
    }

    public void logout() {
        // The flag and callback are reset first so that a stream event arriving during teardown
        // cannot add streams or start another mix.
        loggedIn = false;
        liveRoom.setZegoRoomCallback(null);
        // Must run before the clear below, because it walks connectedStreams to find which streams
        // to stop.
        stopPlayingStreams();
        connectedStreams.clear();

        // An empty input list is submitted to the same mix id, so the mixer receives a layout with
        // no streams before publishing stops.
        mixConfig.inputStreamList = new ZegoMixStreamInfo[]{};

        // A logout without a prior loginRoom has no mixStreamId, so an empty string is passed
        // instead of null.
        if (mixStreamId == null) {
            mixStreamId = "";
        }

        streamMixer.mixStreamEx(mixConfig, mixStreamId);
        liveRoom.stopPublishing();
        liveRoom.logoutRoom();

        // Tells the service the room is inactive once publishing and room membership have ended.
        listener.setRoomActive(false);
    }


}
