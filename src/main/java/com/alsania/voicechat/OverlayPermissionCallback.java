/*
 * One-argument callback set as the top view's dismiss callback; it receives a Boolean. True shows
 * FloatWindowPermissionDialog with a StartCallServiceAction as its confirm callback, so granting
 * overlay permission later hands the call to the service. False shows a toast pointing the user to
 * a settings path for the overlay permission, stops the ring and removes the top view.
 */
package com.alsania.voicechat;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alsania.im.bean.VoiceChatInfoBean;
import com.alsania.utils.Utils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
public final class OverlayPermissionCallback extends Lambda implements Function1 {
    public final FragmentActivity activity;
    public final VoiceChatFloatWindow floatWindow;
    public final VoiceChatInfoBean.Inner bean;
    public final boolean isSelf;
    public final boolean isAudio;

    public OverlayPermissionCallback(FragmentActivity fragmentActivity, VoiceChatFloatWindow voiceChatFloatWindow, VoiceChatInfoBean.Inner inner, boolean isSelf, boolean isAudio) {
        super(1);
        this.activity = fragmentActivity;
        this.floatWindow = voiceChatFloatWindow;
        this.bean = inner;
        this.isSelf = isSelf;
        this.isAudio = isAudio;
    }

    public final void onPermissionResult(boolean requestPermission) {
        if (requestPermission) {
            // The callback is non-null, so the sheet stays open after confirm until the user
            // returns with the permission granted.
            FloatWindowPermissionDialog floatWindowPermissionDialogNewInstance = FloatWindowPermissionDialog.Companion.newInstance("悬浮窗权限未获取，若有新语聊通话将不能以卡片形式全局展示。", new StartCallServiceAction(this.floatWindow, this.activity, this.bean, this.isSelf, this.isAudio));
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
            // The top view is not removed on this branch; StartCallServiceAction removes it once
            // the permission is granted.
            floatWindowPermissionDialogNewInstance.showFragment(supportFragmentManager);
            return;
        }
        Utils.showToastDefault("您可以在 我的->设置->隐私设置 打开悬浮窗权限，星语将以卡片形式全局展示语聊通话");
        VoiceChatFloatWindow.Companion.stopRing();
        this.floatWindow.removeTopView();
    }

    @Override
    public Object invoke(Object granted) {
        // The cast unboxes, so a null argument throws NullPointerException.
        onPermissionResult((Boolean) granted);
        return Unit.INSTANCE;
    }
}
