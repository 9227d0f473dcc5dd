/*
 * Builds and shows an Android Dialog in the BaseDialog style around a given view, and keeps the
 * last dialog created in dialog2 for later dismiss, cancel and isShowing calls. The cancelable
 * flag, cancel listener, dismiss listener and touch-outside setting are stored in fields. They are
 * copied onto a dialog only when a show method creates it, so they must be set before showing. The
 * dismiss listener is the one exception: it is also applied to a dialog that already exists.
 */
package app.telrafen.overlay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.view.DialogBuilder;

public class DialogWrapper extends DialogBuilder {
    public Dialog dialog2;
    public boolean cancelable2 = false;
    public DialogInterface.OnCancelListener cancelListener2;
    private DialogInterface.OnDismissListener dismissListener2;
    public boolean cancelOnTouchOutside = true;

    public View content;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dismissListener2 = onDismissListener;
        if (dialog2 != null) {
            dialog2.setOnDismissListener(onDismissListener);
        }
    }

    @Override
    public void setCancelable2(boolean cancelable) {
        cancelable2 = cancelable;
    }

    @Override
    public void dismissDialog() {
        // Does nothing before the first show, or when the dialog is already hidden.
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
    }

    @Override
    public void cancelDialog() {
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.cancel();
        }
    }

    @Override
    public View getContentView() {
        return content;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    @Override
    public boolean isShowing() {
        return dialog2 != null && dialog2.isShowing();
    }

    @Override
    public Dialog showSimpleDialog(Context context, View view, float scale, int gravity) {
        // Passing -100 for both sizes skips setLayout, and an animation of 0 skips
        // setWindowAnimations.
        return showPositionedDialog(context, view, scale, gravity, -100, -100, 0);
    }

    @Override
    public Dialog showSimpleDialogWithAnim(Context context, View view, float scale, int gravity, int anim) {
        return showPositionedDialog(context, view, scale, gravity, -100, -100, anim);
    }

    @Override
    public Dialog showPositionedDialog(Context context, View view, float scale, int gravity, int x, int y, int anim) {
        content = view;
        // Each call creates a new dialog and replaces dialog2, so the other methods act only on
        // the latest one.
        dialog2 = new Dialog(context, R.style.BaseDialog);
        dialog2.setCancelable(cancelable2);
        if (cancelListener2 != null) {
            dialog2.setOnCancelListener(cancelListener2);
        }
        if (dismissListener2 != null) {
            dialog2.setOnDismissListener(dismissListener2);
        }

        // The minimum width is the display width times scale; for example, 1080 px times 0.8 gives
        // 864 px.
        view.setMinimumWidth((int) (dialog2.getWindow().getWindowManager().getDefaultDisplay().getWidth() * scale));
        dialog2.setContentView(view);
        dialog2.getWindow().setGravity(gravity);
        if (anim != 0) {
            dialog2.getWindow().setWindowAnimations(anim);
        }

        // x and y are passed to setLayout as the window width and height, and only when neither
        // equals -100.
        if (x != -100 && y != -100) {
            dialog2.getWindow().setLayout(x, y);
        }

        dialog2.setCanceledOnTouchOutside(cancelOnTouchOutside);

        // Any exception from show is swallowed, and the dialog is still returned.
        try {
            dialog2.show();
        } catch (Exception e) {
            // Ignored
        }

        return dialog2;
    }
}
