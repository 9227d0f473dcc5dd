/*
 * Vertical ScrollView that takes over a touch only when ScrollView itself would do so and a
 * gesture detector judges the scroll to be more vertical than horizontal. Horizontal swipes
 * therefore stay with child views such as a pager.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.alsania.view.MyListView.ScrollListener;

public class ScrollViewForViewPager extends ScrollView {
    public GestureDetector gestureDetector;
    public ScrollViewForViewPager(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        gestureDetector = new GestureDetector(context, new HorizontalScrollGestureListener());
    }


    public class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: distanceX 30 and distanceY 10 returns false, so the child keeps the
            // horizontal swipe.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because && short-circuits, the detector receives an event only when super already wants
        // to intercept it.
        return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    public void setScrollListener(ScrollListener paramScrollListener) {
    }
}
