package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The room's poster pager: it turns to the next poster every time ms on its own, and waits while
 * the user holds it.
 */
public class ShowPosterScrollableViewPager extends ViewPager {
    private int time;
    private boolean autoPlay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public ShowPosterScrollableViewPager(Context context) {
        super(context);
    }

    public ShowPosterScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The interval of the automatic turn, in milliseconds. */
    public void setTime(int time) {
        this.time = time;
    }

    /** Shows item at once, keeping offscreenPages pages on each side ready. */
    public void setInitialItem(int item, int offscreenPages) {
        setOffscreenPageLimit(offscreenPages);
        setCurrentItem(item, false);
    }

    public void startAutoPlay() {
        autoPlay = true;
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoPlay && time > 0 && isAttachedToWindow()) {
            postDelayed(next, time);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
