/*
 * A grid that ignores touches within a top band of room_gift_top_height. There, both intercept and
 * touch handling return false, so the grid neither claims nor consumes those events.
 */
package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;

public class RoomGiftGridView extends GridView {
    /** 顶部不处理触摸的区域高度 */
    public static final int touchInterceptHeight = (int) ShowSelfApp.getAppContext().getResources().getDimension(R.dimen.room_gift_top_height);

    public RoomGiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // x holds the vertical position. With a 120 px band, y = 80 is refused and y = 150 is
        // handled normally.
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
