/*
 * Zero-argument action that removes the floating top view and then starts VoiceChatService with
 * command type 3 and the call's bean, isSelf and isAudio as extras. FloatWindowPermissionDialog
 * runs it as its confirm callback once overlay permission is granted.
 */
package com.alsania.voicechat;

import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.alsania.im.bean.VoiceChatInfoBean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
public final class StartCallServiceAction extends Lambda implements Function0 {
    public final VoiceChatFloatWindow floatWindow;
    public final FragmentActivity activity;
    public final VoiceChatInfoBean.Inner bean;
    public final boolean isSelf;
    public final boolean isAudio;

    public StartCallServiceAction(VoiceChatFloatWindow voiceChatFloatWindow, FragmentActivity fragmentActivity, VoiceChatInfoBean.Inner inner, boolean isSelf, boolean isAudio) {
        super(0);
        this.floatWindow = voiceChatFloatWindow;
        this.activity = fragmentActivity;
        this.bean = inner;
        this.isSelf = isSelf;
        this.isAudio = isAudio;
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        // The banner is removed first, before the service is asked to take over the call.
        this.floatWindow.removeTopView();
        // From API 26 a service started this way must go through startForegroundService, which
        // obliges it to call startForeground soon after; older versions use startService with the
        // same extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this.activity, (Class<?>) VoiceChatService.class);
            // VoiceChatFloatWindow.start sends command 4 when permission is already present; this
            // deferred path uses 3.
            intent.putExtra("commandType", 3);
            intent.putExtra("VoiceChatUserInfoBean", this.bean);
            intent.putExtra("isSelf", this.isSelf);
            intent.putExtra("isAudio", this.isAudio);
            this.activity.startForegroundService(intent);
            return;
        }
        Intent intent = new Intent(this.activity, (Class<?>) VoiceChatService.class);
        intent.putExtra("commandType", 3);
        intent.putExtra("VoiceChatUserInfoBean", this.bean);
        intent.putExtra("isSelf", this.isSelf);
        intent.putExtra("isAudio", this.isAudio);
        this.activity.startService(intent);
    }
}
