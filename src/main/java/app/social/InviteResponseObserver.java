/*
 * Handles the reply to a skill invite. A non-zero code shows the server message; otherwise a sent
 * toast appears and the reply data is read for a room to open. Only when both roomId and
 * socialGameId are non-zero does it record a tracking event, post a navigation event to the chat
 * target and enter that room from the top activity.
 */
package app.social;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import live.room.events.NavigationEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import tracking2.TrackingEvents;

public final class InviteResponseObserver extends ResponseObserver {
    @Override
    public void onResponseFinish(int code, String message, BaseResp baseResp) {
        try {
            if (code != 0) {
                Utils.showToastDefault(message);
                return;
            }
            Utils.showToastDefault("您的邀请已发送！");
            // An absent reply or null data is parsed as an empty object, so both ids read as 0 and
            // no room is entered.
            String json = "{}";
            if (baseResp != null) {
                String data = baseResp.data;
                if (data != null) {
                    json = data;
                }
            }
            final JSONObject jsonObject = new JSONObject(json);
            final int optInt = jsonObject.optInt("roomId", 0);
            final long optLong = jsonObject.optLong("socialGameId", 0L);
            if (optInt != 0 && optLong != 0L) {
                TrackingEvents.trackLantaRenInviteClick();
                EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationTarget.Chat));
                RoomEnterHelper.startPushStreamRoomInternal(BaseActivity.getTopBaseActivity(), optInt, 0, 1, optLong);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as a JSONException) unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
