/*
 * Builds, positions and shows one Android dialog at a time around a content view that the caller
 * supplies, and keeps the most recent one for dismiss, cancel, refresh and isShowing. Each build
 * method follows the same steps: create a LifecycleDialog2 with a style, apply the stored
 * cancelable flag and listeners, set a minimum width as a fraction of the display width, then set
 * the gravity, an optional animation and an optional fixed size. All build methods except
 * createDialog then show the dialog when Utils.isContextValid accepts the context. The flag and
 * listener setters must be called before a build method, because their values are copied into the
 * dialog only while it is built.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

public class DialogHelper {
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Every build method except showReusableDialog replaces this, and showReusableDialog keeps an
     * existing one. It starts null, so dismissDialog and cancelDialog expect a dialog to have been
     * built first.
     */
    private LifecycleDialog2 dialog = null;

    /**
     * Applied after setCancelable in each build. Dialog.setCanceledOnTouchOutside(true) also makes
     * a dialog cancelable, so with this default of true the built dialog ends up cancelable even
     * though cancelable is false.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = false;

    private Context context;
    private View contentView;


    /**
     * Dismisses only while the dialog is showing and Utils.isContextValid accepts its context, so
     * a repeated call does nothing.
     */
    public void dismissDialog() {
        if (this.dialog.isShowing() && Utils.isContextValid(this.dialog.getContext())) {
            this.dialog.dismiss();
        }
    }

    /**
     * Uses the same guards as dismissDialog. Dialog.cancel also fires the cancel listener that was
     * set during the build, and the dismiss listener after it.
     */
    public void cancelDialog() {
        if (this.dialog.isShowing() && Utils.isContextValid(this.dialog.getContext())) {
            this.dialog.cancel();
        }
    }

    public View getContentView() {
        return this.contentView;
    }

    /**
     * Safe before any build: returns false while no dialog exists.
     */
    public boolean isShowing() {
        if ((this.dialog != null) && (this.dialog.isShowing()))
            return true;

        return false;
    }

    /**
     * Shows the dialog built last again, with the same content, when it was dismissed.
     */
    public void refresh() {
        // Does nothing before the first build, while the dialog is already showing, or when its
        // context is no longer accepted.
        if (this.dialog != null && !this.dialog.isShowing() && Utils.isContextValid(this.dialog.getContext()))
            this.dialog.show();
    }

    /**
     * Builds and configures the dialog without showing it, so the caller must show the returned
     * dialog or call refresh. Along with createAndShowDialog, it is the only builder that also
     * stores context.
     */
    public Dialog createDialog(Context context, View contentView, float widthRatio, int gravity
            , int width, int height, int animations, int style) {
        this.contentView = contentView;
        this.context = context;
        this.dialog = new LifecycleDialog2(context, style);
        this.dialog.setCancelable(this.cancelable);
        if (this.cancelListener != null)
            this.dialog.setOnCancelListener(this.cancelListener);
        Display localDisplay = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        // Example: a display 1080 pixels wide and a widthRatio of 0.8 give a minimum width of 864.
        contentView.setMinimumWidth((int) (localDisplay.getWidth() * widthRatio));
        this.dialog.setContentView(contentView);
        // 设置窗口位置
        this.dialog.getWindow().setGravity(gravity);
        if (animations != 0)
            this.dialog.getWindow().setWindowAnimations(animations);
        // -100 means "no explicit size". The window gets a fixed layout only when both width and
        // height differ from -100; if even one of them is -100, setLayout is skipped and the size
        // comes from the style and the content.
        if (width != -100 && height != -100)
            this.dialog.getWindow().setLayout(width, height);
        this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        if (this.dismissListener != null)
            this.dialog.setOnDismissListener(this.dismissListener);
        return this.dialog;
    }

    /**
     * Shorthand with no fixed size, no animation and no back-key handling; it ends in
     * showActivityDialog with the BaseDialog style.
     */
    public Dialog showSimpleDialog(Context context, View contentView, float widthRatio,
                                   int gravity) {
        return showPositionedDialog(context, contentView, widthRatio, gravity, -100, -100, 0);
    }

    /**
     * Same as showSimpleDialog, plus a window animation resource.
     */
    public Dialog showSimpleDialogWithAnim(Context context, View contentView, float widthRatio,
                                           int gravity, int animations) {
        return showPositionedDialog(context, contentView, widthRatio, gravity, -100, -100, animations);
    }

    /**
     * Passes cancelOnBackPress as false, so no key listener is installed.
     */
    public Dialog showPositionedDialog(Context context, View contentView, float widthRatio, int gravity
            , int width, int height, int animations) {
        return showActivityDialog(context, contentView, widthRatio, gravity, width, height, animations, false);
    }

    /**
     * Same as createDialog with a final show. The show is skipped when Utils.isContextValid
     * rejects the stored context, but the dialog is returned either way.
     */
    public Dialog createAndShowDialog(Context context, View contentView, float widthRatio, int gravity
            , int width, int height, int animations, int style) {
        this.contentView = contentView;
        this.context = context;
        this.dialog = new LifecycleDialog2(context, style);
        this.dialog.setCancelable(this.cancelable);
        if (this.cancelListener != null)
            this.dialog.setOnCancelListener(this.cancelListener);
        Display localDisplay = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        contentView.setMinimumWidth((int) (localDisplay.getWidth() * widthRatio));
        this.dialog.setContentView(contentView);
        // 设置窗口位置
        this.dialog.getWindow().setGravity(gravity);
        if (animations != 0)
            this.dialog.getWindow().setWindowAnimations(animations);
        if (width != -100 && height != -100)
            this.dialog.getWindow().setLayout(width, height);
        this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        if (this.dismissListener != null)
            this.dialog.setOnDismissListener(this.dismissListener);
        if (Utils.isContextValid(this.context))
            this.dialog.show();
        return this.dialog;
    }

    /**
     * Always uses the BaseDialog style and leaves the stored context field unchanged.
     */
    public Dialog showActivityDialog(final Context context, View contentView, float widthRatio, int gravity
            , int width, int height, int animations, boolean cancelOnBackPress) {
        this.contentView = contentView;
        this.dialog = new LifecycleDialog2(context, R.style.BaseDialog);
        this.dialog.setCancelable(this.cancelable);
        if (this.cancelListener != null)
            this.dialog.setOnCancelListener(this.cancelListener);
        Display localDisplay = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        contentView.setMinimumWidth((int) (localDisplay.getWidth() * widthRatio));
        this.dialog.setContentView(contentView);
        // 设置窗口位置
        this.dialog.getWindow().setGravity(gravity);
        if (animations != 0)
            this.dialog.getWindow().setWindowAnimations(animations);
        if (width != -100 && height != -100)
            this.dialog.getWindow().setLayout(width, height);
        // The listener is installed only for an Activity context, because the back handler casts
        // context to Activity and finishes it.
        if ((cancelOnBackPress) && (context instanceof Activity))
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back on key down dismisses the dialog and finishes the host activity. The
                    // listener returns true for every key, so while it is attached no key event,
                    // back or otherwise, reaches the dialog's default handling.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (DialogHelper.this.dialog != null)
                            DialogHelper.this.dialog.dismiss();
                        ((Activity) context).finish();
                    }
                    return true;
                }
            });
        this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        if (this.dismissListener != null)
            this.dialog.setOnDismissListener(this.dismissListener);
        if (Utils.isContextValid(context))
            this.dialog.show();
        return this.dialog;
    }

    /**
     * Same as showActivityDialog, except that the caller chooses the style.
     */
    public Dialog showStyledDialog(final Context context, View contentView, float widthRatio, int gravity
            , int width, int height, int animations, int dialogStyle, boolean cancelOnBackPress) {
        this.contentView = contentView;
        this.dialog = new LifecycleDialog2(context, dialogStyle);
        this.dialog.setCancelable(this.cancelable);
        if (this.cancelListener != null)
            this.dialog.setOnCancelListener(this.cancelListener);
        Display localDisplay = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        contentView.setMinimumWidth((int) (localDisplay.getWidth() * widthRatio));
        this.dialog.setContentView(contentView);
        // 设置窗口位置
        this.dialog.getWindow().setGravity(gravity);
        if (animations != 0)
            this.dialog.getWindow().setWindowAnimations(animations);
        if (width != -100 && height != -100)
            this.dialog.getWindow().setLayout(width, height);
        if ((cancelOnBackPress) && (context instanceof Activity))
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (DialogHelper.this.dialog != null)
                            DialogHelper.this.dialog.dismiss();
                        ((Activity) context).finish();
                    }
                    return true;
                }
            });
        this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        if (this.dismissListener != null)
            this.dialog.setOnDismissListener(this.dismissListener);
        if (Utils.isContextValid(context))
            this.dialog.show();
        return this.dialog;
    }

    /**
     * Uses the QuietDialog style and never installs a key listener.
     */
    public Dialog showQuietDialog(Context context, View contentView, float widthRatio, int gravity,
                                  int width, int height, int animations) {
        this.contentView = contentView;
        this.dialog = new LifecycleDialog2(context, R.style.QuietDialog);
        this.dialog.setCancelable(this.cancelable);
        if (this.cancelListener != null)
            this.dialog.setOnCancelListener(this.cancelListener);
        Display localDisplay = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        contentView.setMinimumWidth((int) (localDisplay.getWidth() * widthRatio));
        this.dialog.setContentView(contentView);

        // 设置窗口位置
        this.dialog.getWindow().setGravity(gravity);

        if (animations != 0)
            this.dialog.getWindow().setWindowAnimations(animations);
        if (width != -100 && height != -100)
            this.dialog.getWindow().setLayout(width, height);
        this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        if (this.dismissListener != null)
            this.dialog.setOnDismissListener(this.dismissListener);
        if (Utils.isContextValid(context))
            this.dialog.show();
        return this.dialog;
    }

    /**
     * Reuses the existing dialog when there is one: it swaps in the new content view and applies
     * the settings again. The style and creation context therefore stay those of the first build.
     * A new BaseDialog is created only when no dialog exists yet.
     */
    public Dialog showReusableDialog(final Context context, View contentView, float widthRatio, int gravity
            , int width, int height, int animations, boolean cancelOnBackPress) {
        this.contentView = contentView;
        if (this.dialog == null)
            this.dialog = new LifecycleDialog2(context, R.style.BaseDialog);
        this.dialog.setCancelable(this.cancelable);
        if (this.cancelListener != null)
            this.dialog.setOnCancelListener(this.cancelListener);
        Display localDisplay = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        contentView.setMinimumWidth((int) (localDisplay.getWidth() * widthRatio));
        this.dialog.setContentView(contentView);

        // 设置窗口位置
        this.dialog.getWindow().setGravity(gravity);

        if (animations != 0)
            this.dialog.getWindow().setWindowAnimations(animations);
        if (width != -100 && height != -100)
            this.dialog.getWindow().setLayout(width, height);
        // A key listener from an earlier call stays in place when cancelOnBackPress is now false,
        // because it is only ever replaced here. It finishes the context passed on the call that
        // installed it.
        if ((cancelOnBackPress) && (context instanceof Activity))
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (DialogHelper.this.dialog != null)
                            DialogHelper.this.dialog.dismiss();
                        ((Activity) context).finish();
                    }

                    return true;
                }
            });
        this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        if (this.dismissListener != null)
            this.dialog.setOnDismissListener(this.dismissListener);
        if (Utils.isContextValid(context))
            this.dialog.show();
        return this.dialog;
    }

    /**
     * Takes effect only at the next build.
     */
    public void setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Applies at once to the current dialog, if there is one, and is stored so that later builds
     * receive it too.
     */
    public void setOnDismissListener(
            DialogInterface.OnDismissListener dismissListener) {
        if (this.dialog != null)
            this.dialog.setOnDismissListener(dismissListener);
        this.dismissListener = dismissListener;
    }
}
