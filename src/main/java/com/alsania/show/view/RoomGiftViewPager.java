/*
 * A pager that refuses touches within the top room_gift_top_height band, leaving them to other
 * views, while swipes below the band work as usual.
 */
package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;

public class RoomGiftViewPager extends ViewPager {

    /** 拦截触摸区域高度 */
    public final int touchInterceptHeight;

    public RoomGiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read in pixels from this view's resources, once per instance.
        touchInterceptHeight = (int) getContext().getResources().getDimension(R.dimen.room_gift_top_height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches at or above the band's lower edge (y <= height) return false from both handlers,
        // so the pager neither intercepts nor consumes them.
        final float x = ev.getY();
        if (x <= touchInterceptHeight) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getY();
        if (x <= touchInterceptHeight) {
            return false;
        }

        return super.onTouchEvent(event);
    }
}
