/*
 * Horizontal scroll view that starts invisible and takes no touches, so it moves only when code
 * scrolls it. A public flag records whether the side menu is out, and getScrollToGap reports the
 * gap only while that flag is set.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.view.View;

public class SSHorizontalScrollView extends HorizontalScrollView {
    public final String tag = "SSHorizontalScrollView";
    public SSHorizontalScrollView scrollInstance;

    /**
     * Neither field is changed inside this class; other code assigns them directly.
     */
    public boolean leftMenuIsOut = false;

    public final int baseGap = 0;
    public int scrollToGap = 0;

    public SSHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /* 获取侧边栏的状态 */
  public  boolean getLeftMenuIsOut() {
        return leftMenuIsOut;
    }

    /* 侧边栏展开时返回滚动距离，否则为0 */
    public int getScrollToGap() {
        // Example: with a gap of 300 the result is 300 while the menu is out, and 0 otherwise.
        return leftMenuIsOut ? scrollToGap : 0;
    }

    public SSHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context);
    }



    /**
     * 初始化：关闭渐隐边缘并设为不可见。
     */

    public void init(Context context) {
        this.setHorizontalFadingEdgeEnabled(false);
        this.setVerticalFadingEdgeEnabled(false);
        scrollInstance = this;
        // INVISIBLE keeps the view's space in layout but draws nothing until it is shown.
        setVisibility(View.INVISIBLE); // Invisible
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both touch methods return false, so the view never consumes or intercepts events and the
        // user cannot drag it.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

}
