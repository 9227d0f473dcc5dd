/*
 * Keeps one shared RTC engine and the room it last joined in static fields, and moves it through a
 * room cycle. The init method creates the engine when needed and, for a non-push call to a new
 * room, calls pushStream for that room with a callback; a success code there posts RoomEvent(1),
 * and updateRoomId then records the room only while a request is pending. switchRoom and
 * finishLiveShow destroy the room, drop the engine and reset the room to 0, so the next init
 * builds a new engine. Mute state lives in isMute and is applied as play volume 0 or 100.
 */
package app.chatroom2;

import android.util.Log;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import live.LiveConfig;

import app.util.RtcEngineHolder;

public final class AudienceRtcManager {
    /**
     * Null until the init method creates it, and null again after switchRoom or finishLiveShow;
     * each method checks it for null before using it.
     */
    public static LiveConfig rtcEngine;
    /**
     * Room last accepted through updateRoomId; 0 means none, and both teardown methods reset it to
     * 0.
     */
    public static int nowRoomId;
    /**
     * Set while a room request is outstanding; only updateRoomId turns it into a room id, and
     * init, switchRoom and finishLiveShow clear it.
     */
    public static boolean pendingRoomSwitch;
    public static boolean isMute;
    public static final AudienceRtcManager INSTANCE = new AudienceRtcManager();

    /**
     * Only code 0 posts a RoomEvent of type 1 on the default EventBus; any other code is ignored
     * and the list is never read.
     */
    public static final void onLoginCallback(int code, ArrayList list) {
        if (code == 0) {
            EventBus.getDefault().post(new RoomEvent(1));
        }
    }

    public final void switchRoom() {
        StringBuilder builder = new StringBuilder();
        builder.append("audienceRTCManager = ");
        LiveConfig engine = rtcEngine;
        builder.append(engine == null ? 0 : engine.hashCode());
        builder.append(" switchRoom: ");
        Log.e("ChatRoomPullInstance", builder.toString());
        // Clearing nowRoomId lets a later init for the same room id send the request again,
        // because init only requests a room whose id differs from nowRoomId.
        nowRoomId = 0;
        LiveConfig current = rtcEngine;
        if (current != null) {
            current.destroyRoom();
        }
        pendingRoomSwitch = false;
        rtcEngine = null;
    }

    public final void finishLiveShow() {
        StringBuilder builder = new StringBuilder();
        builder.append("audienceRTCManager = ");
        LiveConfig engine = rtcEngine;
        builder.append(engine == null ? 0 : engine.hashCode());
        builder.append(" finishLiveShow: ");
        Log.e("ChatRoomPullInstance", builder.toString());
        nowRoomId = 0;
        // Unlike switchRoom, stops publishing before destroying the room.
        LiveConfig publisher = rtcEngine;
        if (publisher != null) {
            publisher.stopPublishing();
        }
        LiveConfig current = rtcEngine;
        if (current != null) {
            current.destroyRoom();
        }
        pendingRoomSwitch = false;
        rtcEngine = null;
    }

    public final void initZegoRtc(int roomId, boolean isPush) {
        Log.e("ChatRoomPullInstance", "initZegoRTC: roomId = " + roomId + ", isPush = " + isPush + ", nowRoomId = " + nowRoomId);
        // Clearing the flag first means a request from an earlier call no longer counts once a new
        // init starts. Example: nowRoomId 0, roomId 1234 and isPush false send a request for
        // "1234"; with isPush true, or with roomId equal to nowRoomId, only the engine is ensured.
        pendingRoomSwitch = false;
        if (rtcEngine == null) {
            rtcEngine = RtcEngineHolder.createEngine();
        }
        if (!isPush && nowRoomId != roomId) {
            pendingRoomSwitch = true;
            String roomIdText = String.valueOf(roomId);
            LiveConfig engine = rtcEngine;
            if (engine != null) {
                engine.pushStream(roomIdText, (code, list) -> {
                    onLoginCallback(code, list);
                });
            }
        }
    }

    public final boolean getMute() {
        return isMute;
    }

    /**
     * Accepts an id only once per pending request and only while an engine exists; any other call
     * leaves nowRoomId unchanged.
     */
    public final void updateRoomId(int roomId) {
        if (pendingRoomSwitch && rtcEngine != null) {
            pendingRoomSwitch = false;
            nowRoomId = roomId;
        }
    }

    /**
     * Stores the flag only; the engine volume changes only through applyMute.
     */
    public final void setMute(boolean mute) {
        isMute = mute;
    }

    public final void applyMute(boolean mute) {
        isMute = mute;
        StringBuilder builder = new StringBuilder();
        builder.append("audienceRTCManager = ");
        LiveConfig engine = rtcEngine;
        int engineHash = 0;
        if (engine != null) {
            engineHash = engine.hashCode();
        }
        builder.append(engineHash);
        builder.append(" setMute: isMute = ");
        builder.append(mute);
        Log.e("ChatRoomPullInstance", builder.toString());
        // Muting sets play volume 0 and unmuting sets 100; with no engine only the flag changes,
        // and init does not apply the flag to a newly created engine.
        if (mute) {
            LiveConfig mutedEngine = rtcEngine;
            if (mutedEngine != null) {
                mutedEngine.setPlayVolume(0);
            }
        } else {
            LiveConfig unmutedEngine = rtcEngine;
            if (unmutedEngine != null) {
                unmutedEngine.setPlayVolume(100);
            }
        }
    }

    public final void startZegoPublish() {
        StringBuilder builder = new StringBuilder();
        builder.append("audienceRTCManager = ");
        LiveConfig engine = rtcEngine;
        builder.append(engine == null ? 0 : engine.hashCode());
        builder.append(" startZegoPublish: ");
        Log.e("ChatRoomPullInstance", builder.toString());
        LiveConfig publisher = rtcEngine;
        if (publisher != null) {
            // Publishes under nowRoomId as text, which stays 0 unless updateRoomId ran after a
            // login. The engine's log(String) is the voice-room publish (LiveStreamManager).
            publisher.log(String.valueOf(nowRoomId));
        }
    }

    public final void stopZegoPublish() {
        StringBuilder builder = new StringBuilder();
        builder.append("audienceRTCManager = ");
        LiveConfig engine = rtcEngine;
        builder.append(engine == null ? 0 : engine.hashCode());
        builder.append(" stopZegoPublish: ");
        Log.e("ChatRoomPullInstance", builder.toString());
        LiveConfig publisher = rtcEngine;
        if (publisher != null) {
            publisher.stopPublishing();
        }
    }
}
