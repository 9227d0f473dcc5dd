/*
 * Shows an incoming voice-call banner (VoiceChatTopView) inside an activity's own window when the
 * app lacks overlay permission; otherwise it hands the call to VoiceChatService. Companion.start
 * picks the path. Without permission it builds an instance that registers on EventBus, keeps a
 * weak activity reference and the window manager, and adds the banner. With permission it starts
 * the service with command 4. The banner's tap, receive and reject callbacks all end by removing
 * it, and a cancel event with command 1 or a NameHolder naming the host activity removes it too;
 * the static ring player is shared by all instances.
 */
package com.alsania.voicechat;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.talrivan.live.R;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.im.bean.VoiceChatInfoBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.PullStreamActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import kotlin.jvm.functions.Function0;
import app.im.IMManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import phone.NameHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import app.util.WindowUtils;

import app.voicechat2.VoiceChatEvent;

public final class VoiceChatFloatWindow {
    /**
     * Shared by every instance; playRing replaces it and stopRing releases it and sets it back to
     * null.
     */
    public static MediaPlayer ringPlayer;
    public static final Companion Companion = new Companion(null);
    /**
     * Weak so the banner holder does not keep the activity alive; showTopView does nothing if it
     * is unset or cleared.
     */
    public WeakReference<FragmentActivity> activityRef;
    public VoiceChatTopView topView;
    public WindowManager windowManager;
    /**
     * Computed on first use by TopViewHeightProvider, then cached.
     */
    public final Lazy topViewHeight$delegate;

    public VoiceChatFloatWindow() {
        // Registered on construction and unregistered only in the removal paths below, and only
        // when the banner is attached to a window.
        EventBus.getDefault().register(this);
        topViewHeight$delegate = LazyKt.lazy(TopViewHeightProvider.INSTANCE);
    }

    public final int getTopViewHeight() {
        return ((Number) topViewHeight$delegate.getValue()).intValue();
    }

    /**
     * Hands the removal action to the banner's hideWithCallback; does nothing when no banner was
     * created.
     */
    public final void removeTopView() {
        VoiceChatTopView voiceChatTopView = this.topView;
        if (voiceChatTopView != null) {
            final class RemoveTopViewAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }

                public final void invoke_2() {
                    // Checking attachment makes a repeated removal request a no-op;
                    // removeViewImmediate on a view that is not attached would throw.
                    if (VoiceChatFloatWindow.this.topView != null) {
                        View view = VoiceChatFloatWindow.this.topView;
                        Intrinsics.checkNotNull(view);
                        if (view.isAttachedToWindow()) {
                            WindowManager manager = VoiceChatFloatWindow.this.windowManager;
                            if (manager != null) {
                                manager.removeViewImmediate(VoiceChatFloatWindow.this.topView);
                            }
                            // Unregistering sits inside the attached branch, so it happens once,
                            // together with the detach.
                            EventBus.getDefault().unregister(VoiceChatFloatWindow.this);
                        }
                    }
                }

                public RemoveTopViewAction() {
                    super(0);
                }
            }
            voiceChatTopView.hideWithCallback(new RemoveTopViewAction());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCallCancel(VoiceChatEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only command 1 removes the banner; other VoiceChatEvent commands are ignored.
        if (event.getCommand() == 1) {
            removeTopView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSomeActivityDestroy(NameHolder event) {
        Intrinsics.checkNotNullParameter(event, "event");
        String name = event.getName();
        WeakReference<FragmentActivity> weakReference = this.activityRef;
        String simpleName = null;
        if (weakReference != null) {
            FragmentActivity fragmentActivity = weakReference.get();
            if (fragmentActivity != null) {
                simpleName = fragmentActivity.getClass().getSimpleName();
            }
        }
        if (Intrinsics.areEqual(name, simpleName) && this.topView != null) {
            VoiceChatTopView voiceChatTopView = this.topView;
            Intrinsics.checkNotNull(voiceChatTopView);
            if (voiceChatTopView.isAttachedToWindow()) {
                WindowManager windowManager = this.windowManager;
                if (windowManager != null) {
                    windowManager.removeViewImmediate(this.topView);
                }
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Builds the banner on the referenced activity, not on the activity argument, which is used
     * only for the dismiss callback; if the reference is unset or cleared nothing is shown.
     */
    public final void showTopView(final FragmentActivity activity, final VoiceChatInfoBean.Inner inner, final boolean isSelf, final boolean isAudio) {
        WeakReference<FragmentActivity> weakReference = this.activityRef;
        if (weakReference != null) {
            FragmentActivity fragmentActivity = weakReference.get();
            if (fragmentActivity != null) {
                VoiceChatTopView voiceChatTopView = new VoiceChatTopView(fragmentActivity);
                this.topView = voiceChatTopView;
                // A tap opens the call screen without auto-answer; the receive callback set below
                // opens it with auto-answer.
                voiceChatTopView.setOnClickListener(view -> onTopViewClick$lambda$5(inner, isSelf, isAudio, fragmentActivity, this, view));
                VoiceChatTopView voiceChatTopView2 = this.topView;
                if (voiceChatTopView2 != null) {
                    voiceChatTopView2.setReceiveCallback(new FullScreenLaunchCallback(inner, isSelf, isAudio, fragmentActivity, this));
                }
                VoiceChatTopView voiceChatTopView3 = this.topView;
                if (voiceChatTopView3 != null) {
                    voiceChatTopView3.setDismissCallback(new OverlayPermissionCallback(activity, this, inner, isSelf, isAudio), false);
                }
                VoiceChatTopView voiceChatTopView4 = this.topView;
                if (voiceChatTopView4 != null) {
                    final class RejectCallAction extends Lambda implements Function0 {
                        @Override
                        public Object invoke() {
                            invoke_2();
                            return Unit.INSTANCE;
                        }

                        public final void invoke_2() {
                            VoiceChatFloatWindow.this.removeTopView();
                        }

                        public RejectCallAction() {
                            super(0);
                        }
                    }
                    voiceChatTopView4.setRejectCallback(new RejectCallAction());
                }
                // With no window manager the banner is never attached, and the removal paths,
                // which check attachment, leave it alone.
                WindowManager windowManager = this.windowManager;
                if (windowManager != null) {
                    // mask 12: the last two parameters take their default values
                    windowManager.addView(this.topView, WindowUtils.createWindowParamsWithDefaults(WindowUtils.INSTANCE, -1, getTopViewHeight(), 0, 0, 12, null));
                }
                VoiceChatTopView voiceChatTopView5 = this.topView;
                if (voiceChatTopView5 != null) {
                    // The third parameter (the callback) keeps its default, null.
                    voiceChatTopView5.show(inner, isAudio, null);
                }
            }
        }
    }

    /**
     * On a tap, if a PullStreamActivity or ChatRoomActivity is on top, the call is parked on
     * IMManager with its last flag false; otherwise the full-screen activity starts without
     * AutoReceive. The banner is removed in both cases.
     */
    public static final void onTopViewClick$lambda$5(VoiceChatInfoBean.Inner inner, boolean isSelf, boolean isAudio, FragmentActivity fragmentActivity, VoiceChatFloatWindow voiceChatFloatWindow, View view) {
        BaseActivity topActivity = BaseActivity.getTopBaseActivity();
        if ((topActivity instanceof PullStreamActivity) || (topActivity instanceof ChatRoomActivity)) {
            IMManager.INSTANCE.setPendingVoiceChat(inner, isSelf, isAudio, false);
        } else {
            Intent intent = new Intent(fragmentActivity, (Class<?>) VoiceChatFullScreenActivity.class);
            intent.putExtra("VoiceChatUserInfoBean", inner);
            intent.putExtra("isAudio", isAudio);
            fragmentActivity.startActivity(intent);
        }
        voiceChatFloatWindow.removeTopView();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(FragmentActivity activity, VoiceChatInfoBean.Inner bean, boolean isSelf, boolean isAudio) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(bean, "bean");
            // Permission missing: the banner is added to the activity's own window instead of a
            // system overlay.
            if (!Settings.canDrawOverlays(activity)) {
                VoiceChatFloatWindow voiceChatFloatWindow = new VoiceChatFloatWindow();
                voiceChatFloatWindow.activityRef = new WeakReference<>(activity);
                voiceChatFloatWindow.windowManager = activity.getWindowManager();
                voiceChatFloatWindow.showTopView(activity, bean, isSelf, isAudio);
                return;
            }
            // Permission granted: the service receives command 4 with the same extras; API 26 and
            // later require startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(activity, (Class<?>) VoiceChatService.class);
                intent.putExtra("commandType", 4);
                intent.putExtra("VoiceChatUserInfoBean", bean);
                intent.putExtra("isSelf", isSelf);
                intent.putExtra("isAudio", isAudio);
                activity.startForegroundService(intent);
                return;
            }
            Intent intent = new Intent(activity, (Class<?>) VoiceChatService.class);
            intent.putExtra("commandType", 4);
            intent.putExtra("VoiceChatUserInfoBean", bean);
            intent.putExtra("isSelf", isSelf);
            intent.putExtra("isAudio", isAudio);
            activity.startService(intent);
        }

        public final void playRing(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // MediaPlayer.create returns null if the resource cannot be prepared, in which case
            // nothing plays.
            VoiceChatFloatWindow.ringPlayer = MediaPlayer.create(context, R.raw.ring);
            MediaPlayer mediaPlayer = VoiceChatFloatWindow.ringPlayer;
            if (mediaPlayer != null) {
                // Loops until stopRing stops it.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        }

        public final void stopRing() {
            MediaPlayer mediaPlayer = VoiceChatFloatWindow.ringPlayer;
            // Only a player that is playing is stopped and released; one that exists but is not
            // playing is left untouched.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                MediaPlayer mediaPlayer2 = VoiceChatFloatWindow.ringPlayer;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.stop();
                }
                MediaPlayer mediaPlayer3 = VoiceChatFloatWindow.ringPlayer;
                if (mediaPlayer3 != null) {
                    mediaPlayer3.release();
                }
                VoiceChatFloatWindow.ringPlayer = null;
            }
        }
    }
}
