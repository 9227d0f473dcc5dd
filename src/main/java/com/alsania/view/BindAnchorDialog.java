/*
 * A dialog fragment shown centered at a fixed 320×208 dp that looks up an anchor by the id typed
 * into its input. On success it opens AnchorInfoDialog and closes itself. onClick sends one view
 * to queryAnchor and another to dismiss, and the request's subscription goes into the base class's
 * disposables.
 */
package com.alsania.view;

import app.binding.SearchBarBinding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talrivan.live.R;
import com.alsania.show.bean.AnchorSimpleMsgBean;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import kotlin.Unit;

import app.elneza.BaseBottomDialog;

import app.util.DensityUtils;

public final class BindAnchorDialog extends BaseBottomDialog implements View.OnClickListener {
    public SearchBarBinding binding;

    public final String logTag = "BindAnchorDialog1";

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.binding = SearchBarBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before the view id is checked.
        if (Utils.isRapidClick()) return;
        int id = v.getId();
        if (id == R.id.rC) {
            this.queryAnchor();
        } else if (id == R.id.X8) {
            this.dismiss();
        }
    }

    /**
     * Runs on every start, so the window size and gravity are applied again each time. Back
     * presses and outside taps can't close it, so it closes only from the click handler or after a
     * successful lookup.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            final Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = DensityUtils.dpToPx(320);
                layoutParams.height = DensityUtils.dpToPx(208);
                window.setAttributes(layoutParams);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both listeners go to this dialog's onClick, which tells the views apart by id.
        this.binding.titleText.setOnClickListener(this);
        this.binding.icon.setOnClickListener(this);
    }


    /**
     * Empty input shows a toast and sends no request. The text goes into the path as typed, so
     * "123" becomes "v2/users/anchor/single/123".
     */
    public final void queryAnchor() {
        if (this.binding.input.getText().toString().length() == 0) {
            Utils.showToastDefault("id 不能为空");
            return;
        }
        String url = String.format("v2/users/anchor/single/%s", this.binding.input.getText().toString());
        RequestManager.sendJavaGetRequest(url, kotlin.collections.MapsKt.emptyMap()).subscribe(new ResponseObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Adding the subscription lets the base class dispose of it when it clears its
                // disposables.
                BindAnchorDialog.this.disposables.add(d);
            }

            @Override
            public void onResponseFinish(int code, String message, BaseResp response) {
                // Code 0 means success. A null response, null data or a parse exception leaves
                // bean null, so shown stays null and a parse-error toast appears. Any other code
                // shows the server's message.
                if (code == 0) {
                    Unit shown = null;
                    AnchorSimpleMsgBean bean = null;
                    try {
                        bean = ShowSelfApp.gson.fromJson(response != null ? response.data : null, AnchorSimpleMsgBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean = null;
                    }
                    if (bean != null) {

                        // The anchor dialog is shown on the activity's fragment manager before
                        // this dialog dismisses itself.
                        AnchorInfoDialog.Factory.newInstanceWithDefaults(AnchorInfoDialog.Companion, bean, false, 2, null)
                                .showDialog(BindAnchorDialog.this.requireActivity().getSupportFragmentManager());
                        BindAnchorDialog.this.dismiss();
                        shown = Unit.INSTANCE;
                    }
                    if (shown == null) {
                        Utils.showToastDefault("数据解析异常");
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }

        });
    }
}
