/*
 * A horizontal RecyclerView banner that snaps one item per page and auto-advances every 3 seconds
 * while it is attached to a window. The timer is started on attach and disposed on detach. Each
 * tick is skipped unless the list is idle and has more than one item. When a scroll settles, the
 * first visible position, taken modulo the list size, goes to the dot callback. The layout manager
 * is chosen after the first layout, from the measured width.
 */
package com.alsania.view.bannerrv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import app.util.DensityUtils
import app.util.GiftUtils
import app.adapter.BindingListAdapter as BannerRVAdapter
import java.util.concurrent.TimeUnit

class RVBanner @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    private var dotCallback: ((position: Int) -> Unit)? = null
    private var scrollState: Int = SCROLL_STATE_IDLE

    private var timerDisposable: Disposable? = null

    /**
     * Each tick scrolls to the first visible position plus one. For example, if position 4 is
     * first visible, it smooth-scrolls to 5.
     */
    private inner class AutoScrollTask : (Long) -> Unit {
        override fun invoke(tick: Long) {
            if (scrollState == SCROLL_STATE_IDLE && layoutManager is LinearLayoutManager && adapter is BannerRVAdapter<*, *>) {
                if (GiftUtils.sizeOf((adapter as BannerRVAdapter<*, *>).list) > 1) {
                    layoutManager.let { layoutMgr ->
                        (layoutMgr as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.let { position ->
                            if (position > -1) {
                                this@RVBanner.smoothScrollToPosition(position + 1)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun startAutoScroll() {
        if (isInEditMode) {
            return
        }
        // Disposing the previous timer keeps repeated attaches from stacking timers.
        timerDisposable?.dispose()
        // The first tick comes after 3000 ms, then one every 3000 ms.
        val disposable = Observable.interval(3000, 3000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(AutoScrollTask())
        timerDisposable = disposable
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resets a state left over from being detached mid-scroll, which would otherwise block
        // every tick.
        scrollState = SCROLL_STATE_IDLE
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timerDisposable?.dispose()
    }

    override fun onScrollStateChanged(state: Int) {
        scrollState = state
        when (state) {
            SCROLL_STATE_IDLE -> {
                val position = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                // Dots are reported only for more than one item; for example, position 7 with size
                // 3 reports dot 1.
                val size = GiftUtils.sizeOf((adapter as BannerRVAdapter<*, *>).list)
                if (position != null && position > -1 && size > 1) {
                    dotCallback?.invoke(position % size)
                }
            }
            else -> {
            }
        }
    }

    fun setDotCallback(c: (position: Int) -> Unit) {
        dotCallback = c
    }

    init {
        PagerSnapHelper().attachToRecyclerView(this)
        // Posted so measuredWidth is known when the layout manager is chosen.
        post {
            setupLayoutManager(this, context)
        }

    }

    companion object {

        private fun setupLayoutManager(rvBanner: RVBanner, context: Context) {
            // BannerLaMa gets 90f when the banner is wider than 85% of the screen, else 180f. For
            // example, on a 1080 px screen the threshold is 918 px.
            rvBanner.layoutManager =
                // 接近全屏宽度，就用90
                if (rvBanner.measuredWidth > DensityUtils.getScreenWidth(context) * .85f) {
                    BannerLaMa(90f, context).apply {
                        orientation = RecyclerView.HORIZONTAL
                    }
                } else {
                    BannerLaMa(180f, context).apply {
                        orientation = RecyclerView.HORIZONTAL
                    }
                }
        }
    }

}
