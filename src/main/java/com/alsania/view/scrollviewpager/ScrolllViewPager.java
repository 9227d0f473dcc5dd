package com.alsania.view.scrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import pager.ViewPagerScroller;

/**
 * A looping ViewPager: once startLoop is called it moves to the next page every loop interval,
 * with the page change taking the set speed.
 */
public class ScrolllViewPager extends ViewPager {
    private int loopSpeed = 5000;
    private int changeSpeed = 500;
    private ViewPagerScroller scroller;
    private boolean looping;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopStep = new Runnable() {
        @Override
        public void run() {
            if (!looping) {
                return;
            }
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, loopSpeed);
        }
    };

    public ScrolllViewPager(Context context) {
        super(context);
    }

    public ScrolllViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangePagerSpeed(int millis) {
        changeSpeed = millis;
        if (scroller != null) {
            scroller.setScrollDuration(millis);
        }
    }

    public void setLoopSpeed(int millis) {
        loopSpeed = millis;
    }

    /** Puts the scroller in place of the pager's own, so page changes take the change speed. */
    public void setViewPagerScroller(ViewPagerScroller scroller) {
        this.scroller = scroller;
        scroller.setScrollDuration(changeSpeed);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, (Scroller) scroller);
        } catch (ReflectiveOperationException e) {
            // The pager keeps its own scroller and its own speed.
        }
    }

    public void startLoop() {
        looping = true;
        handler.removeCallbacks(loopStep);
        handler.postDelayed(loopStep, loopSpeed);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopStep);
        super.onDetachedFromWindow();
    }
}
