/*
 * Shows a dialog where the user enters an invitation code and posts it to bind a family. The bind
 * button stays disabled until the code field holds text. Pressing it sends the code; on a zero
 * response code a toast is shown, the listener set through newInstance is invoked and the dialog
 * closes. Any other code shows the server message and leaves the dialog open. The listener must be
 * set before a request succeeds, because getListener throws when it is missing.
 */
package app.dialog;

import app.binding.DialogBindFamilyBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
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

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function0;
public final class BindFamilyDialog extends BaseViewBindingDialog<DialogBindFamilyBinding>{

    public static final Companion Companion = new Companion(null);
    /**
     * Callback run after a successful bind; newInstance sets it through setListener.
     */
    public Function0 listener;

    /**
     * Companion object, 创建实例
     */
    public static final class Companion {
        public Companion() {
        }

        public final BindFamilyDialog newInstance(Function0 listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            BindFamilyDialog bindFamilyDialog = new BindFamilyDialog();
            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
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
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }

    /**
     * 回调确定按钮
     */
    public static final void onBindClick(BindFamilyDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.bindFamily();
    }

    /**
     * 绑定家族
     */
    public final void bindFamily() {
        // The code is sent exactly as typed, without trimming, in a single "invitationCode" field.
        RequestManager.sendJavaPostRequest(
                "v2/users/code/bind/family",
                MapsKt.mapOf(TuplesKt.to("invitationCode", this.binding.codeInput.getText().toString()))
        ).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                // Code 0 counts as success. Any other code shows the returned message and keeps
                // the dialog open so the code can be corrected.
                if (code == 0) {
                    Utils.showToastDefault("绑定成功");
                    // The listener runs before dismiss, while the dialog is still showing.
                    BindFamilyDialog.this.getListener().invoke();
                    BindFamilyDialog.this.dismiss();
                    return;
                }
                Utils.showToastDefault(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                Intrinsics.checkNotNullParameter(disposable, "d");
                // The subscription is kept in the dialog's CompositeDisposable alongside its other
                // subscriptions.
                access$getDisposables(BindFamilyDialog.this).add(disposable);
            }
        });
    }

    public final Function0 getListener() {
        Function0 callback = this.listener;
        if (callback != null) {
            return callback;
        }
        // Throws UninitializedPropertyAccessException when no listener was set, so the return
        // below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("listener");
        return null;
    }



    @Override
    public DialogBindFamilyBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogBindFamilyBinding inflate = DialogBindFamilyBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    /**
     * 设置listener
     */
    public final void setListener( Function0 callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.listener = callback;
    }


    @Override
    public void onViewCreated( View view,  Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Cancel only dismisses; nothing is sent.
        this.binding.cancelButton.setOnClickListener(v -> onCancelClick(BindFamilyDialog.this, v));
        this.binding.bindButton.setOnClickListener(v -> onBindClick(BindFamilyDialog.this, v));
        this.binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged( Editable editable) {
                String it;
                TextView textView = ((DialogBindFamilyBinding) access$getViewBinding(BindFamilyDialog.this)).bindButton;
                boolean hasText = false;
                // Any non-empty text enables the button, including whitespace alone: a single
                // space gives length 1 and enables it.
                if (!(
                        editable == null
                        || (it = editable.toString()) == null)
                        && it.length() > 0) {
                    hasText = true;
                }
                textView.setEnabled(hasText);
            }

            @Override
            public void beforeTextChanged( CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged( CharSequence charSequence, int start, int before, int count) {
            }
        });
        // The watcher fires only on changes, so the button must start disabled to match the empty
        // field.
        this.binding.bindButton.setEnabled(false);
    }

    /**
     * Static accessors that give the anonymous classes above the dialog's disposables and binding.
     */
    public static final CompositeDisposable access$getDisposables(BindFamilyDialog bindFamilyDialog) {
        return bindFamilyDialog.disposables;
    }

    public static final ViewBinding access$getViewBinding(BindFamilyDialog bindFamilyDialog) {
        return bindFamilyDialog.binding;
    }
}
