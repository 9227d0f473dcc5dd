/*
 * A container the user can drag around inside its parent with a finger. It takes touches away from
 * its children only after the finger moves past the paging touch slop from the down point. It then
 * moves itself by rewriting its left and top margins, clamped to the parent's measured size.
 * onInterceptTouchEvent and onTouchEvent share the raw-coordinate fields. onPointerUp passes
 * tracking to another finger when the tracked one lifts, and resetTouch clears the gesture on up
 * or cancel.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * 可拖动的容器，支持多点触控
 */
public class RoomUserLabyrinthDragContainer extends RelativeLayout {

    /**
     * 上次拖动的焦点的位置
     */
    public float lastRawX;
    public float lastRawY;
    /**
     * 开始拖动的最小距离
     */
    public int touchSlop;
    public float downRawX;
    public float downRawY;
    public boolean isDragging;
    /**
     * Id of the tracked pointer; INVALID_POINTER_ID means no gesture is in progress, and while it
     * holds that value intercepted move events are ignored.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public RoomUserLabyrinthDragContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public RoomUserLabyrinthDragContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private View getParentView() {
        return (View) getParent();
    }

    /**
     * The scaled paging slop is the distance the finger must travel from the down point, on either
     * axis, before a drag starts.
     */
    public final void initTouchSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledPagingTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        // Up or cancel ends the gesture: state is cleared so the next down starts fresh, and
        // returning false lets children receive the ending event.
        if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }

        // Once a drag has started, every later event is stolen so it reaches onTouchEvent instead
        // of a child.
        if (actionMasked != MotionEvent.ACTION_DOWN && isDragging) {
            return true;
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops ancestors such as scrolling parents from intercepting this gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                activePointerId = ev.getPointerId(0);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    break;
                }
                float currentRawX = ev.getRawX();
                float currentRawY = ev.getRawY();
                // Distance is measured from the down point rather than the last point, so slow
                // movement adds up; with touchSlop 16, a down at x=100 and a move to x=117 gives
                // dx 17 > 16 and starts the drag.
                float dx = Math.abs(currentRawX - downRawX);
                float dy = Math.abs(currentRawY - downRawY);
                if (dx > touchSlop || dy > touchSlop) {
                    isDragging = true;
                    // lastRawX/Y still hold the down position here, so the first step moves the
                    // view by the whole distance since down (17 px in the example above).
                    moveView(currentRawX, currentRawY);
                    lastRawX = currentRawX;
                    lastRawY = currentRawY;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
        }
        // Returning true hands the rest of the stream to onTouchEvent, and the child that was
        // receiving it gets ACTION_CANCEL from the framework.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Reached when no child consumed the down, or after interception; unlike the intercept
        // path, every move shifts the view with no slop check, and the constant true return keeps
        // this view receiving the whole gesture.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE: {
                // Each move shifts the view by the delta since the previous event, then makes this
                // event the new reference point.
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                moveView(rawX, rawY);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;

            default:
                break;
        }
        return true;
    }

    public final void onPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();

        final int pointId = ev.getPointerId(pointerIndex);
        if (pointId == activePointerId) {
            // The replacement pointer is index 1 if index 0 lifted, otherwise index 0; a second
            // pointer always exists during ACTION_POINTER_UP.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // getRawX(int)/getRawY(int) exist only from API 29; on older versions the last
            // position keeps the lifted finger's coordinates, so the next move delta is measured
            // from that point.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lastRawX = ev.getRawX(newPointerIndex);
                lastRawY = ev.getRawY(newPointerIndex);
            }
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * The new position is the current left/top plus the delta since the last event, clamped to the
     * parent's measured bounds; with parent width 1080, view width 300, left 900 and dx 50, x
     * becomes 950, then 950+300 > 1080 clamps it to 780. If the view is wider than the parent, the
     * right-edge check runs last, so x ends up negative.
     */
    public final void moveView(float rawX, float rawY) {
        float dx = rawX - lastRawX;
        float dy = rawY - lastRawY;
        int viewX = (int) (getLeft() + dx);
        int viewY = (int) (getTop() + dy);
        int containerWidth = getParentView().getMeasuredWidth();
        int containerHeight = getParentView().getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        if (viewX < 0) {
            viewX = 0;
        }
        if (viewX + viewWidth > containerWidth) {
            viewX = containerWidth - viewWidth;
        }

        if (viewY < 0) {
            viewY = 0;
        }
        if (viewY + viewHeight > containerHeight) {
            viewY = containerHeight - viewHeight;
        }

        // The position is applied through margins, so the layout params must be MarginLayoutParams
        // (otherwise the cast throws); requestLayout makes the new margins take effect.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.leftMargin = viewX;
        layoutParams.topMargin = viewY;
        requestLayout();
    }

    /**
     * The coordinate fields are left as they are because the next ACTION_DOWN overwrites them.
     */
    public final void resetTouch() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        isDragging = false;
    }

}
