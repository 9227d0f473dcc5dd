/*
 * A Dialog that sends its show and dismiss events through a BehaviorSubject, so Rx streams can be
 * bound to end when the dialog closes. The constructor registers internal listeners with the
 * superclass. The overridden setters only store the caller's listeners, which the internal ones
 * call after emitting each event. bindToLifecycle pairs SHOW with DISMISS through
 * correspondingEvent.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public class LifecycleDialog2 extends Dialog implements LifecycleProvider<LifecycleDialog2.LifecycleEvent> {

    /**
     * A BehaviorSubject replays the latest event to new subscribers; RxLifecycle uses that to pick
     * the event that ends a stream.
     */
    public final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();
    public static final Function<LifecycleEvent, LifecycleEvent> BIND_TRANSFORMER = event -> correspondingEvent(event);

    public DialogInterface.OnShowListener showListener;
    public DialogInterface.OnShowListener internalShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // The SHOW event is emitted before the caller's listener runs, so bound streams see it
            // first.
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

    /**
     * A stream bound while the dialog is showing ends at DISMISS. Binding after a dismiss throws
     * OutsideLifecycleException.
     */
    public static LifecycleEvent correspondingEvent(LifecycleEvent lifecycleEvent) {
        switch (lifecycleEvent) {
            case SHOW:
                return LifecycleEvent.DISMISS;
            case DISMISS:
                throw new OutsideLifecycleException("Cannot bind to Dialog lifecycle when outside of it.");
            default:
                throw new UnsupportedOperationException("Binding to " + lifecycleEvent + " not yet implemented");
        }
    }

    @Override
    public Observable<LifecycleEvent> lifecycle() {
        // hide() stops callers from casting the result back to the subject and pushing their own
        // events.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, BIND_TRANSFORMER);
    }

    /**
     * Calls super directly so these two listeners don't pass through the overridden setters, which
     * would store them as the caller's listeners.
     */
    public final void setupListeners() {
        super.setOnShowListener(internalShowListener);
        super.setOnDismissListener(internalDismissListener);
    }

    /**
     * Replaces only the caller's listener; the internal one stays registered and still emits
     * DISMISS.
     */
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
