/*
 * Posts a VoiceChatCommand with code 1 on the default EventBus whenever the call state becomes
 * off-hook; all other states are ignored.
 */
package phone;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.voicechat2.VoiceChatCommand;

import org.greenrobot.eventbus.EventBus;

public class CallStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // 进入通话状态时通知
        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
            EventBus.getDefault().post(new VoiceChatCommand(1));
        }
    }
}
