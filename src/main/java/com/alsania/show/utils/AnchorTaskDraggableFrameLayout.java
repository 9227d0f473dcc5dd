/*
 * A FrameLayout the user drags up and down. It moves by rewriting the topMargin of its own
 * MarginLayoutParams, clamped between minTop and maxBottom. onInterceptTouchEvent watches gestures
 * that begin on a child and takes them over once the finger has moved more than touchSlop from
 * downY. onTouchEvent moves the view on every move event it receives. Both paths share downY,
 * lastY, activePointerId and dragging, and they use raw screen Y so the view's own movement does
 * not shift the reference point. setMinTop and setMaxBottom need to be called before dragging;
 * with both left at 0, moveToY places the top at minus the height.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * 自定义一个可移动的FrameLayout
 * 1. 实现了简单的触屏滑动,处理Y轴的偏移
 * 2. 设置滑动边界限制(即滑动范围)
 */
public class AnchorTaskDraggableFrameLayout extends FrameLayout {
    /**
     * Bounds in the parent's pixel coordinates. moveToY keeps the top at or below minTop's line
     * and the bottom at or above maxBottom's line; when both cannot hold, the bottom bound wins
     * because it is applied last.
     */
    public int minTop,maxBottom;
    /**
     * -1 means no finger is tracked. In that state, ACTION_MOVE in onInterceptTouchEvent declines
     * to intercept.
     */
    public int activePointerId = -1;
    /**
     * Both are raw screen Y. downY is where the gesture started and drives the slop test; lastY is
     * the previous position from which each move offset is measured.
     */
    public float downY,lastY;
    public int touchSlop;
    /**
     * Once this is true, onInterceptTouchEvent claims every later event of the gesture until up or
     * cancel.
     */
    public boolean dragging;


    public AnchorTaskDraggableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public AnchorTaskDraggableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    // 请求重新布局
    private void relayout(){
        requestLayout();
    }


    // 初始化触摸判定阈值
    public final void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
    }

    public void setMaxBottom(int maxBottom) {
        this.maxBottom = maxBottom;
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();

        // getHeight is 0 before the first layout, so at that point only the margin is checked.
        // Example: topMargin 900, height 200 and maxBottom 1000 give 1100 > 1000, so topMargin
        // becomes 800.
        if (layoutParams.topMargin + getHeight() > maxBottom){
            layoutParams.topMargin = maxBottom - getHeight();
            setLayoutParams(layoutParams);
            // The extra layout request is posted, so it runs from the message queue after the
            // current call returns.
            post(this::relayout);
        }
    }

    public void setMinTop(int minTop) {
        this.minTop = minTop;
    }

    // 当前跟踪的手指抬起时切换到另一根手指
    public final void handlePointerUp(MotionEvent ev) {
        final int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            // The lifted pointer is replaced by whichever of index 0 and index 1 it is not.
            final int newIndex = (index == 0) ? 1 : 0;
            // getRawY(int) exists only from API 29. Below that, pointer 0's raw offset is added to
            // the remaining finger's local Y.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lastY = ev.getRawY(newIndex);
            } else {
                lastY = ev.getY(newIndex) + ev.getRawY() - ev.getY();
            }
            activePointerId = ev.getPointerId(newIndex);
        }
    }

    // 移动View
    public final void moveToY(float moveY) {
        // The offset is applied to getTop, the position from the last layout. lastY is left for
        // the caller to update after the move. Example: getTop 900, height 200, maxBottom 1000 and
        // an offset of +50 give 950, which is clamped to 800.
        final float offsetY = moveY - lastY;
        int newTop = (int) (getTop() + offsetY);

        // 边界限制（Top/Bottom）
        final int height = getMeasuredHeight();
        if (newTop < minTop) newTop = minTop;
        if (newTop + height > maxBottom) newTop = maxBottom - height;

        // 仅更新Y轴位置
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = newTop;

        setLayoutParams(layoutParams);
    }


    public final void resetDrag() {
        dragging = false;
        activePointerId = -1;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking removes the pointer index, so ACTION_POINTER_UP matches no matter which finger
        // is lifted.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        // 手指抬起或取消直接退出事件拦截
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            resetDrag();
            return false;
        }

        // 已在拖动中则直接拦截
        final boolean intercept = action != MotionEvent.ACTION_DOWN && dragging;
        if (intercept) return true;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final ViewParent parent = getParent();
                if (parent != null) {
                    // Ancestors are told not to intercept, so a scrolling parent does not take the
                    // vertical gesture first.
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                downY = lastY = ev.getRawY();
                activePointerId = ev.getPointerId(0);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) return false;

                final float currentY = ev.getRawY();
                // Example: downY 500, touchSlop 16 and currentY 520 give 20 > 16, so dragging
                // starts. The view moves by the full 20 px, because lastY still equals downY.
                if (Math.abs(currentY - downY) > touchSlop) {
                    // 检测到有效拖动时终止事件传递
                    dragging = true;

                    moveToY(currentY);
                    lastY = currentY;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
        }


        // Returning true makes the framework send ACTION_CANCEL to the child and route the rest of
        // the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This is reached when no child consumed the down event, or after interception. Moves here
        // follow the finger at once, with no slop check.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                //禁止父布局事件拦截
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                downY = lastY = ev.getRawY();
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float currentY = ev.getRawY();
                moveToY(currentY);
                lastY = currentY;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                resetDrag();
                break;
            }
        }

        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
