/*
 * Bottom sheet that asks the user to allow drawing over other apps. The confirm label sends the
 * user away through NotificationNavigator. When they come back, onResume checks
 * Settings.canDrawOverlays, and if it is granted it runs the confirm callback (when one was given)
 * and dismisses the sheet. The cancel label just dismisses, and the message passed to newInstance
 * is put into the text view once the view exists.
 */
package com.alsania.voicechat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseBottomSheetFragment;

import app.binding.ItemTextBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.NotificationNavigator;
import app.util.TextFormatter2;

public final class FloatWindowPermissionDialog extends BaseBottomSheetFragment<ItemTextBinding> {
    public static final Companion Companion = new Companion(null);
    /**
     * Read only in onViewCreated; while it stays false the icon is GONE.
     */
    public boolean showCancelButton;
    /**
     * Run from onResume once overlay permission is granted; may be null.
     */
    public Function0 confirmCallback;
    /**
     * Starts empty; newInstance replaces it with the subtitle shown in onViewCreated.
     */
    public String message = "";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * subtitle becomes the subtitle text. confirmCallback may be null, which changes what the
         * confirm button does.
         */
        public final FloatWindowPermissionDialog newInstance(String subtitle, Function0 confirmCallback) {
            // A null subtitle throws here, before any dialog is built.
            Intrinsics.checkNotNullParameter(subtitle, "d");
            FloatWindowPermissionDialog floatWindowPermissionDialog = new FloatWindowPermissionDialog();
            floatWindowPermissionDialog.message = subtitle;
            floatWindowPermissionDialog.confirmCallback = confirmCallback;
            TextFormatter2 textFormatter2 = TextFormatter2.INSTANCE;
            // Height is 475 passed through TextFormatter2.toScaledValue, set before the sheet is
            // shown.
            floatWindowPermissionDialog.setDialogHeight(textFormatter2.toScaledValue(475));
            return floatWindowPermissionDialog;
        }
    }

    public static final void onCancelClick$lambda$0(FloatWindowPermissionDialog floatWindowPermissionDialog, View view) {
        floatWindowPermissionDialog.dismiss();
    }

    public static final void onConfirmClick$lambda$1(FloatWindowPermissionDialog floatWindowPermissionDialog, View view) {
        NotificationNavigator.navigate(floatWindowPermissionDialog.requireActivity());
        // With no callback there is nothing to run on return, so the sheet closes right away; with
        // one it stays open so onResume can run it after the permission is granted.
        if (floatWindowPermissionDialog.confirmCallback == null) {
            floatWindowPermissionDialog.dismiss();
        }
    }

    @Override
    public ItemTextBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the root is returned to the fragment, which attaches it
        // itself.
        ItemTextBinding itemTextBindingC = ItemTextBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(itemTextBindingC, "inflate(inflater, container, false)");
        return itemTextBindingC;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including the first display, so if the permission is already
        // granted the callback runs and the sheet closes at once.
        if (Settings.canDrawOverlays(requireContext())) {
            Function0 confirmCallback = this.confirmCallback;
            if (confirmCallback != null) {
                confirmCallback.invoke();
            }
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        getViewRoot().remainingTimeTv.setText(this.message);
        // 0 is View.VISIBLE and 8 is View.GONE.
        getViewRoot().orderIcon.setVisibility(this.showCancelButton ? 0 : 8);
        // orderTitleTv acts as cancel and orderNumberTv acts as confirm.
        getViewRoot().orderTitleTv.setOnClickListener(v -> onCancelClick$lambda$0(this, v));
        getViewRoot().orderNumberTv.setOnClickListener(v -> onConfirmClick$lambda$1(this, v));
    }
}
