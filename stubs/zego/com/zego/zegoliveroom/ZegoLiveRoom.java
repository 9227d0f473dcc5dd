// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
// A plain stand-in of the streaming device: nothing is sent, played or drawn. Calls succeed and
// the callbacks come back on the main thread, on the room and stream ids they were given. Rooms
// are kept in this process only, so each login sees the streams published to that room here.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZegoLiveRoom {

    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    public interface SDKContextEx extends SDKContext {
        long getLogFileSize();

        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** room id -> stream ids published in it, by every instance of this process. */
    private static final Map<String, LinkedHashSet<String>> ROOMS = new HashMap<>();
    private static final List<ZegoLiveRoom> INSTANCES = new CopyOnWriteArrayList<>();
    private static SDKContext sdkContext;
    private static String userId;
    private static String userName;

    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback2 playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePublisherCallback2 publisherCallback2;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoAudioRecordCallback2 audioRecordCallback;
    private boolean initialized;
    private String roomId;
    private final Map<Integer, String> publishing = new HashMap<>();
    private final List<String> playing = new ArrayList<>();

    public static void setSDKContext(SDKContext context) {
        sdkContext = context;
    }

    public static void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    public static boolean setConfig(String config) {
        return config != null && config.contains("=");
    }

    public static void setTestEnv(boolean test) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static void setBusinessType(int type) {
    }

    public static void requireHardwareEncoder(boolean require) {
    }

    public static void requireHardwareDecoder(boolean require) {
    }

    public boolean initSDK(long appId, byte[] signKey, final IZegoInitSDKCompletionCallback callback) {
        final int error = signKey == null ? -1 : 0;
        initialized = error == 0;
        if (initialized && !INSTANCES.contains(this)) {
            INSTANCES.add(this);
        }
        if (callback != null) {
            MAIN.post(() -> callback.onInitSDK(error));
        }
        return initialized;
    }

    public boolean loginRoom(String roomId, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomId, roomId, role, callback);
    }

    public boolean loginRoom(String roomId, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        if (roomId == null || roomId.isEmpty()) {
            return false;
        }
        if (!INSTANCES.contains(this)) {
            INSTANCES.add(this);
        }
        this.roomId = roomId;
        final ZegoStreamInfo[] streams = streamsOf(roomId);
        if (callback != null) {
            MAIN.post(() -> callback.onLoginCompletion(0, streams));
        }
        return true;
    }

    public boolean switchRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        if (this.roomId != null) {
            logoutRoom();
        }
        return loginRoom(roomId, roomName, role, callback);
    }

    public boolean logoutRoom() {
        stopPublishing();
        for (String streamId : new ArrayList<>(playing)) {
            stopPlayingStream(streamId);
        }
        roomId = null;
        return true;
    }

    public boolean startPublishing(String streamId, String title, int flag, String params) {
        return startPublishing2(streamId, title, flag, params, 0);
    }

    public boolean startPublishing2(final String streamId, String title, int flag, String params, final int channelIndex) {
        if (streamId == null || streamId.isEmpty() || roomId == null) {
            return false;
        }
        publishing.put(channelIndex, streamId);
        ZegoExternalVideoCapture.startDevice(channelIndex);
        final String room = roomId;
        synchronized (ROOMS) {
            LinkedHashSet<String> streams = ROOMS.get(room);
            if (streams == null) {
                streams = new LinkedHashSet<>();
                ROOMS.put(room, streams);
            }
            streams.add(streamId);
        }
        MAIN.post(() -> {
            if (publisherCallback != null) {
                publisherCallback.onPublishStateUpdate(0, streamId, new HashMap<>());
            }
            if (publisherCallback2 != null) {
                publisherCallback2.onSendLocalVideoFirstFrame(channelIndex);
            }
        });
        notifyOthers(room, 2001, streamId);
        return true;
    }

    public boolean stopPublishing() {
        for (Integer channel : new ArrayList<>(publishing.keySet())) {
            stopPublishing(channel);
        }
        return true;
    }

    public boolean stopPublishing(int channelIndex) {
        String streamId = publishing.remove(channelIndex);
        ZegoExternalVideoCapture.stopDevice(channelIndex);
        if (streamId != null && roomId != null) {
            synchronized (ROOMS) {
                LinkedHashSet<String> streams = ROOMS.get(roomId);
                if (streams != null) {
                    streams.remove(streamId);
                }
            }
            notifyOthers(roomId, 2002, streamId);
        }
        return true;
    }

    public boolean startPlayingStream(String streamId, View view) {
        return startPlayingStream(streamId, view, null);
    }

    public boolean startPlayingStream(final String streamId, final View view, ZegoStreamExtraPlayInfo info) {
        if (streamId == null || streamId.isEmpty()) {
            return false;
        }
        if (!playing.contains(streamId)) {
            playing.add(streamId);
        }
        MAIN.post(() -> {
            if (playerCallback == null || !playing.contains(streamId)) {
                return;
            }
            playerCallback.onPlayStateUpdate(0, streamId);
            playerCallback.onRecvRemoteAudioFirstFrame(streamId);
            if (view != null) {
                playerCallback.onRenderRemoteVideoFirstFrame(streamId);
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        return playing.remove(streamId);
    }

    public boolean addPublishTarget(String targetUrl, final String streamId, final IZegoUpdatePublishTargetCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onUpdatePublishTargetState(0, streamId));
        }
        return targetUrl != null && !targetUrl.isEmpty();
    }

    public boolean deletePublishTarget(String targetUrl, final String streamId, final IZegoUpdatePublishTargetCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onUpdatePublishTargetState(0, streamId));
        }
        return targetUrl != null && !targetUrl.isEmpty();
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback2 callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePublisherCallback2(IZegoLivePublisherCallback2 callback) {
        publisherCallback2 = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        audioRecordCallback = callback;
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return config != null;
    }

    public boolean setPublishConfig(Map<String, Object> config) {
        return setPublishConfig(config, 0);
    }

    public boolean setPublishConfig(Map<String, Object> config, int channelIndex) {
        return config != null;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        return setAVConfig(config, 0);
    }

    public boolean setAVConfig(ZegoAvConfig config, int channelIndex) {
        return config != null;
    }

    public boolean setVideoCodecId(int codecId, int channelIndex) {
        return true;
    }

    public boolean setVideoKeyFrameInterval(int seconds) {
        return seconds > 0;
    }

    public boolean setAudioBitrate(int bitrate) {
        return bitrate > 0;
    }

    public boolean setAudioChannelCount(int count) {
        return count == 1 || count == 2;
    }

    public void setRecvBufferLevelLimit(int minLevel, int maxLevel, String streamId) {
    }

    public boolean setPlayVolume(int volume) {
        return volume >= 0 && volume <= 200;
    }

    public boolean setPlayVolume(int volume, String streamId) {
        return playing.contains(streamId) && volume >= 0 && volume <= 200;
    }

    public boolean setViewMode(int mode, String streamId) {
        return playing.contains(streamId);
    }

    public boolean setCaptureVolume(int volume) {
        return volume >= 0 && volume <= 200;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public boolean enableAECWhenHeadsetDetected(boolean enable) {
        return true;
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return true;
    }

    public void setLatencyMode(int mode) {
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        return true;
    }

    public void pauseModule(int moduleType) {
    }

    public void resumeModule(int moduleType) {
    }

    public boolean setVideoMirrorMode(int mode, int channelIndex) {
        return true;
    }

    public boolean setPreviewView(View view) {
        return view != null;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean startPreview() {
        ZegoExternalVideoCapture.startDevice(0);
        return true;
    }

    private static ZegoStreamInfo[] streamsOf(String roomId) {
        synchronized (ROOMS) {
            LinkedHashSet<String> streams = ROOMS.get(roomId);
            if (streams == null) {
                return new ZegoStreamInfo[0];
            }
            ZegoStreamInfo[] infos = new ZegoStreamInfo[streams.size()];
            int i = 0;
            for (String id : streams) {
                infos[i] = new ZegoStreamInfo();
                infos[i++].streamID = id;
            }
            return infos;
        }
    }

    /** The other instances logged in to the room hear of the added (2001) or removed (2002) stream. */
    private void notifyOthers(final String room, final int type, String streamId) {
        final ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamId;
        for (final ZegoLiveRoom other : INSTANCES) {
            if (other != this && room.equals(other.roomId)) {
                MAIN.post(() -> {
                    if (other.roomCallback != null && room.equals(other.roomId)) {
                        other.roomCallback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, room);
                    }
                });
            }
        }
    }
}
