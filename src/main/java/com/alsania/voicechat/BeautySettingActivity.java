/*
 * Hosts a beauty-effect settings screen. onCreate inflates the layout, registers on the default
 * EventBus, binds the beauty view to a new BeautyObserver, opens a BeautyPanel at once and wires
 * the beauty button to reopen it. A SHOW_RESET_DIALOG BeautyEvent raises a confirm dialog, and a
 * positive answer posts RESET_BEAUTY back on the same bus. onResume resumes the beauty view.
 * onDestroy unregisters from the bus, then unbinds and destroys the view, so binding must already
 * be set by onCreate when these run.
 */
package com.alsania.voicechat;

import android.os.Bundle;
import android.view.View;

import beauty.BeautyPanel;

import app.binding.BeautySettingBinding;

import com.alsania.ui.BaseActivity;

import app.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import event.BeautyEvent;

import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

import observer.BeautyObserver;

import org.greenrobot.eventbus.ThreadMode;

public final class BeautySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once in onCreate; every later read throws an uninitialized-property exception instead of
     * going on with null.
     */
    public BeautySettingBinding binding;
    /**
     * Created in onCreate; the button handler throws if it somehow runs before that.
     */
    public BeautyPanel beautyManager;

    public static final void onCreate$lambda$1(BeautySettingActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        BeautyPanel beautyPanel = this$0.beautyManager;
        if (beautyPanel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("beautyManager");
            beautyPanel = null;
        }
        // Reopens the same panel; the map the panel hands to this callback is ignored.
        beautyPanel.show(this$0, map -> onCreate$lambda$1$lambda$0(map));
    }

    public static final void onCreate$lambda$1$lambda$0(Map it) {
    }

    public static final void onCreate$lambda$2(Map it) {
    }

    /**
     * Posts RESET_BEAUTY only on a positive answer; a cancel does nothing.
     */
    public static final void showResetDialog$lambda$3(boolean confirmed) {
        if (confirmed) {
            EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.RESET_BEAUTY));
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BeautySettingBinding inflated = BeautySettingBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        // Balances the unregister in onDestroy; without it showResetDialog would never receive
        // events.
        EventBus.getDefault().register(this);
        BeautySettingBinding beautySettingBinding = this.binding;
        if (beautySettingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            beautySettingBinding = null;
        }
        setContentView(beautySettingBinding.getRoot());
        BeautySettingBinding beautySettingBinding2 = this.binding;
        if (beautySettingBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            beautySettingBinding2 = null;
        }
        beautySettingBinding2.beautyView.bind(this, new BeautyObserver());
        BeautyPanel beautyPanel = new BeautyPanel();
        this.beautyManager = beautyPanel;
        // The panel is shown as soon as the screen is created, not only after a button press.
        beautyPanel.show(this, map -> onCreate$lambda$2(map));
        BeautySettingBinding beautySettingBinding3 = this.binding;
        if (beautySettingBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            beautySettingBinding3 = null;
        }
        beautySettingBinding3.beautyButton.setOnClickListener(view -> onCreate$lambda$1(this, view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from holding this destroyed activity and delivering
        // further events to it.
        EventBus.getDefault().unregister(this);
        BeautySettingBinding beautySettingBinding = this.binding;
        BeautySettingBinding beautySettingBinding2 = null;
        if (beautySettingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            beautySettingBinding = null;
        }
        // The view is unbound before it is destroyed.
        beautySettingBinding.beautyView.unbind();
        BeautySettingBinding beautySettingBinding3 = this.binding;
        if (beautySettingBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            beautySettingBinding2 = beautySettingBinding3;
        }
        beautySettingBinding2.beautyView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BeautySettingBinding beautySettingBinding = this.binding;
        if (beautySettingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            beautySettingBinding = null;
        }
        beautySettingBinding.beautyView.resume();
    }

    /**
     * Receives every BeautyEvent on the main thread but acts only on SHOW_RESET_DIALOG; other
     * types, including the RESET_BEAUTY this class posts itself, fall through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showResetDialog(BeautyEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        if (e.getType() == BeautyEvent.BeautyEventType.SHOW_RESET_DIALOG) {
            DialogUtils.showConfirmDialog(this, confirmed -> showResetDialog$lambda$3(confirmed));
        }
    }
}
