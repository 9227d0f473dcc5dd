/*
 * Translates the SDK's integer live-event codes into LiveEventType values and forwards them, with
 * the SDK's info map, to a LivePlayerCallback; stream events are ignored.
 */
package app.live;

import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;

import java.util.HashMap;

import app.model.LiveEventType;
import q6.LivePlayerCallback;

public class LiveEventAdapter implements IZegoLiveEventCallback {
    public LivePlayerCallback listener;

    public LiveEventAdapter(LivePlayerCallback livePlayerCallback) {
        this.listener = livePlayerCallback;
    }

    @Override
    public void onLiveEvent(int i, HashMap<String, String> hashMap) {
        // A null listener drops the event entirely, so nothing is forwarded.
        LivePlayerCallback callback = listener;
        if (callback != null) {
            // Codes 1, 2, 3, 4 and 6 map to retry events; any other code, for example 0 or 5,
            // falls back to PLAY_START.
            LiveEventType eventType = LiveEventType.PLAY_START;
            if (i == 1) {
                eventType = LiveEventType.RETRY_PLAY_START;
            } else if (i == 2) {
                eventType = LiveEventType.RETRY_PLAY_SUCCESS;
            } else if (i == 6) {
                eventType = LiveEventType.RETRY_PUBLISH_FAIL;
            } else if (i == 3) {
                eventType = LiveEventType.RETRY_PUBLISH_START;
            } else if (i == 4) {
                eventType = LiveEventType.RETRY_PUBLISH_SUCCESS;
            }
            callback.onLiveEvent(eventType, hashMap);
        }
    }

    @Override
    public void onStreamEvent(int event, String streamId, HashMap<String, String> info) {
    }
}
