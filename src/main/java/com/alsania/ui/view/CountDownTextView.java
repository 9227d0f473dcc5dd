/*
 * A TextView that counts down the seconds to startTime, driven by TickEvent posts on the default
 * EventBus that it receives only while attached to a window. setCountDown arms two one-shot
 * callbacks and reset disarms them. On each tick, the content callback fires once the clock
 * reaches changeTime. The view then shows the seconds left, or hides itself and fires the
 * out-of-date callback once startTime has passed.
 */
package com.alsania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import kotlin.jvm.functions.Function0;

public final class CountDownTextView extends TextView {
    /**
     * Set after changeContentCallback runs, or by reset, so that the callback fires at most once
     * per setCountDown.
     */
    public boolean changeContentDone;
    public Function0 changeContentCallback;
    public long changeTime;
    /**
     * In epoch seconds, like changeTime, because onMill compares it with currentTimeMillis divided
     * by 1000; a value of 0 means no countdown is armed.
     */
    public long startTime;
    public boolean outOfDateDone;
    public Function0 outOfDateCallback;

    /**
     * An empty marker event: each post makes every attached instance run one onMill pass.
     */
    public static final class TickEvent {

    }

    public CountDownTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void reset() {
        startTime = 0;
        changeTime = 0;
        changeContentDone = true;
        outOfDateDone = true;
        setVisibility(GONE);
    }

    /**
     * Visibility is not touched here; the next tick sets it. Both callbacks are invoked directly
     * when their time comes, so they need to be non-null by then.
     */
    public void setCountDown(long startTime, long changeTime, Function0 onContentChange, Function0 onOutOfDate) {
        this.startTime = startTime;
        this.changeTime = changeTime;
        this.changeContentCallback = onContentChange;
        this.outOfDateCallback = onOutOfDate;
        this.changeContentDone = false;
        this.outOfDateDone = false;
    }

    public CountDownTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps detached views from receiving
        // ticks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery is needed because the handler changes visibility and text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMill(TickEvent e) {
        if (startTime == 0) return;
        long now = System.currentTimeMillis() / 1000;
        // For example, with changeTime 990 the content callback runs on the first tick at or after
        // second 990, and never again until setCountDown re-arms it.
        if (now >= changeTime && !changeContentDone) {
            changeContentCallback.invoke();
            changeContentDone = true;
        }
        // With startTime 1000: at now 990 the view shows "10", at 1000 it shows "0", and at 1001
        // it hides and fires the out-of-date callback once.
        if (now > startTime) {
            setVisibility(GONE);
            if (now >= startTime && !outOfDateDone) {
                outOfDateCallback.invoke();
                outOfDateDone = true;
            }
        } else {
            setVisibility(VISIBLE);
            setText(String.valueOf(startTime - now));
        }
    }
}
