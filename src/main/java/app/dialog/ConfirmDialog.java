/*
 * Shows a bottom sheet whose confirm button runs a caller-supplied callback and then closes the
 * sheet. newInstance stores the callback and sets the sheet height. onViewCreated wires the button
 * after calling the base class's onViewCreated.
 */
package app.dialog;

import app.binding.DialogConfirmBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseBottomSheetFragment;
import app.util.TextFormatter2;

import kotlin.jvm.functions.Function0;
public final class ConfirmDialog extends BaseBottomSheetFragment {

    public static final Companion Companion3 = new Companion(null);
    /**
     * Must be set before the confirm button is pressed; newInstance always sets it.
     */
    public Function0 callback;

    @Override
    public DialogConfirmBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogConfirmBinding inflate = DialogConfirmBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The base class's onViewCreated runs before the button is wired.
        super.onViewCreated(view, bundle);
        ((DialogConfirmBinding) getViewRoot()).confirmButton.setOnClickListener(v -> onConfirmClick(ConfirmDialog.this, v));
    }

    public static final class Companion {
        public Companion() {
        }

        public final ConfirmDialog newInstance(Function0 c) {
            Intrinsics.checkNotNullParameter(c, "c");
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.callback = c;
            confirmDialog.setDialogHeight( TextFormatter2.INSTANCE.toScaledValue(447));
            return confirmDialog;
        }

        public Companion( DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final void onConfirmClick(ConfirmDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Function0 callback = dialog.callback;
        if (callback == null) {
            // Throws UninitializedPropertyAccessException when no callback was given, so the null
            // assignment is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("callback");
            callback = null;
        }
        // The callback runs while the sheet is still showing; dismiss follows it.
        callback.invoke();
        dialog.dismiss();
    }
}
