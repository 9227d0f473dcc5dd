/*
 * Keeps one lazily created live engine and a map from stream id to per-stream PlayerCallback
 * listeners. The engine is configured with the current user's id and RTC token. Its single
 * callback routes stream events to the listener registered for that stream and posts audio levels
 * on EventBus. getEngine creates both on first use, and resetEngine rebuilds them, dropping every
 * registered listener.
 */
package app.util;

import java.util.HashMap;

import app.chatroom2.StreamInfo;

import stream.StreamType;

import live.LiveConfig;
import app.player.PlayerCallback;

import r6.RtcJoinConfig;

import t6.AudioLevelInfo;

import camera.CameraSource;
import org.greenrobot.eventbus.EventBus;

/**
 * Lazily created engine holder.
 */
public abstract class RtcEngineHolder {
    public static LiveConfig engine;
    /**
     * Raw map keyed by stream id with PlayerCallback values. It is replaced, not cleared, whenever
     * the engine is created again.
     */
    public static HashMap listeners;

    public static HashMap getListeners() {
        return listeners;
    }

    public static LiveConfig getEngine() {
        // The map and the engine are created together on first use, so getListeners returns null
        // before then.
        if (engine == null) {
            listeners = new HashMap();
            initEngine();
        }
        return engine;
    }

    public static void initEngine() {
        engine = createEngine();
    }

    public static LiveConfig createEngine() {
        String userId = AppPrefs.getUserIdString();
        // The engine object comes from the camera source's provider, and this method only sets its
        // join configuration and callback.
        LiveConfig engine = CameraSource.getInstance().getEngineProvider().getEngine();
        RtcJoinConfig rtcJoinConfig = new RtcJoinConfig();
        rtcJoinConfig.setTestMode(false);
        rtcJoinConfig.setUserId(userId + "");
        rtcJoinConfig.setToken(AppPrefs.getCurrentUser().getRtcToken());
        engine.setJoinConfig(rtcJoinConfig);
        engine.setCallback(new PlayerCallback() {

            @Override
            public String getStreamPrefix(StreamType type) {
                // Default prefix, replaced for the anchor video link and audio house stream types.
                String prefix = "talrivan_";
                switch (type) {
                    case SJPushStreamType_AnchorVideoLink:
                        prefix = "haixiu_pk_";
                        break;
                    case SJPushStreamType_AudioHouse:
                        prefix = "audio_chat_";
                        break;
                }
                return prefix;
            }



            @Override
            public void onRenderRemoteVideoFirstFrame(String streamId) {
                // Events for a stream with no registered listener are dropped.
                if (getListeners().get(streamId) != null) {
                    ((PlayerCallback) getListeners().get(streamId)).onRenderRemoteVideoFirstFrame(streamId);

                }
            }


            //这个也是检测说话音量用的
            @Override
            public void onAudioLevel(AudioLevelInfo audioLevelInfo) {
                // A level of exactly 1.0 posts nothing. Above 1.0 posts a true StreamInfo and
                // below posts a false one, each with the stream id.
                if (audioLevelInfo.soundLevel > 1.0) {
                    EventBus.getDefault().post(new StreamInfo(true, audioLevelInfo.streamId));
                } else if (audioLevelInfo.soundLevel < 1.0) {
                    EventBus.getDefault().post(new StreamInfo(false, audioLevelInfo.streamId));
                }
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onStatusChanged(String streamId, int type, int status) {
                if (getListeners().get(streamId) != null) {
                    ((PlayerCallback) getListeners().get(streamId)).onStatusChanged(streamId, type, status);
                }
            }

            @Override
            public void onError(String streamId, int errorStatus) {
                if (getListeners().get(streamId) != null) {
                    ((PlayerCallback) getListeners().get(streamId)).onError(streamId, errorStatus);
                }
            }

            @Override
            public void onStreamStarted(String streamId) {
                if (getListeners().get(streamId) != null) {
                    ((PlayerCallback) getListeners().get(streamId)).onStreamStarted(streamId);
                }
            }
        });
        return engine;
    }

    /**
     * Rebuilds only once an engine exists and otherwise does nothing, leaving first creation to
     * getEngine.
     */
    public static void resetEngine() {
        if (engine != null) {
            listeners = new HashMap();
            initEngine();
        }
    }
}
