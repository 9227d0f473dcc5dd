/*
 * Dialog announcing a successful CP match: it shows the partner's avatar and nickname with a
 * randomly picked match rate, and lets the user close it, open the partner's profile or start a
 * chat. Factory.newInstance sizes the dialog and fills in avatar, nickname and uid through private
 * setters; onViewCreated reads those fields, so they must be set before the dialog is shown.
 */
package com.alsania.social;

import app.binding.DialogCpMatchSuccessBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ImageUtils;

import kotlin.random.Random;

import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.activity.PersonInfoActivity;

import app.elneza.BaseViewBindingDialog;

import app.stats.DatingEvents;

import app.util.TextFormatter2;

public final class CpMatchSuccessDialog extends BaseViewBindingDialog<DialogCpMatchSuccessBinding> {
    public int matchRate;

    public String avatar;
    public String nickname;
    public int uid;

    public CpMatchSuccessDialog() {
        // Kotlin's nextInt(from, until) excludes the upper bound, so the rate is 90 to 98, fixed
        // once per instance.
        matchRate = Random.Default.nextInt(90, 99);
    }

    @Override
    public DialogCpMatchSuccessBinding createBinding(
            LayoutInflater inflater,
            ViewGroup container
    ) {
        return DialogCpMatchSuccessBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        ImageUtils.loadImageFromView(avatar, binding.ivAvatar);
        // %% prints a literal percent sign, so a rate of 95 makes the text end in "95%".
        binding.tvMatchRate.setText(String.format("CP速配成功，匹配值%d%%", matchRate));
        binding.tvNickname.setText(nickname);

        binding.ivClose.setOnClickListener(v -> onCloseClick());

        // Opening the profile leaves the dialog open; close and chat both report their events and
        // dismiss it.
        binding.ivAvatar.setOnClickListener(v -> onProfileClick());

        binding.tvChat.setOnClickListener(v -> onChatClick());
    }

    private void onCloseClick() {
        DatingEvents.reportSpeedDatingUninterestedClick();
        dismiss();
    }

    private void onProfileClick() {
        PersonInfoActivity.Companion.start(requireActivity(), uid);
    }

    private void onChatClick() {
        ChatNewActivity.startWithIntUid(requireActivity(), uid);
        DatingEvents.reportSpeedDatingChatClick();
        dismiss();
    }

    public static final class Factory {
        public final CpMatchSuccessDialog newInstance(
                String avatar, String name, int uid
        ) {
            CpMatchSuccessDialog dialog = new CpMatchSuccessDialog();

            // Width 360 and height 364 pass through toScaledValue rather than being used as raw
            // pixels.
            dialog.setHeight(TextFormatter2.INSTANCE.toScaledValue(364));
            dialog.setWidth(TextFormatter2.INSTANCE.toScaledValue(360));
            dialog.setAvatar(avatar);
            dialog.setNickname(name);
            dialog.setUid(uid);

            return dialog;
        }

        public Factory() {
        }

    }

    private void setAvatar(String avatarUrl) {
        avatar = avatarUrl;
    }

    private void setUid(int userId) {
        uid = userId;
    }

    private void setNickname(String name) {
        nickname = name;
    }

    public static final Factory factory = new Factory();
}
