/*
 * Calls onLoadMore when the last row of an AbsListView is visible while the list is moving.
 * onScrollStateChanged records the scroll state, and onScroll reads it to decide whether to check.
 */
package app.audio.popup;

import android.widget.AbsListView;

/**
 * 列表滚动到底部时触发的加载更多监听器。
 * <p>
 * 通过 AbsListView.OnScrollListener 监听，
 * 当最后一个可见项等于 totalItemCount - 1 且滚动状态不是空闲时触发 onLoadMore。
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener{
    //当listview滑动时调用接口里面函数。里面实现你自己的逻辑
    //监听listview是否滚动到底部
    public int scrollState;
    public LoadMoreListener loadMoreListener;

    public LoadMoreScrollListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 滚动状态改变时调用，记录当前状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * 滚动时回调。
     *
     * 当判断可见的item是最后一个的时候就加载下一页
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // scrollState starts at 0, the value of SCROLL_STATE_IDLE. Layout-driven onScroll calls
        // therefore do nothing until a real scroll begins.
        if(scrollState != SCROLL_STATE_IDLE) {

            //最后一个可见的item的索引等于数据集的总数-1(索引从0开始的)，说明是最后一个item了。
            if((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {

                // For example, first 10, visible 5 and total 15 give 14 == 14 and trigger a load.
                // This can happen on several onScroll calls during one fling.
                loadMoreListener.onLoadMore();

            }
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
