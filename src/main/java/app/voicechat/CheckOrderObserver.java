/*
 * Handles the reply to the call-state check sent by VoiceChatHelper.checkCallState. On an error
 * code it shows the message and clears ShowSelfApp.lastPushExt and pushMessage. Otherwise it
 * passes the stored call info to IMManager when the reply data contains true, and clears the same
 * fields when it does not.
 */
package app.voicechat;

import app.im.IMManager;

import com.alsania.im.bean.VoiceChatInfoBean;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import kotlin.text.StringsKt;

public final class CheckOrderObserver extends ResponseObserver {

    public final boolean isAudio;

    public final VoiceChatInfoBean bean;

    public final VoiceChatInfoBean.Inner fromUserInfo;

    public CheckOrderObserver(boolean isAudio, VoiceChatInfoBean bean, VoiceChatInfoBean.Inner fromUserInfo) {
        super();
        this.isAudio = isAudio;
        this.bean = bean;
        this.fromUserInfo = fromUserInfo;
    }

    @Override
    public void onResponseFinish(int code, String msg, BaseResp resp) {
        if (code != 0) {
            Utils.showToastDefault(msg);
            ShowSelfApp.lastPushExt = "";
            ShowSelfApp.pushMessage = null;
            return;
        }
        IMManager.INSTANCE.logError(
                "IMOfflineProcessor checkOrderState: isAudio = " + isAudio +"， " +(resp != null ? resp.data : null));
        // The match is a case-sensitive substring test, so any data containing "true" counts.
        boolean hasOrder = resp != null &&resp.data != null && StringsKt.contains(
                resp.data, "true", false);
        if (hasOrder) {
            IMManager.INSTANCE.processVoiceChatFromPush(
                    bean, false, String.valueOf(fromUserInfo.getUid()), isAudio);
        } else {
            ShowSelfApp.lastPushExt = "";
            ShowSelfApp.pushMessage = null;
        }
    }
}
