/*
 * A list view for use inside a scrolling parent. It takes over a touch stream only when the
 * ListView's own intercept check and a gesture detector both agree, and the detector reports a
 * scroll only when the drag is at least as vertical as it is horizontal.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 支持在ScrollView里滑动listview（避免滚动冲突）
 */
public class CustomListView extends ListView {

    public GestureDetector gestureDetector;   // 滚动手势

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        // Only this constructor sets the fading edge to zero; the three-argument constructor keeps
        // the default edge.
        this.setFadingEdgeLength(0);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    /**
     * 测量LisView,与ScrollView滑动冲突时 返回true
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The non-short-circuit & always passes the event to the detector, so it sees every event
        // of the gesture even when the parent check already returned false.
        return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);
    }

    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Ties count as vertical: distanceX 3 and distanceY 3 return true, while distanceX 5
            // and distanceY 2 return false.
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }

    }


}
