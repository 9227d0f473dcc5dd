/*
 * Turns a push message stored on ShowSelfApp into an action when dispatchPendingMessage is called
 * with a HomeActivity. Call messages are parsed into VoiceChatInfoBean and passed to
 * checkCallState, which sends a GET check request whose reply CheckOrderObserver handles. Offline
 * chat messages open the chat screen directly. ShowSelfApp.lastPushExt and pushMessage hold the
 * pending push, and are cleared either here or by the observer.
 */
package app.voicechat;

import android.text.TextUtils;

import com.alsania.im.bean.CustomerMsgBean;
import com.alsania.im.bean.SendMsgBean;
import com.alsania.im.bean.VoiceChatInfoBean;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ShowSelfApp;
import com.taltatec.request.RequestManager;

import java.util.Arrays;

import params.EmptyParams;

import app.util.JsonUtils;

public final class VoiceChatHelper {

    /**
     * Stateless singleton; the static dispatchPendingMessage reaches checkCallState through it.
     */
    public static final VoiceChatHelper INSTANCE = new VoiceChatHelper();

    /**
     * Does nothing unless both lastPushExt is non-empty and a push message is stored. Call types
     * that send a check request leave the stored push in place for CheckOrderObserver to clear;
     * all other cases clear it here.
     */
    public static final void dispatchPendingMessage(HomeActivity context, String lastPushExt) {
        if (TextUtils.isEmpty(lastPushExt)) {
            return;
        }
        CustomerMsgBean tempMessage = ShowSelfApp.pushMessage;
        if (tempMessage == null) {
            return;
        }
        // 502: audio call, 503: video call, 900: offline chat message
        switch (tempMessage.getType()) {
            case 502: {
                // A null parse result or missing caller info drops the push instead of checking
                // it.
                VoiceChatInfoBean acceptInfo = JsonUtils.parseJsonOrNull(
                        tempMessage.getData(), VoiceChatInfoBean.class);
                if (acceptInfo != null && acceptInfo.getFromUserInfo() != null) {
                    // The bizId becomes the id in the check URL, and true selects the audio path.
                    INSTANCE.checkCallState(context, acceptInfo, acceptInfo.getBizId(), true);
                } else {
                    ShowSelfApp.lastPushExt = "";
                    ShowSelfApp.pushMessage = null;
                }
                break;
            }
            case 503: {
                VoiceChatInfoBean cancelInfo = JsonUtils.parseJsonOrNull(
                        tempMessage.getData(), VoiceChatInfoBean.class);
                if (cancelInfo != null && cancelInfo.getFromUserInfo() != null) {
                    // false selects the video check URL.
                    INSTANCE.checkCallState(context, cancelInfo, cancelInfo.getBizId(), false);
                } else {
                    ShowSelfApp.lastPushExt = "";
                    ShowSelfApp.pushMessage = null;
                }
                break;
            }
            case 900: {
                SendMsgBean.SendMsgOfflineBean sendMsg = JsonUtils.parseJsonOrNull(
                        tempMessage.getData(), SendMsgBean.SendMsgOfflineBean.class);
                // The chat opens only if the data parses, but the push is cleared either way.
                if (sendMsg != null) {
                    ChatNewActivity.Companion.open(
                            context, sendMsg.getSenderId(),
                            sendMsg.getConversationId(), false);
                }
                ShowSelfApp.lastPushExt = "";
                ShowSelfApp.pushMessage = null;
                break;
            }
            default: {
                ShowSelfApp.lastPushExt = "";
                ShowSelfApp.pushMessage = null;
                break;
            }
        }
    }

    public final void checkCallState(HomeActivity activity, VoiceChatInfoBean bean, int mode, boolean hasOrder) {
        VoiceChatInfoBean.Inner fromUserInfo = null;
        if (bean != null) {
            fromUserInfo = bean.getFromUserInfo();
        }
        // Without caller info no request is sent, and the stored push is left as it was.
        if (fromUserInfo == null) {
            return;
        }
        String url;
        if (hasOrder) {
            // The flag picks the audio or video path and the mode fills the path segment;
            // Arrays.copyOf only wraps the single argument for the varargs call. Example: mode 42
            // with true gives v2/social/audio/42/check?action=1.
            url = String.format("v2/social/audio/%s/check?action=1", Arrays.copyOf(new Object[]{String.valueOf(mode)}, 1));
        } else {
            url = String.format("v2/social/video/%s/check?action=1", Arrays.copyOf(new Object[]{String.valueOf(mode)}, 1));
        }
        // The flag reaches CheckOrderObserver as isAudio, together with the bean and caller info
        // it needs to start the chat.
        RequestManager.sendJavaGetRequest(url, EmptyParams.create(), activity).subscribe(new CheckOrderObserver(hasOrder, bean, fromUserInfo));
    }
}
