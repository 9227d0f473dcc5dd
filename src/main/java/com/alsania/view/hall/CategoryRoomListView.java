/*
 * A ListView that watches its own scrolling: while a scroll is in progress and the last row is
 * visible, it calls onLoadMore on the load-more listener, and it forwards every scroll callback to
 * that same listener. It also keeps a percent value, exposed by getPercent, that is forced to 1
 * when the header is empty or the first row is off screen. setUpHeaderDates converts poster JSON
 * into PosterBean objects, returns early when the JSON text is unchanged, adjusts the parent's
 * margin, and passes the list to the header view if one is set.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alsania.show.bean.PosterBean;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * 滚动监听ListView
 */
public class CategoryRoomListView extends ListView {
    private JSONArray headerData;
    private CopyOnWriteArrayList<PosterBean> posters = new CopyOnWriteArrayList<>();

    private float percent;
    private int scrollState, scrollOffset = 0;
    private boolean loading = false, headerEmpty = false;

    private LoadMoreListener loadMoreListener;
    private HallHeader header;

    public interface ScrollIdleListener {

    }

    public interface LoadMoreListener {
        void onLoadMore();

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public void setOnScrollStateIdleListener(ScrollIdleListener listener) {
    }

    public CategoryRoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /*初始化滚动监听器*/
        setOnScrollListener(new InnerScrollListener());

        setLongClickable(true);

    }

    public float getPercent() {
        return percent;
    }

    public void setOnPosterScrollListener(HallHeader.PosterScrollListener listener) {
        if (header != null) {
            header.setOnPosterScrollListener(listener);
        }
    }

    public void setUpHeaderDates(JSONArray dates) {
        // Comparing the serialized text means an identical payload returns before the parent
        // layout or the header is touched.
        if (headerData == null || !headerData.toString().equals(dates.toString())) {
            headerData = dates;
            // The posters list is replaced only when the new JSON converts to at least one bean;
            // otherwise the previous posters remain and the empty check below runs against them.
            if (PosterBean.jsonToBean(headerData) != null && PosterBean.jsonToBean(headerData).size() > 0) {
                posters.clear();
                posters.addAll(PosterBean.jsonToBean(headerData));
            }

        } else {
            return;
        }
        // The parent's layout params must be RelativeLayout params for this cast to succeed; when
        // posters exist, the parent's top margin is reset to zero.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ViewGroup) getParent()).getLayoutParams();
        if (posters == null || posters.size() == 0) {
            headerEmpty = true;
            percent = 1f;
        } else {
            if (params.topMargin != 0) {
                params.topMargin = 0;
            }
            headerEmpty = false;
        }
        if (header != null) {
            header.setUpDates(posters);
        }
    }

    private class InnerScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            /*滚动状态不是空闲 && 已滑到最后一项*/
            if (scrollState != SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }

            } else {
                int offset = scrollOffset;
            }

            if (loadMoreListener != null) {
                loadMoreListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Stored for onScroll, which ignores the bottom check while the list is idle.
            CategoryRoomListView.this.scrollState = scrollState;
            // The percent keeps its value only while the first row is visible and the header has
            // posters; in every other case it becomes 1.
            if (view.getFirstVisiblePosition() == 0 && !headerEmpty) {
            } else {
                percent = 1.0f;
            }
        }
    }
}
