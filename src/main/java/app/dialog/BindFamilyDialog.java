package app.dialog;

import app.binding.DialogBindFamilyBinding;

import an.DefaultConstructorMarker;
import an.Intrinsics;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.elneza.BaseViewBindingDialog;
import app.util.TextFormatter2;

import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import kl.CompositeDisposable;
import kl.Disposable;

import lm.ImageSizes;

import mm.ParamsBuilder;

import t1.ViewBinding;

import zm.VoidCallback;

public final class BindFamilyDialog extends BaseViewBindingDialog<DialogBindFamilyBinding>{

    public static final Companion Companion = new Companion(null);
    public VoidCallback listener;

    /**
     * Companion object, 创建实例
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * The listener is set before returning so that getListener has a value when binding
         * succeeds. Height -2 is the value of WRAP_CONTENT.
         */
        public final BindFamilyDialog newInstance(VoidCallback listener) {
            Intrinsics.f(listener, "listener");
            BindFamilyDialog bindFamilyDialog = new BindFamilyDialog();
            bindFamilyDialog.setHeight(-2);
            bindFamilyDialog.setWidth(TextFormatter2.INSTANCE.toScaledValue(354));
            bindFamilyDialog.setListener(listener);
            return bindFamilyDialog;
        }

        public Companion( DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * 回调取消按钮
     */
    public static final void onCancelClick(BindFamilyDialog dialog, View view) {
        Intrinsics.f(dialog, "this$0");
        dialog.dismiss();
    }

    /**
     * 回调确定按钮
     */
    public static final void onBindClick(BindFamilyDialog dialog, View view) {
        Intrinsics.f(dialog, "this$0");
        dialog.bindFamily();
    }

    /**
     * 绑定家族
     */
    public final void bindFamily() {
        RequestManager.sendJavaPostRequest(
                "v2/users/code/bind/family",
                ParamsBuilder.b(ImageSizes.of("invitationCode", ((DialogBindFamilyBinding) this.binding).codeInput.getText().toString()))
        ).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                if (code == 0) {
                    Utils.showToastDefault("绑定成功");
                    BindFamilyDialog.this.getListener().invoke();
                    BindFamilyDialog.this.dismiss();
                    return;
                }
                Utils.showToastDefault(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is handed to this dialog's disposables holder.
                Intrinsics.f(disposable, "d");
                access$getDisposables(BindFamilyDialog.this).a(disposable);
            }
        });
    }

    /**
     * Returns the listener set through newInstance or setListener. If neither ran, the null path
     * is taken.
     */
    public final VoidCallback getListener() {
        VoidCallback callback = this.listener;
        if (callback != null) {
            return callback;
        }
        Intrinsics.v("listener");
        return null;
    }



    @Override
    public DialogBindFamilyBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.f(inflater, "inflater");
        DialogBindFamilyBinding inflate = DialogBindFamilyBinding.inflate(inflater, container, false);
        Intrinsics.e(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    /**
     * 设置listener
     */
    public final void setListener( VoidCallback callback) {
        Intrinsics.f(callback, "<set-?>");
        this.listener = callback;
    }


    @Override
    public void onViewCreated( View view,  Bundle bundle) {
        Intrinsics.f(view, "view");
        ((DialogBindFamilyBinding) this.binding).cancelButton.setOnClickListener(view1 -> onCancelClick(BindFamilyDialog.this, view1));
        ((DialogBindFamilyBinding) this.binding).bindButton.setOnClickListener(view2 -> onBindClick(BindFamilyDialog.this, view2));
        ((DialogBindFamilyBinding) this.binding).codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged( Editable editable) {
                String it;
                TextView textView = ((DialogBindFamilyBinding) access$getViewBinding(BindFamilyDialog.this)).bindButton;
                boolean z = false;
                if (!(
                        editable == null
                        || (it = editable.toString()) == null)
                        && it.length() > 0) {
                    z = true;
                }
                textView.setEnabled(z);
            }

            @Override
            public void beforeTextChanged( CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged( CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        ((DialogBindFamilyBinding) this.binding).bindButton.setEnabled(false);
    }

    /**
     * These static accessors let the anonymous observer and the text watcher reach the dialog's
     * disposables and binding.
     */
    public static final CompositeDisposable access$getDisposables(BindFamilyDialog bindFamilyDialog) {
        return bindFamilyDialog.disposables;
    }

    public static final ViewBinding access$getViewBinding(BindFamilyDialog bindFamilyDialog) {
        return bindFamilyDialog.binding;
    }
}
