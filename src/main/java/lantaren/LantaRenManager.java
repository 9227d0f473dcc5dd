/*
 * Runs a voice-only room on a ZegoLiveRoom. The constructor sets the user and audio options and
 * installs RoomCallback. joinRoom sets the listener, restarts sound-level monitoring, leaves the
 * current room and logs into the channel, playing the streams already there. After that,
 * RoomCallback plays added streams and stops removed ones. The monitor callbacks turn periodic
 * levels into SPEAKING and SILENCE events for the listener, per remote stream and for the local
 * capture. startPublishing builds the outgoing stream ID from the userId read at construction.
 */
package lantaren;

import android.text.TextUtils;

import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashSet;

import config.AppConfig;
import settings.LiveSettings;

import listeners.PlayEventListener;
import listeners.SpeakingState;

import t6.AudioLevelInfo;
import media.SoundState;

import app.util.Logger2;

/**
 * 语音房管理类
 */

public class LantaRenManager {

    /**
     * True while at least one remote stream is speaking. Each remote stream keeps its own state,
     * so it reports SPEAKING and SILENCE on its own transitions.
     */
    public boolean streamSpeaking = false;
    /**
     * Stream IDs currently judged speaking. Membership lets each stream report a transition only
     * once, and startSoundLevelMonitor clears it.
     */
    private final HashSet<String> speakingStreams = new HashSet<>();
    /**
     * Speaking state of the local capture, reported with the second listener argument set to true.
     */
    public boolean captureSpeaking = false;

    public ZegoLiveRoom liveRoom;

    /**
     * Sampling period in milliseconds handed to setCycle. It is read only when
     * startSoundLevelMonitor runs.
     */
    public static int cycleMs = 500;
    /**
     * A level must rise above this to start speaking and fall below it to stop. A level of exactly
     * 1.0 changes nothing.
     */
    public static float speakingThreshold = 1.0f;
    public String userId;
    public String channel;
    /**
     * Set by joinRoom. The remote-stream callback drops updates while it is null.
     */
    public PlayEventListener listener;

    public static float getSpeakingThreshold() {
        return speakingThreshold;
    }

    /**
     * initLiveRoom calls liveRoom directly, so this constructor needs a non-null room.
     */
    public LantaRenManager(ZegoLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        initLiveRoom();
    }

    /**
     * The listener is assigned before monitoring starts so the first updates reach it. Stopping
     * publishing and logging out first lets a second call switch rooms. The channel is used as
     * both room ID and room name.
     */
    public void joinRoom(String channel, final SpeakingState speakingState, PlayEventListener playEventListener) {
        this.listener = playEventListener;
        startSoundLevelMonitor();
        this.channel = channel;
        if (liveRoom != null) {
            liveRoom.stopPublishing();
            liveRoom.logoutRoom();
            Logger2.log("--既构sdk-channel->>" + this.channel);

            // A false return is only logged, and speakingState is not notified on that path.
            if (!liveRoom.loginRoom(this.channel, this.channel, 2, new IZegoLoginCompletionCallback() {
                @Override
                public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                    // The list starts empty, so onLoginResult receives an empty list on error or
                    // when the room has no streams.
                    ArrayList<String> streamIdList = new ArrayList<>();
                    if (errorCode == 0) {
                        Logger2.log("---既构sdk--流地址---onLoginCompletion-->>");

                        playStreams(streamList);
                        // Playback volume is set to 100 after the existing streams are started.
                        setPlayVolume(100);

                        if (streamList != null && streamList.length > 0) {
                            for (ZegoStreamInfo streamInfo : streamList) {
                                streamIdList.add(streamInfo.streamID);
                            }
                        }
                    } else {
                        logMessage("语音房用户既构sdk loginRoom回调异常：" + errorCode);
                    }

                    speakingState.onLoginResult(errorCode, streamIdList);
                }
            })) {
                logMessage("语音房用户既构sdk loginRoom失败");
            }
        }
    }

    /**
     * 将某路流开始播放
     * @param streamList
     */
    public final void playStreams(ZegoStreamInfo[] streamList) {
        // A null or empty list does nothing.
        if (streamList == null || streamList.length <= 0) {
            return;
        }


        for (ZegoStreamInfo infoItem : streamList) {
            String streamId = infoItem.streamID;
            // Null or empty IDs are skipped, and null is passed in place of a view. A failed start
            // is only logged, and the loop goes on with the remaining streams.
            if (!TextUtils.isEmpty(streamId)) {
                boolean startResult = liveRoom.startPlayingStream(streamId, null);// 开始播流


                Logger2.log(startResult + "---既构sdk--流地址播放结果----->>" + infoItem.streamID);
                if (!startResult) {
                    logMessage("语音房用户拉流失败，流地址：" + infoItem.streamID);
                }
            }
        }
    }

    public final void startSoundLevelMonitor() {
        Logger2.log("registerZegoSoundLevelMonitorCallback");
        // The flags and stream states are reset so that the first update after a restart can report SPEAKING again.
        streamSpeaking = false;
        // The set and flags are cleared before the callback is installed so that no state from an
        // earlier room carries over.
        speakingStreams.clear();
        captureSpeaking = false;

        ZegoSoundLevelMonitor.getInstance().start();


        ZegoSoundLevelMonitor.getInstance().setCycle(cycleMs);
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                if (listener == null) return;
                // Example with threshold 1.0: stream "a" at 3.0 reports SPEAKING and is added. At
                // 1.0 nothing happens. At 0.5 it reports SILENCE and is removed.
                for (ZegoSoundLevelInfo soundLevelInfo : zegoSoundLevelInfos) {
                    AudioLevelInfo state = new AudioLevelInfo();
                    state.soundLevel = soundLevelInfo.soundLevel;
                    state.streamId = soundLevelInfo.streamID;

                    boolean wasSpeaking = speakingStreams.contains(soundLevelInfo.streamID);
                    if (soundLevelInfo.soundLevel > getSpeakingThreshold() && !wasSpeaking) {
                        state.state = SoundState.SPEAKING;
                        listener.onSoundLevelChanged(state, false);

                        speakingStreams.add(soundLevelInfo.streamID);
                        streamSpeaking = true;
                    } else if (soundLevelInfo.soundLevel < getSpeakingThreshold() && wasSpeaking) {
                        state.state = SoundState.SILENCE;
                        listener.onSoundLevelChanged(state, false);

                        speakingStreams.remove(soundLevelInfo.streamID);
                        // The flag is recomputed from the set, so it stays true while any other
                        // stream still speaks.
                        streamSpeaking = !speakingStreams.isEmpty();
                    }


                }
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
                AudioLevelInfo state = new AudioLevelInfo();
                state.soundLevel = zegoSoundLevelInfo.soundLevel;
                state.streamId = zegoSoundLevelInfo.streamID;

                // Same rule as for remote streams, but tracked in one flag, since there is only
                // one capture source.
                if (zegoSoundLevelInfo.soundLevel > getSpeakingThreshold() && !captureSpeaking) {
                    state.state = SoundState.SPEAKING;
                    listener.onSoundLevelChanged(state, true);


                    captureSpeaking = true;

                } else if (zegoSoundLevelInfo.soundLevel < getSpeakingThreshold() && captureSpeaking) {
                    state.state = SoundState.SILENCE;
                    listener.onSoundLevelChanged(state, true);

                    captureSpeaking = false;
                }
            }

        });
    }

    public final void logMessage(String msg) {
        Logger2.log("语音房：" + msg);
    }

    /**
     * The SDK's own result is ignored, and the method always returns 0.
     */
    public final int setPlayVolume(int volume) {
        liveRoom.setPlayVolume(volume);
        return 0;
    }

    public final void initLiveRoom() {

        // Kept in a field because startPublishing appends it to the stream ID.
        userId = AppConfig.instance.getUserId();
        // Commas in the device model become dots. For example, model "A,B" and userId "42" give
        // "VT_A.B_42".
        String userName = String.format("VT_%s_%s", android.os.Build.MODEL.replaceAll(",", "."), userId);

        ZegoLiveRoom.setUser(userId, userName);

        ZegoLiveRoom.setConfig("prefer_play_ultra_source=1");

        // RoomCallback's onStreamUpdated is what keeps playback in step with streams added or
        // removed after login.
        liveRoom.setZegoRoomCallback(new RoomCallback());
        //设置不开视频
        liveRoom.enableCamera(false);
        liveRoom.enableMic(true);
        //收麦克风最大音量
        liveRoom.setCaptureVolume(100);
        //自动增益，开
        liveRoom.enableAGC(true);
        //消除噪声，开
        liveRoom.enableNoiseSuppress(true);
    }

    public void startPublishing(String streamKey) {
        ZegoAvConfig config = new ZegoAvConfig(1);
        // Video bitrate and frame rate are set on the config although the camera is disabled in
        // initLiveRoom.
        config.setVideoBitrate(400000);
        config.setVideoFPS(15);
        if (liveRoom != null) {
            liveRoom.setAVConfig(config);
            // Example: streamKey "room1" and userId "42" give "room1_42". It is stored in
            // LiveSettings so other code can read it. Nothing happens if liveRoom is null.
            String streamId = streamKey + "_" + userId;
            LiveSettings.publishStreamId = streamId;
            // The same ID is passed as both the stream ID and the second argument.
            liveRoom.startPublishing(streamId, streamId, 0, "android");

        }
    }

    /**
     * 停止推流
     */
    public void stopPublishing() {
        if (liveRoom != null) {
            liveRoom.stopPublishing();
        }
    }


    /**
     * Only onStreamUpdated acts. Every other room event is accepted and ignored.
     */
    public class RoomCallback implements IZegoRoomCallback {

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {

        }

        @Override
        public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {

        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {

        }

        @Override
        public void onReconnect(int errorCode, String roomId) {

        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            Logger2.log(type + "--既构sdk---流地址--onStreamUpdated->>" + streamList.length);
            // Any type other than 2001 or 2002 is only logged.
            if (type == 2001) { // 新增流
                playStreams(streamList);
            } else if (type == 2002) {
                if (streamList.length > 0) {
                    // Each listed stream is stopped by its ID. speakingStreams is not changed
                    // here.
                    for (ZegoStreamInfo liveRoomport : streamList) {
                        liveRoom.stopPlayingStream(liveRoomport.streamID);
                    }
                }
            }

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo info, String roomId) {
        }

        @Override
        public void onTokenWillExpired(String roomId, int remainTimeInSecond) {

        }

        @Override
        public void onFatalError(int errorCode) {

        }

        @Override
        public void onNetworkQuality(String reportedUserId, int txQuality, int rxQuality) {

        }
    }

}
