package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A box that the finger moves inside its RelativeLayout parent (by its left and top margins, kept
 * inside the parent). A touch that does not move past the touch slop is a click and goes to the
 * OnDragViewClickListener. The margins where the last drag left it are kept for the callers that
 * resize the box; both are -1 until it has been dragged.
 */
public class DragView extends RelativeLayout {

    public interface OnDragViewClickListener {
        void onDragViewClick(View view);
    }

    private OnDragViewClickListener onDragViewClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private boolean dragging;
    private int floatingLeftMargin = -1;
    private int floatingTopMargin = -1;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragViewClickListener(OnDragViewClickListener listener) {
        this.onDragViewClickListener = listener;
    }

    public int getFloatingLeftMargin() {
        return floatingLeftMargin;
    }

    public int getFloatingTopMargin() {
        return floatingTopMargin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A tap reaches the child under it (the close and mute buttons); the box takes the touch
        // once it moves past the touch slop, so its children do not see the drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchEvent(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getRawX() - downX) >= touchSlop || Math.abs(ev.getRawY() - downY) >= touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getLayoutParams() instanceof MarginLayoutParams)) {
            return super.onTouchEvent(event);
        }
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = getLeft();
                startTop = getTop();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                int left = startLeft + (int) dx;
                int top = startTop + (int) dy;
                if (getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) getParent();
                    left = Math.max(0, Math.min(left, parent.getWidth() - getWidth()));
                    top = Math.max(0, Math.min(top, parent.getHeight() - getHeight()));
                }
                lp.leftMargin = left;
                lp.topMargin = top;
                setLayoutParams(lp);
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    floatingLeftMargin = lp.leftMargin;
                    floatingTopMargin = lp.topMargin;
                } else if (onDragViewClickListener != null) {
                    onDragViewClickListener.onDragViewClick(this);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
