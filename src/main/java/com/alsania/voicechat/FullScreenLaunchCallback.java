/*
 * Zero-argument callback that the float window gives its top view as the receive action. It opens
 * the call full screen with auto-answer, or defers it. When the top base activity is a
 * PullStreamActivity or ChatRoomActivity, the call is stored on IMManager as pending instead of
 * starting a new screen. Otherwise VoiceChatFullScreenActivity starts with AutoReceive true, and
 * in both cases the floating top view is then removed.
 */
package com.alsania.voicechat;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.im.bean.VoiceChatInfoBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.PullStreamActivity;

import kotlin.jvm.functions.Function0;
import app.im.IMManager;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
public final class FullScreenLaunchCallback extends Lambda implements Function0 {
    public final VoiceChatInfoBean.Inner bean;
    public final boolean isSelf;
    public final boolean isAudio;
    public final FragmentActivity activity;
    public final VoiceChatFloatWindow floatWindow;

    public FullScreenLaunchCallback(VoiceChatInfoBean.Inner inner, boolean isSelf, boolean isAudio, FragmentActivity fragmentActivity, VoiceChatFloatWindow voiceChatFloatWindow) {
        super(0);
        this.bean = inner;
        this.isSelf = isSelf;
        this.isAudio = isAudio;
        this.activity = fragmentActivity;
        this.floatWindow = voiceChatFloatWindow;
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        BaseActivity topActivity = BaseActivity.getTopBaseActivity();
        if ((topActivity instanceof PullStreamActivity) || (topActivity instanceof ChatRoomActivity)) {
            // The final true is the difference from the plain tap handler in VoiceChatFloatWindow,
            // which passes false.
            IMManager.INSTANCE.setPendingVoiceChat(this.bean, this.isSelf, this.isAudio, true);
        } else {
            Intent intent = new Intent(this.activity, (Class<?>) VoiceChatFullScreenActivity.class);
            intent.putExtra("VoiceChatUserInfoBean", this.bean);
            intent.putExtra("AutoReceive", true);
            intent.putExtra("isAudio", this.isAudio);
            this.activity.startActivity(intent);
        }
        // Runs after either branch, so the banner goes away whether the call was launched or
        // deferred.
        this.floatWindow.removeTopView();
    }
}
