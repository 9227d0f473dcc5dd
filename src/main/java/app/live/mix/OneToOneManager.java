/*
 * Runs a one-to-one co-host session: it switches the live room into a given room, publishes a
 * given stream and tracks the remote stream IDs, reporting additions and removals to a
 * MixerCallback. connect installs the room listener and clears the list before switching, and on
 * success reports any streams already present as added, records them, then publishes.
 * OneToOneRoomListener keeps streamIds in step with later room updates. disconnect detaches the
 * listener, stops playback of the tracked streams, stops publishing, logs out and marks the
 * service inactive. This class only stops streams from playing; it never starts playing them.
 */
package app.live.mix;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import s6.MixerCallback;
import liveservice.BaseLiveService;
import app.util.Logger2;

public class OneToOneManager {
    public MixerCallback listener;
    /**
     * The live service, used here only to mark one-to-one as inactive on disconnect.
     */
    public BaseLiveService config;
    public ZegoLiveRoom liveRoom;
    public CopyOnWriteArrayList<String> streamIds = new CopyOnWriteArrayList<>();

    public OneToOneManager(ZegoLiveRoom zegoLiveRoom, BaseLiveService config) {
        this.liveRoom = zegoLiveRoom;
        this.config = config;
    }

    /**
     * Same duplicate-free add as in LiveStreamController: an ID already in the list, or added
     * earlier in the same call, is skipped.
     */
    public final void addStreamInfos(ZegoStreamInfo[] zegoStreamInfos) {
        Logger2.debug("addStreamInfos");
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
     * Keeps scanning after a match; each match removes the first occurrence of that ID, which has
     * the same effect as one removal because the list holds no duplicates. The snapshot iterator
     * is unaffected by the removal.
     */
    public final void removeStreamInfos(ZegoStreamInfo[] zegoStreamInfos) {
        for (ZegoStreamInfo info : zegoStreamInfos) {
            Iterator<String> it = this.streamIds.iterator();
            while (it.hasNext()) {
                if (it.next().equals(info.streamID)) {
                    this.streamIds.remove(info.streamID);
                }
            }
        }
    }

    /**
     * switchRoom moves from the current room rather than logging in fresh, with roomId as both ID
     * and name. Clearing streamIds first keeps IDs from an earlier session from carrying over.
     */
    public void connect(String roomId, String streamId, MixerCallback listener) {
        this.listener = listener;
        this.streamIds.clear();
        this.liveRoom.setZegoRoomCallback(new OneToOneRoomListener());
        this.liveRoom.switchRoom(roomId, roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                Logger2.debug("一对一连麦 onLoginCompletion errorcode= " + errorCode);
                if (errorCode == 0) {
                    Logger2.debug("一对一连麦 onLoginCompletion zegoStreamInfos.length= " + zegoStreamInfos.length);
                    // An empty room skips reporting and recording but still publishes.
                    if (zegoStreamInfos.length > 0) {
                        String[] streamIds = new String[zegoStreamInfos.length];
                        for (int i = 0; i < zegoStreamInfos.length; i++) {
                            streamIds[i] = zegoStreamInfos[i].streamID;
                        }
                        // Uses the listener passed to this call, captured by the callback, not the
                        // field; the two differ only if connect is called again before this login
                        // completes.
                        MixerCallback mixerCallback = listener;
                        if (mixerCallback != null) {
                            mixerCallback.onStreamsUpdated(0, streamIds);
                        }
                        OneToOneManager.this.addStreamInfos(zegoStreamInfos);
                    }
                    // Publishing starts only after a successful switch; on an error nothing is
                    // published.
                    OneToOneManager.this.liveRoom.startPublishing(streamId, streamId, 0, "android");
                }
            }
        });
    }

    /**
     * The room listener is detached first so no onStreamsUpdated fires during teardown. The
     * service is marked inactive last.
     */
    public void disconnect() {
        Logger2.debug("停止一对一连麦");
        this.liveRoom.setZegoRoomCallback(null);
        // stopStreams reads streamIds, so it must run before the list is cleared.
        stopStreams();
        this.streamIds.clear();
        this.liveRoom.stopPublishing();
        this.liveRoom.logoutRoom();
        this.config.setOneToOneActive(false);
    }

    /**
     * Does not clear the list; disconnect does that afterward.
     */
    public final void stopStreams() {
        if (this.streamIds != null && this.streamIds.size() > 0 && this.liveRoom != null) {
            Iterator<String> it = this.streamIds.iterator();
            while (it.hasNext()) {
                this.liveRoom.stopPlayingStream(it.next());
            }
        }
    }

    public class OneToOneRoomListener implements IZegoRoomCallback {
        public OneToOneRoomListener() {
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

        // 2001: streams added (reported as 0), 2002: streams removed (reported as 1)
        @Override // com.zego.zegoliveroom.callback.IZegoRoomCallback
        public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomId) {
            // The ID array is built before the type check, so the listener gets plain IDs in the
            // same order as the SDK's array.
            String[] streamIds = new String[streams.length];
            for (int j = 0; j < streams.length; j++) {
                streamIds[j] = streams[j].streamID;
            }
            if (type == 2001) {
                // The listener is told before streamIds changes, so during the callback the list
                // still holds the earlier contents.
                if (OneToOneManager.this.listener != null) {
                    OneToOneManager.this.listener.onStreamsUpdated(0, streamIds);
                }
                OneToOneManager.this.addStreamInfos(streams);
            } else if (type == 2002) {
                if (OneToOneManager.this.listener != null) {
                    OneToOneManager.this.listener.onStreamsUpdated(1, streamIds);
                }
                OneToOneManager.this.removeStreamInfos(streams);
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
