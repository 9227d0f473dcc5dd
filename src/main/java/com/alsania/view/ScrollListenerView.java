/*
 * ScrollView that passes each scroll position change on to a single optional listener.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollListenerView extends ScrollView {
    public OnScrollListener scrollListener;

    public ScrollListenerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public ScrollListenerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, a scroll does nothing extra. Setting a new listener replaces the old
        // one.
        if (scrollListener != null)
            scrollListener.onScroll(this, l, t, oldl, oldt);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
         * previous ones.
         */
        void onScroll(ScrollListenerView view, int l, int t, int oldl, int oldt);
    }
}
