package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class LifecycleDialog2 extends Dialog implements qh.b_2 {

    public final gm.a_2 lifecycleSubject = gm.a_2.g();
    public static final ml.n_2 BIND_TRANSFORMER = event -> correspondingEvent((LifecycleEvent) event);

    public DialogInterface.OnShowListener showListener;
    public DialogInterface.OnShowListener internalShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            lifecycleSubject.onNext(LifecycleEvent.SHOW);
            if (showListener != null) showListener.onShow(dialog);
        }
    };

    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnDismissListener internalDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            lifecycleSubject.onNext(LifecycleEvent.DISMISS);
            if (dismissListener != null) dismissListener.onDismiss(dialog);
        }
    };

    public LifecycleDialog2(Context context, int themeResId) {
        super(context, themeResId);
        setupListeners();
    }

    public static LifecycleEvent correspondingEvent(LifecycleEvent lifecycleEvent) {
        switch (lifecycleEvent) {
            case SHOW:
                return LifecycleEvent.DISMISS;
            case DISMISS:
                throw new qh.d_2("Cannot bind to Dialog lifecycle when outside of it.");
            default:
                throw new UnsupportedOperationException("Binding to " + lifecycleEvent + " not yet implemented");
        }
    }

    @Override
    public qh.c_2 bindToLifecycle() {
        return qh.e_2.b(lifecycleSubject, BIND_TRANSFORMER);
    }

    public final void setupListeners() {
        super.setOnShowListener(internalShowListener);
        super.setOnDismissListener(internalDismissListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    public enum LifecycleEvent {
        SHOW, DISMISS
    }
}
