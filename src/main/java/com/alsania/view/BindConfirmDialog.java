/*
 * Asks the user to confirm a binding to an anchor and, on rC, posts the anchor uid to the bind
 * endpoint. The bean comes only from the factory-set field, not from fragment arguments, and it
 * feeds both the highlighted prompt in onViewCreated and the request in bindAnchor. This code
 * closes the dialog only on a kC click or after a successful bind response.
 */
package com.alsania.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.elneza.BaseBottomDialog;
import app.binding.ItemStatsBinding;
import app.util.DensityUtils;

import com.talrivan.live.R;
import com.alsania.show.bean.AnchorSimpleMsgBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Arrays;

import io.reactivex.disposables.Disposable;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import android.view.Gravity;

public final class BindConfirmDialog extends BaseBottomDialog implements View.OnClickListener {

    public static final Factory Companion = new Factory();
    public ItemStatsBinding binding;
    public AnchorSimpleMsgBean bean;

    public static final class Factory {
        public Factory() {}

        /**
         * Only assigns the field and stores nothing in the arguments, so an instance created any
         * other way has a null bean. In that case the prompt is left unset and the request sends a
         * null uid.
         */
        public final BindConfirmDialog newInstance(AnchorSimpleMsgBean bean) {
            BindConfirmDialog dialog = new BindConfirmDialog();
            dialog.bean = bean;
            return dialog;
        }
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup container) {
        ItemStatsBinding inflate = ItemStatsBinding.inflate(layoutInflater, container, false);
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
        // Back presses and outside touches are ignored, so the two buttons are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DensityUtils.dp(320.0F);
        layoutParams.height = DensityUtils.dp(208.0F);
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        AnchorSimpleMsgBean bean = this.bean;
        if (bean != null) {
            // Formats the prompt with the nickname as its single argument. Both copyOf calls just
            // produce an equal Object array.
            Object[] copyOf = Arrays.copyOf(new Object[]{bean.getNickname()}, 1);
            String format = String.format("确认与【%s】绑定关系吗？绑定成功后不可修改。", Arrays.copyOf(copyOf, copyOf.length));
            SpannableString spannableString = new SpannableString(format);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#AE8FFF"));
            // highlight the nickname together with the surrounding brackets
            int i = 4 + 1;
            String nickname = bean.getNickname();
            // The span starts at index 3 and ends at 5 plus the nickname length, which is one past
            // the closing bracket. For a three-character nickname that gives 3 to 8: the opening
            // bracket at 3, the name at 4 to 6 and the closing bracket at 7. Flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not coloured.
            spannableString.setSpan(foregroundColorSpan, 3, i + nickname.length(), 33);
            binding.messageText.setText(spannableString);
        }
    }

    @Override
    public void onClick(View view) {
        if (Utils.isRapidClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.kC) {
            dismiss();
        } else if (viewId == R.id.rC) {
            bindAnchor();
        }
    }

    /**
     * Sends anchorUid, or null when there is no bean. A zero code shows a success toast and
     * dismisses the dialog; any other code shows the server message and leaves the dialog open for
     * another try.
     */
    public final void bindAnchor() {
        AnchorSimpleMsgBean anchorSimpleMsgBean = this.bean;
        RequestManager.sendJavaPostRequest("v2/users/anchor/invite/bind", MapsKt.mapOf(TuplesKt.to("anchorUid", anchorSimpleMsgBean != null ? anchorSimpleMsgBean.getUid() : null))).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                if (code == 0) {
                    Utils.showToastDefault("绑定主播成功");
                    BindConfirmDialog.this.dismiss();
                    return;
                }
                Utils.showToastDefault(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription in the disposables collection inherited from the base
                // dialog.
                BindConfirmDialog.this.disposables.add(d);
            }
        });
    }
}
