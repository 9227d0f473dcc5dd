/*
 * Receives connection, profile and login-state callbacks from the Tencent IM SDK. Each override
 * logs its event through IMManager.INSTANCE.logError and then calls the superclass. Only
 * user-signature expiry has an app-visible effect: it posts a MsgSlot event on the default
 * EventBus for subscribers to act on.
 */
package app.im.handler;

import app.im.IMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import org.greenrobot.eventbus.EventBus;
import gift.msg.MsgSlot;

import java.util.List;

public final class SdkListener extends V2TIMSDKListener {

    /**
     * The SDK's code and error text are only logged; no retry or state change happens here.
     */
    @Override
    public void onConnectFailed(final int code, final String error) {
        IMManager.INSTANCE.logError("onConnectFailed: code = " + code + ", error = " + error);
        super.onConnectFailed(code, error);
    }

    @Override
    public void onConnectSuccess() {
        IMManager.INSTANCE.logError("onConnectSuccess: ");
        super.onConnectSuccess();
    }

    @Override
    public void onConnecting() {
        IMManager.INSTANCE.logError("onConnecting: ");
        super.onConnecting();
    }

    @Override
    public void onKickedOffline() {
        IMManager.INSTANCE.logError("onKickedOffline: ");
        super.onKickedOffline();
    }

    @Override
    public void onSelfInfoUpdated(final V2TIMUserFullInfo info) {
        IMManager.INSTANCE.logError("onSelfInfoUpdated: info = " + info);
        super.onSelfInfoUpdated(info);
    }

    @Override
    public void onUserInfoChanged(final List<V2TIMUserFullInfo> userInfoList) {
        IMManager.INSTANCE.logError("onUserInfoChanged: userInfoList = " + userInfoList);
        super.onUserInfoChanged(userInfoList);
    }

    @Override
    public void onUserSigExpired() {
        IMManager.INSTANCE.logError("onUserSigExpired: ");
        // This is the only SDK event posted to the EventBus. It is posted before the
        // superclass runs.
        EventBus.getDefault().post(new MsgSlot(3));
        super.onUserSigExpired();
    }
}
