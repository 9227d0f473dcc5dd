package com.alsania.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: the pages of its {@link BannerAdapter} in a horizontal pager that, once
 * started, moves on to the next page every {@link #LOOP_TIME} ms while it is not being dragged.
 * Listeners hear the selected item index (not the adapter position).
 */
public class Banner extends FrameLayout {
    public static final long LOOP_TIME = 3000;

    /** Hears which item the banner shows. */
    public interface OnPageListener {
        void onItemSelected(int index, int count);
    }

    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPageListener> listeners = new ArrayList<>();
    private BannerAdapter<?, ?> adapter;
    private boolean started;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getRealCount() > 1
                    && pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, LOOP_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (adapter == null || adapter.getRealCount() == 0) {
                    return;
                }
                int index = adapter.getRealPosition(position);
                for (OnPageListener listener : listeners) {
                    listener.onItemSelected(index, adapter.getRealCount());
                }
            }
        });
    }

    /**
     * Shows the adapter's pages from the first item; with more than one item the pager starts far
     * from position 0 (at a multiple of the item count), so it can be swiped back as well.
     */
    public Banner setAdapter(BannerAdapter<?, ?> adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        int size = adapter == null ? 0 : adapter.getRealCount();
        if (size > 1) {
            pager.setCurrentItem(size * 1000, false);
        }
        return this;
    }

    public BannerAdapter<?, ?> getAdapter() {
        return adapter;
    }

    public ViewPager2 getViewPager2() {
        return pager;
    }

    public int getCurrentItem() {
        return adapter == null ? 0 : adapter.getRealPosition(pager.getCurrentItem());
    }

    public void addOnPageListener(OnPageListener listener) {
        listeners.add(listener);
    }

    /** Starts moving on by itself. */
    public Banner start() {
        stop();
        started = true;
        handler.postDelayed(loopTask, LOOP_TIME);
        return this;
    }

    public Banner stop() {
        started = false;
        handler.removeCallbacks(loopTask);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }
}
