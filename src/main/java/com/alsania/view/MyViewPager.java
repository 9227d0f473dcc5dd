package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns its pages by itself: after each flow interval it moves to the next page,
 * and a touch pauses the flow until the finger lifts.
 */
public class MyViewPager extends ViewPager {

    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private static final int DEFAULT_FLOW_TIME = 4000;
    private int flowTime = DEFAULT_FLOW_TIME;
    private boolean flowing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flowStep = new Runnable() {
        @Override
        public void run() {
            if (!flowing) {
                return;
            }
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, flowTime);
        }
    };

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFlowTime(int millis) {
        flowTime = millis;
    }

    public void startAutoFlow() {
        flowing = true;
        handler.removeCallbacks(flowStep);
        handler.postDelayed(flowStep, flowTime);
    }

    public void startAutoScroll() {
        startAutoFlow();
    }

    public void stopAutoFlow() {
        flowing = false;
        handler.removeCallbacks(flowStep);
    }

    /** Shows the page at position; smooth is 1 for a scrolling move, 0 for a jump. */
    public void setCurrentPosition(int position, int smooth) {
        setCurrentItem(position, smooth == 1);
    }

    public void setCurrentPage(int position, int smooth) {
        setCurrentPosition(position, smooth);
    }

    public boolean isAutoFlowing() {
        return flowing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (flowing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(flowStep);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(flowStep);
                handler.postDelayed(flowStep, flowTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flowStep);
        super.onDetachedFromWindow();
    }
}
