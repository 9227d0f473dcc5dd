package listener;

import app.model.StreamUpdate;

/** 直播房间回调 */
public interface RoomCallback {
    void onKickOut(int reason, String roomId, String customReason);

    void onStreamUpdate(StreamUpdate update, String[] streamIds, String roomId);
}
