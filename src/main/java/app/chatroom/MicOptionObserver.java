/*
 * Receives the result of a seat action posted by RoomMicManager.micOption. A nonzero code shows
 * the server message as a toast. Code 0 posts an EventBus event asking the profile dialog to
 * refresh.
 */
package app.chatroom;

import com.alsania.utils.Utils;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import live.room.events.ProfileDialogEvent;

import org.greenrobot.eventbus.EventBus;
public final class MicOptionObserver extends ResponseObserver {
    @Override // com.taltatec.resp.ResponseObserver
    public void onResponseFinish(int code, String message, BaseResp resp) {
        if (code != 0) {
            Utils.showToastDefault(message);
            return;
        }
        EventBus.getDefault().post(new ProfileDialogEvent(ProfileDialogEvent.Type.REFRESH_PROFILE_DIALOG, null));
    }
}
