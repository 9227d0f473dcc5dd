/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
 * that lets its content be pulled down to refresh and pulled up to load more, with an optional
 * header and footer view that follow the pull.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    protected RefreshHeader refreshHeader;
    protected RefreshFooter refreshFooter;
    protected View contentView;
    protected RefreshState state = RefreshState.None;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = false;
    protected boolean manualLoadMore = false;
    protected boolean noMoreData = false;
    protected OnRefreshListener refreshListener;
    protected OnLoadMoreListener loadMoreListener;
    protected int spinner;
    protected int headerHeight;
    protected int footerHeight;
    protected int[] primaryColors;
    protected final int touchSlop;
    protected float downY;
    protected float lastY;
    protected boolean dragging;
    protected ValueAnimator animator;
    protected final Paint backgroundPaint = new Paint();
    protected int headerBackgroundColor;
    protected int footerBackgroundColor;
    protected final RefreshKernel kernel = new Kernel();
    protected ScrollBoundaryDecider boundaryDecider;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
                if (!manualLoadMore) {
                    enableLoadMore = true;
                }
            } else if (contentView == null) {
                contentView = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (contentView == null && !(child instanceof RefreshInternal)) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == contentView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            } else {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int h = lp.height > 0 ? lp.height : (child == getView(refreshFooter) ? footerHeight : headerHeight);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                if (child == getView(refreshHeader)) {
                    headerHeight = h;
                } else if (child == getView(refreshFooter)) {
                    footerHeight = h;
                }
            }
        }
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height
                : maxHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == contentView) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + w, top + lp.topMargin + h);
            } else if (child == getView(refreshFooter)) {
                child.layout(left, getMeasuredHeight(), left + w, getMeasuredHeight() + h);
            } else {
                child.layout(left, -h, left + w, 0);
            }
        }
        applySpinner();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (spinner > 0 && headerBackgroundColor != 0) {
            backgroundPaint.setColor(headerBackgroundColor);
            canvas.drawRect(0, 0, getWidth(), spinner, backgroundPaint);
        } else if (spinner < 0 && footerBackgroundColor != 0) {
            backgroundPaint.setColor(footerBackgroundColor);
            canvas.drawRect(0, getHeight() + spinner, getWidth(), getHeight(), backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    private static View getView(RefreshInternal internal) {
        return internal == null ? null : internal.getView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canStartDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** A pull may start where the content can scroll no further in the pull's direction. */
    protected boolean canStartDrag(float dy) {
        if (state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return false;
        }
        if (dy > 0) {
            return enableRefresh && (boundaryDecider != null ? boundaryDecider.canRefresh(contentView)
                    : contentView == null || !contentView.canScrollVertically(-1));
        }
        return enableLoadMore && !noMoreData && (boundaryDecider != null ? boundaryDecider.canLoadMore(contentView)
                : contentView == null || !contentView.canScrollVertically(1));
    }

    /** Replaces the content's own scroll edges in deciding where a pull may start. */
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        boundaryDecider = decider;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && canStartDrag(dy)) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                    return dragging;
                }
                int target = (int) ((ev.getY() - downY) * DRAG_RATE);
                lastY = ev.getY();
                moveSpinner(target, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    protected void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh(true);
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    /** Moves the content by the given offset: positive for a header pull, negative for a footer pull. */
    protected void moveSpinner(int target, boolean isDragging) {
        if (target > 0 && !enableRefresh || target < 0 && (!enableLoadMore || noMoreData)) {
            target = 0;
        }
        spinner = target;
        applySpinner();
        if (isDragging) {
            if (target > 0) {
                setState(target >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (target < 0) {
                setState(-target >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            } else {
                setState(RefreshState.None);
            }
        }
        if (refreshHeader != null && target >= 0) {
            refreshHeader.onMoving(isDragging, headerHeight == 0 ? 0 : target * 1f / headerHeight, target, headerHeight, headerHeight * 2);
        }
        if (refreshFooter != null && target <= 0) {
            refreshFooter.onMoving(isDragging, footerHeight == 0 ? 0 : -target * 1f / footerHeight, -target, footerHeight, footerHeight * 2);
        }
        invalidate();
    }

    protected void applySpinner() {
        if (contentView != null) {
            contentView.setTranslationY(spinner);
        }
        View header = getView(refreshHeader);
        if (header != null) {
            header.setTranslationY(Math.max(spinner, 0));
        }
        View footer = getView(refreshFooter);
        if (footer != null) {
            footer.setTranslationY(Math.min(spinner, 0));
        }
    }

    protected void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.start();
    }

    protected void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null && (newState.isHeader || old.isHeader || newState == RefreshState.None)) {
            refreshHeader.onStateChanged(this, old, newState);
        }
        if (refreshFooter != null && (newState.isFooter || old.isFooter || newState == RefreshState.None)) {
            refreshFooter.onStateChanged(this, old, newState);
        }
    }

    protected void startRefresh(boolean notify) {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight);
        if (refreshHeader != null) {
            refreshHeader.onReleased(this, headerHeight, headerHeight * 2);
            refreshHeader.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        if (notify && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    protected void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight);
        if (refreshFooter != null) {
            refreshFooter.onReleased(this, footerHeight, footerHeight * 2);
            refreshFooter.onStartAnimator(this, footerHeight, footerHeight * 2);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = getContext().getResources().getColor(colorIds[i], getContext().getTheme());
        }
        primaryColors = colors;
        if (refreshHeader != null) {
            refreshHeader.setPrimaryColors(colors);
        }
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.onInitialized(kernel, headerHeight, headerHeight * 2);
            if (primaryColors != null) {
                header.setPrimaryColors(primaryColors);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            if (!manualLoadMore) {
                enableLoadMore = true;
            }
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.onInitialized(kernel, footerHeight, footerHeight * 2);
            footer.setNoMoreData(noMoreData);
            if (primaryColors != null) {
                footer.setPrimaryColors(primaryColors);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing || state.isHeader) {
            if (refreshHeader != null) {
                refreshHeader.onFinish(this, success);
            }
            setState(RefreshState.RefreshFinish);
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> finishRefresh(true), delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading || state.isFooter) {
            if (refreshFooter != null) {
                refreshFooter.onFinish(this, success);
            }
            setState(RefreshState.LoadFinish);
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0, 250, 1f, false);
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, float dragRate, final boolean animationOnly) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        Runnable action = () -> {
            if (state == RefreshState.None) {
                startRefresh(!animationOnly);
            }
        };
        if (delayed > 0) {
            postDelayed(action, delayed);
        } else {
            action.run();
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Layout parameters of a child: margins, plus the background and spinner style of a header or footer. */
    public static class LayoutParams extends MarginLayoutParams {
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private class Kernel implements RefreshKernel {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(RefreshState newState) {
            SmartRefreshLayout.this.setState(newState);
            return this;
        }

        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
            if (internal == refreshHeader) {
                headerBackgroundColor = backgroundColor;
            } else if (internal == refreshFooter) {
                footerBackgroundColor = backgroundColor;
            }
            invalidate();
            return this;
        }

        @Override
        public RefreshKernel moveSpinner(int target, boolean isDragging) {
            SmartRefreshLayout.this.moveSpinner(target, isDragging);
            return this;
        }
    }
}
