/*
 * Shows an anchor's avatar and nickname in a centered dialog of fixed size, from which the user
 * either closes it or moves on to BindConfirmDialog. The factory writes the bean fields and the
 * bound flag into the fragment arguments, and onCreate rebuilds both from them, so they survive
 * the fragment being recreated. The bound flag decides whether back or an outside touch can cancel
 * the dialog, whether a fixed status text is set, and whether an rC click just closes the dialog
 * or opens the confirmation.
 */
package com.alsania.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.elneza.BaseBottomDialog;
import app.binding.AnchorInfoBinding;
import app.ImageUtils;
import app.util.DensityUtils;

import com.talrivan.live.R;
import com.alsania.show.bean.AnchorSimpleMsgBean;
import com.alsania.utils.Utils;
import android.view.Gravity;

public final class AnchorInfoDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Shared factory; dialogs made through it get the arguments bundle that onCreate reads back.
     */
    public static final Factory Companion = new Factory();
    public AnchorInfoBinding binding;
    public AnchorSimpleMsgBean bean;
    public boolean bound;

    public static final class Factory {
        public Factory() {}

        /**
         * Bit 2 of mask marks bound as omitted, and bound then defaults to false. For example,
         * mask = 2 always yields an unbound dialog, whatever isBound was.
         */
        public static AnchorInfoDialog newInstanceWithDefaults(Factory factory, AnchorSimpleMsgBean anchorSimpleMsgBean, boolean isBound, int mask, Object marker) {
            if ((mask & 2) != 0) {
                isBound = false;
            }
            return factory.newInstance(anchorSimpleMsgBean, isBound);
        }

        /**
         * Sets the fields directly and also copies avatar, nickname, uid and bound into the
         * arguments. The bean must not be null, because its getters are called here.
         */
        public final AnchorInfoDialog newInstance(AnchorSimpleMsgBean bean, boolean bound) {
            AnchorInfoDialog dialog = new AnchorInfoDialog();
            dialog.bean = bean;
            dialog.bound = bound;
            Bundle args = new Bundle();
            args.putString("avatar", bean.getAvatar());
            args.putString("nickname", bean.getNickname());
            args.putString("uid", bean.getUid());
            args.putBoolean("bound", bound);
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // Replaces whatever the factory assigned with values rebuilt from the arguments, so the
        // fields still match after the system recreates the fragment. requireArguments throws when
        // no arguments were set.
        bean = new AnchorSimpleMsgBean(args.getString("avatar"), args.getString("nickname"), args.getString("uid"));
        bound = args.getBoolean("bound");
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup container) {
        AnchorInfoBinding inflate = AnchorInfoBinding.inflate(layoutInflater, container, false);
        binding = inflate;
        ConstraintLayout root = inflate.getRoot();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // A bound dialog can be dismissed with back or an outside touch. An unbound one stays open
        // until one of its buttons is pressed.
        dialog.setCancelable(this.bound);
        dialog.setCanceledOnTouchOutside(this.bound);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        // Centers the window and fixes its size at 320 by 208 dp, which DensityUtils converts to
        // pixels.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DensityUtils.dp(320.0F);
        layoutParams.height = DensityUtils.dp(208.0F);
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnchorSimpleMsgBean bean = this.bean;
        // With no bean, nothing is filled in and neither view gets a click listener.
        if (bean != null) {
            ImageUtils.loadCircleImageFromView(bean.getAvatar(), binding.avatarView);
            binding.nicknameView.setText(bean.getNickname());
            binding.confirmView.setOnClickListener(this);
            binding.cancelView.setOnClickListener(this);
            if (bound) {
                binding.statusView.setText("已成功绑定关系");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Drops clicks that Utils.isRapidClick reports as coming too close together.
        if (Utils.isRapidClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rC) {
            // When already bound, rC only closes the dialog. Otherwise it shows BindConfirmDialog
            // with the same bean and then closes this one.
            if (bound) {
                dismiss();
            } else {
                AnchorSimpleMsgBean bean = this.bean;
                if (bean != null) {
                    BindConfirmDialog.Companion.newInstance(bean).showDialog(requireActivity().getSupportFragmentManager());
                    dismiss();
                }
            }
        } else if (viewId == R.id.X8) {
            dismiss();
        }
    }
}
