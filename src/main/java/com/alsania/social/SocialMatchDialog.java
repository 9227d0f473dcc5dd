/*
 * Intro dialog for video matching; its close and confirm buttons both just dismiss it. Callers get
 * instances from the static factory, which sets the scaled size before the dialog is shown.
 */
package com.alsania.social;

import app.binding.DialogSocialMatchBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseViewBindingDialog;

import app.util.TextFormatter2;

public final class SocialMatchDialog extends BaseViewBindingDialog<DialogSocialMatchBinding> {

    public static final class Factory {
        public final SocialMatchDialog create() {
            SocialMatchDialog socialMatchDialog = new SocialMatchDialog();
            TextFormatter2 textFormatter2 = TextFormatter2.INSTANCE;
            // Height 311 and width 360 pass through toScaledValue before being set on the dialog.
            socialMatchDialog.setHeight(textFormatter2.toScaledValue(311));
            socialMatchDialog.setWidth(textFormatter2.toScaledValue(360));
            return socialMatchDialog;
        }

        public Factory() {
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化视图和事件监听器
        binding.ivClose.setOnClickListener(v -> onCloseClick());
        // Confirm does the same as close; neither reports a choice back to the caller.
        binding.tvConfirm.setOnClickListener(v -> onConfirmClick());
    }

    @Override
    public DialogSocialMatchBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogSocialMatchBinding.inflate(inflater, container, false);
    }


    private void onCloseClick() {
        dismiss();
    }

    private void onConfirmClick() {
        dismiss();
    }

    public static final SocialMatchDialog.Factory factory = new SocialMatchDialog.Factory();
}
