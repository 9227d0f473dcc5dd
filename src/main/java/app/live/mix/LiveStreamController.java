/*
 * Runs one audio live-room session: it joins a room, optionally publishes its own stream, plays
 * the remote streams and keeps a server-side mix of its own stream plus all remote streams pushed
 * to the CDN target from LiveSettings. setConfig must run before joinRoom, because applyAvConfig
 * reads config and mixStreams and stopPlaying use mixer and mixConfig. A successful login starts
 * recording, sets loggedIn, publishes if the service asks for it, records the remote stream IDs
 * and rebuilds the mix. SessionRoomListener then keeps streamIds in step with the room and
 * re-mixes. Remote streams start playing only from the mix callback after a successful mix update,
 * while the sound-level monitor turns level samples into SPEAKING and SILENCE events for the
 * PlayEventListener.
 */
package app.live.mix;

import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import listeners.PlayEventListener;
import t6.AudioConfig;
import t6.AudioLevelInfo;
import media.SoundState;
import liveservice.BaseLiveService;
import settings.LiveSettings;
import u6.IdEncoder;
import app.util.Logger2;

public class LiveStreamController {
    /**
     * Static, so every controller shares it; it is passed to the monitor's setCycle each time
     * monitoring starts.
     */
    public static int soundLevelCycle = 500;
    /**
     * Static and overwritten from LiveSettings.soundThreshold by every constructor, so the most
     * recently built controller sets it for all of them.
     */
    public static float soundLevelThreshold = 1.0f;
    public PlayEventListener callback;
    public AudioConfig config;
    public ZegoLiveRoom liveRoom;
    /**
     * Set true only by a successful login and false only by stopPlaying; startPublishing checks
     * it.
     */
    public boolean loggedIn;
    public ZegoMixStreamConfig mixConfig = null;
    public ZegoStreamMixer mixer = null;
    /**
     * Set by startPublishing; stopPublishing calls the SDK stop only while it is true.
     */
    public boolean publishing;
    public String roomId;
    /**
     * Remote stream IDs with no duplicates, in arrival order; that order fixes each stream's place
     * after the own stream in the mix input list.
     */
    public CopyOnWriteArrayList<String> streamIds = new CopyOnWriteArrayList<>();
    public boolean speakingCapture = false;
    /**
     * IDs of remote streams whose last crossing was upward; entries leave only on a
     * below-threshold sample for that ID or when the monitor starts or stops.
     */
    private final CopyOnWriteArraySet<String> speakingStreams = new CopyOnWriteArraySet<>();
    /**
     * Speaking state of the local capture, kept apart from the per-stream remote states.
     */
    public boolean speakingUpdate = false;
    public BaseLiveService service;

    /**
     * The second parameter is the live service, queried for auto-publish; mixer and mixConfig stay
     * null until setConfig runs.
     */
    public LiveStreamController(ZegoLiveRoom liveRoom, BaseLiveService config) {
        this.liveRoom = liveRoom;
        this.service = config;
        soundLevelThreshold = LiveSettings.soundThreshold;
    }

    /**
     * Each call replaces the mixer and mix config with new ones. Channels, fps, audio bitrate and
     * size come from AudioConfig; video bitrate, rate-control mode, background, audio config and
     * the sound-level flag are fixed. Input and output lists are left for mixStreams to fill.
     */
    public void setConfig(AudioConfig config) {
        this.config = config;
        this.mixer = new ZegoStreamMixer();
        ZegoMixStreamConfig cfg = new ZegoMixStreamConfig();
        this.mixConfig = cfg;
        cfg.channels = config.getChannels();
        this.mixConfig.outputBitrate = 300000;
        this.mixConfig.outputFps = config.getFps();
        this.mixConfig.outputAudioBitrate = config.getAudioBitrate();
        this.mixConfig.outputRateControlMode = 0;
        this.mixConfig.outputWidth = config.getWidth();
        this.mixConfig.outputHeight = config.getHeight();
        this.mixConfig.outputBackgroundImage = "preset-id://YOUR_APP_ID_live_sample_audio_mai_bg.jpg";
        this.mixConfig.outputAudioConfig = 1;
        this.mixConfig.withSoundLevel = false;
    }

    /**
     * Monitoring starts and the room callback is installed before login, so stream updates and
     * levels arriving during the session are handled. The roomId is used as both room ID and room
     * name. On a nonzero login error the completion callback does nothing, so no recording,
     * publishing or mix starts.
     */
    public void joinRoom(String roomId, PlayEventListener callback) {
        this.roomId = roomId;
        this.callback = callback;
        startSoundLevelMonitor();
        applyAvConfig();
        Map<String, Object> config = new HashMap<>();
        config.put("publish_cdn_target", LiveSettings.streamOptions.getCdnTarget());
        this.liveRoom.setPublishConfig(config);
        this.liveRoom.setZegoRoomCallback(new SessionRoomListener());
        this.liveRoom.setCaptureVolume(100);
        this.liveRoom.loginRoom(roomId, roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (errorCode == 0) {
                    LiveStreamController.this.startAudioRecord();
                    LiveStreamController.this.loggedIn = true;
                    // Publishing comes before mixStreams so that LiveSettings.publishStreamId
                    // already holds the new ID when mix input 0 is built; without auto-publish,
                    // input 0 takes whatever that setting already holds.
                    if (service.isAutoPublish()) {
                        LiveStreamController.this.startPublishing();
                    }
                    LiveStreamController.this.addStreamInfos(zegoStreamInfos);
                    LiveStreamController.this.mixStreams();
                }
            }
        });
    }

    /**
     * stopPlaying logs out, clears streamIds and stops publishing; joinRoom then logs in again
     * with the saved roomId and callback and restarts monitoring, which resets all speaking state.
     * A prior joinRoom is needed so those fields are set.
     */
    public void rejoinRoom() {
        stopPlaying();
        joinRoom(this.roomId, this.callback);
    }

    /**
     * Needs setConfig first, since config is read here. The video bitrate from the preset is
     * overridden by a fixed 300000.
     */
    public void applyAvConfig() {
        this.liveRoom.setAudioBitrate(this.config.getAudioBitrate());
        this.liveRoom.setAudioChannelCount(this.config.getChannels());
        this.liveRoom.setVideoKeyFrameInterval(this.config.getKeyFrameInterval());
        ZegoAvConfig avConfig = new ZegoAvConfig(this.config.getAvConfigPreset());
        avConfig.setVideoBitrate(300000);
        this.liveRoom.setAVConfig(avConfig);
    }

    /**
     * Checks only the flag set by a successful login. stopPlaying sets it back to false on logout.
     */
    public void startPublishing() {
        if (this.loggedIn) {
            // A new ID is made on every publish and stored globally so mixStreams can place it
            // first in the mix inputs.
            String streamId = IdEncoder.newStreamId();
            LiveSettings.publishStreamId = streamId;
            this.liveRoom.startPublishing(streamId, streamId, 0, "android");
            this.publishing = true;
            return;
        }
        Logger2.error("occupy error,not login room");
    }

    /**
     * The room callback is removed first so no stream update re-mixes or restarts playback during
     * teardown.
     */
    public void stopSession() {
        this.liveRoom.setZegoRoomCallback(null);
        stopSoundLevelMonitor();
        stopPlaying();
    }

    /**
     * Runs on each successful login with fixed 44100 Hz mono settings; it does nothing when
     * liveRoom is null.
     */
    public final void startAudioRecord() {
        if (this.liveRoom != null) {
            ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
            config.mask = 4;
            config.sampleRate = 44100;
            config.channels = 1;
            this.liveRoom.enableSelectedAudioRecord(config);
        }
    }

    public void stopPublishing() {
        if (this.publishing) {
            this.liveRoom.stopPublishing();
        }
        // Cleared even when nothing was published, so repeated calls are harmless.
        this.publishing = false;
    }

    /**
     * Order of teardown: stop each remote stream, send an empty-input mix to the same target,
     * forget the IDs, stop publishing, log out and clear loggedIn. It needs setConfig to have run,
     * as mixer and mixConfig are used.
     */
    public final void stopPlaying() {
        if (this.streamIds.size() > 0) {
            Iterator<String> it = this.streamIds.iterator();
            while (it.hasNext()) {
                this.liveRoom.stopPlayingStream(it.next());
            }
        }
        // Clear the mix inputs so the mixed output stops
        this.mixConfig.inputStreamList = new ZegoMixStreamInfo[0];
        this.mixer.mixStreamEx(this.mixConfig, LiveSettings.streamOptions.getCdnTarget());
        this.streamIds.clear();
        stopPublishing();
        this.liveRoom.logoutRoom();
        this.loggedIn = false;
    }

    /**
     * Rebuilds the full mix input from scratch: with publishStreamId p and streamIds [a, b], the
     * inputs are [p, a, b] and the single output is a URL to the CDN target. Each call replaces
     * the mixer callback.
     */
    public final void mixStreams() {
        ZegoMixStreamInfo[] infos = new ZegoMixStreamInfo[(this.streamIds.size() + 1)];
        ZegoMixStreamInfo mainStream = new ZegoMixStreamInfo();
        mainStream.streamID = LiveSettings.publishStreamId;
        infos[0] = mainStream;
        for (int i = 0; i < this.streamIds.size(); i++) {
            ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = this.streamIds.get(i);
            infos[i + 1] = mixStreamInfo;
        }
        this.mixConfig.inputStreamList = infos;
        ZegoMixStreamOutput output = new ZegoMixStreamOutput();
        output.isUrl = true;
        output.target = LiveSettings.streamOptions.getCdnTarget();
        this.mixConfig.outputList = new ZegoMixStreamOutput[]{output};
        this.mixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorCode, String taskId, ZegoMixStreamResultEx data) {
                // On success it calls startPlayingStream for every ID in streamIds at callback
                // time, including streams started by earlier mixes; on an error nothing is played.
                if (errorCode == 0) {
                    Iterator it = LiveStreamController.this.streamIds.iterator();
                    while (it.hasNext()) {
                        LiveStreamController.this.liveRoom.startPlayingStream((String) it.next(), null);
                    }
                }
            }
        });
        this.mixer.mixStreamEx(this.mixConfig, LiveSettings.streamOptions.getCdnTarget());
    }

    /**
     * Speaking state is reset so that the first above-threshold sample after a start sends
     * SPEAKING. The monitor is a shared singleton, so setCallback replaces any callback set
     * earlier.
     */
    public final void startSoundLevelMonitor() {
        Logger2.debug("registerZegoSoundLevelMonitorCallback");
        this.speakingCapture = false;
        this.speakingUpdate = false;
        this.speakingStreams.clear();
        ZegoSoundLevelMonitor.getInstance().start();
        ZegoSoundLevelMonitor.getInstance().setCycle(soundLevelCycle);
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
            @Override // com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {
                // Remote levels are tracked per stream and report false, and only crossings are sent.
                // With threshold 1.0, levels 0.5, 3, 4, 0.2 give SPEAKING at 3 and SILENCE at 0.2.
                // A level equal to the threshold changes nothing.
                if (LiveStreamController.this.callback != null) {
                    for (ZegoSoundLevelInfo info : soundLevelInfos) {
                        AudioLevelInfo audioLevelInfo = new AudioLevelInfo();
                        audioLevelInfo.soundLevel = info.soundLevel;
                        audioLevelInfo.streamId = info.streamID;
                        // Each remote stream keeps its own state; speakingCapture is true while any
                        // remote stream is speaking.
                        boolean streamSpeaking = LiveStreamController.this.speakingStreams.contains(info.streamID);
                        if (info.soundLevel > soundLevelThreshold && !streamSpeaking) {
                            audioLevelInfo.state = SoundState.SPEAKING;
                            LiveStreamController.this.callback.onSoundLevelChanged(audioLevelInfo, false);
                            LiveStreamController.this.speakingStreams.add(info.streamID);
                        } else if (info.soundLevel < soundLevelThreshold && streamSpeaking) {
                            audioLevelInfo.state = SoundState.SILENCE;
                            LiveStreamController.this.callback.onSoundLevelChanged(audioLevelInfo, false);
                            LiveStreamController.this.speakingStreams.remove(info.streamID);
                        }
                        // Recomputed after each sample, so a stream that leaves the room while
                        // speaking keeps this true until the monitor restarts or a low sample for
                        // its ID arrives.
                        LiveStreamController.this.speakingCapture = !LiveStreamController.this.speakingStreams.isEmpty();
                    }
                }
            }

            @Override // com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo) {
                if (LiveStreamController.this.callback != null) {
                    AudioLevelInfo audioLevelInfo = new AudioLevelInfo();
                    audioLevelInfo.soundLevel = soundLevelInfo.soundLevel;
                    audioLevelInfo.streamId = soundLevelInfo.streamID;
                    if (soundLevelInfo.soundLevel > soundLevelThreshold && !LiveStreamController.this.speakingUpdate) {
                        audioLevelInfo.state = SoundState.SPEAKING;
                        LiveStreamController.this.callback.onSoundLevelChanged(audioLevelInfo, true);
                        LiveStreamController.this.speakingUpdate = true;
                    } else if (soundLevelInfo.soundLevel < soundLevelThreshold && LiveStreamController.this.speakingUpdate) {
                        audioLevelInfo.state = SoundState.SILENCE;
                        LiveStreamController.this.callback.onSoundLevelChanged(audioLevelInfo, true);
                        LiveStreamController.this.speakingUpdate = false;
                    }
                }
            }
        });
    }

    /**
     * The callback is detached before the monitor stops; then all speaking state is cleared so the
     * next start begins from silence.
     */
    public final void stopSoundLevelMonitor() {
        Logger2.debug("unregisterZegoSoundLevelMonitorCallback: ");
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        this.speakingCapture = false;
        this.speakingStreams.clear();
        this.speakingUpdate = false;
    }

    /**
     * Each incoming ID is scanned against the current list and added only if absent; with
     * streamIds [a] and input [a, b, b], the result is [a, b], since the second b sees the b just
     * added.
     */
    public final void addStreamInfos(ZegoStreamInfo[] zegoStreamInfos) {
        boolean exist;
        for (ZegoStreamInfo info : zegoStreamInfos) {
            Iterator<String> it = this.streamIds.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().equals(info.streamID)) {
                        exist = true;
                        break;
                    }
                } else {
                    exist = false;
                    break;
                }
            }
            if (!exist) {
                this.streamIds.add(info.streamID);
            }
        }
    }

    /**
     * Removes the first match for each incoming ID and stops scanning, which suffices because
     * addStreamInfos never stores duplicates. The copy-on-write iterator works on a snapshot, so
     * removing during iteration does not disturb it.
     */
    public final void removeStreamInfos(ZegoStreamInfo[] zegoStreamInfos) {
        for (ZegoStreamInfo info : zegoStreamInfos) {
            Iterator<String> it = this.streamIds.iterator();
            while (true) {
                if (it.hasNext()) {
                    String existId = it.next();
                    if (info.streamID.equals(existId)) {
                        this.streamIds.remove(existId);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Only stream updates are acted on; every other room event is ignored.
     */
    public class SessionRoomListener implements IZegoRoomCallback {
        public SessionRoomListener() {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onDisconnect(int errorCode, String roomId) {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onReconnect(int errorCode, String roomId) {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onTempBroken(int errorCode, String roomId) {
        }

        // 2001: streams added, 2002: streams removed
        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
            if (type == 2001) {
                LiveStreamController.this.addStreamInfos(zegoStreamInfos);
                // The re-mix includes the new IDs, and its success callback is what starts playing
                // them.
                LiveStreamController.this.mixStreams();
            } else if (type == 2002) {
                // Removed streams stop playing before they leave streamIds and the mix is rebuilt
                // without them.
                if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                    for (ZegoStreamInfo info : zegoStreamInfos) {
                        LiveStreamController.this.liveRoom.stopPlayingStream(info.streamID);
                    }
                }
                LiveStreamController.this.removeStreamInfos(zegoStreamInfos);
                LiveStreamController.this.mixStreams();
            }
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onTokenWillExpired(String roomId, int expireSeconds) {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onFatalError(int errorCode) {
        }

        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
        }
    }
}
