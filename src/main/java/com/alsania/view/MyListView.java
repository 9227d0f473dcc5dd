/*
 * List view that records where each touch went down and measures horizontal travel on moves, then
 * leaves the intercept decision to ListView.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class MyListView extends ListView {

    /**
     * System touch slop in pixels, the smallest travel that counts as a drag.
     */
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    public int downX;
    public int downY;

    public interface ScrollListener {

    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyScrollListener(ScrollListener listener) {

    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float curX = ev.getX();
        float curY = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Going down at x 100, y 50 and moving to x 140, y 60 gives delX 40 and a slope of
                // 10/40 = 0.25. Both branches break, so the result is ListView's own.
                int delX = (int) Math.abs((downX - curX));
                // 横向滑动超过阈值
                if (delX > touchSlop && Math.abs(downY - curY) / Math.abs(downX - curX) < 0.7) {
                    break;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Down coordinates are truncated to whole pixels.
                downX = (int) curX;
                downY = (int) curY;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
}
