/*
 * A ViewPager whose swiping can be switched off and which intercepts horizontal drags more readily
 * than the base class. With noScroll set, both touch callbacks return false, so the pager ignores
 * swipes while setCurrentItem still changes pages. Otherwise it records the down position and
 * intercepts a move whose horizontal travel passes the touch slop and is more than twice the
 * vertical travel. An IllegalArgumentException during interception is logged and treated as not
 * intercepted.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import app.util.Logger2;

public class CustomViewPager extends ViewPager {

    public float touchSlop;
    public float lastY;
    public float lastX;
    /**
     * When true, swipes are ignored but pages can still be changed in code.
     */
    public boolean noScroll = false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public void initTouchSlop(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Scaled touch slop in pixels for this display.
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (noScroll) {
                return false;
            }
            boolean consumed = super.onInterceptTouchEvent(ev);

            float x = ev.getX();
            float y = ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reference point for the whole gesture; later moves are measured from here,
                    // not from the previous move.
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    // With a slop of 8, dx 30 and dy 10 intercept because 15 > 10; dx 30 and dy 20
                    // do not.
                    if (!consumed && dx > touchSlop && dx * 0.5f > dy) {
                        consumed = true;
                    }
                    break;
            }
            return consumed;
        } catch (IllegalArgumentException ex) {
            Logger2.log("CustomViewPager", ex.toString());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            return super.onTouchEvent(ev);
        }
    }


    public void setCustomOnTouchListener(TouchListener listener) {
    }
    public interface TouchListener  {
    }
}
