/*
 * Extends RecyclerView by attaching its own scroll listener at construction, so callers need only
 * register callbacks through the two setters, in any order and at any time. When scrolling comes
 * to rest, the idle listener is told. On every scroll event under a LinearLayoutManager, the
 * top-state callback receives whether the list has moved away from its first rows.
 */
package com.alsania.view.hall

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 大厅房间列表，监听滚动停止及首个可见位置是否离开顶部
 */
class HomeRoomListRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var callback: TopStateCallback? = null
    private var scrollIdleListener: ScrollIdleListener? = null
    private var scrollState: Int = 0

    init {
        addOnScrollListener(ScrollListener())
        isLongClickable = true
    }

    fun setCallback(callback: TopStateCallback?) {
        this.callback = callback
    }

    fun setOnScrollStateIdleListener(listener: ScrollIdleListener?) {
        this.scrollIdleListener = listener
    }

    interface TopStateCallback {
        fun onTopStateChanged(isTop: Boolean)
    }


    interface ScrollIdleListener {
        fun onScrollIdle()
    }

    inner class ScrollListener : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            scrollState = newState

            if (newState == SCROLL_STATE_IDLE) {
                scrollIdleListener?.onScrollIdle()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Under any other layout manager, the top-state callback is never called.
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                // True only once the first visible position is 2 or more; positions 0, 1 and
                // NO_POSITION (-1, empty list) report false. This fires on each scroll event, even
                // when the value has not changed.
                callback?.onTopStateChanged(firstVisiblePosition > 1)
            }
        }
    }
}
