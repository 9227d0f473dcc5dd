package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equally wide segments, one selected at a time. Tapping a segment selects it and tells
 * the listener its index; setTitleSelected moves the selection without telling it.
 */
public class EnCustomSegmentView extends LinearLayout {

    public interface OnSegmentSelectedListener {
        void onSegmentSelected(int index);
    }

    private OnSegmentSelectedListener listener;
    private int selectedIndex = -1;

    public EnCustomSegmentView(Context context) {
        this(context, null);
    }

    public EnCustomSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one segment per title and selects the given one, without telling the listener. */
    public void setSegments(String[] titles, OnSegmentSelectedListener listener, int selected) {
        this.listener = listener;
        removeAllViews();
        selectedIndex = -1;
        for (int i = 0; i < titles.length; i++) {
            TextView segment = new TextView(getContext());
            segment.setText(titles[i]);
            segment.setGravity(Gravity.CENTER);
            final int index = i;
            segment.setOnClickListener(v -> onSegmentClick(index));
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setTitleSelected(selected);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTitleSelected(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? Color.parseColor("#FFE35C21") : Color.parseColor("#FF999999"));
            }
        }
    }

    private void onSegmentClick(int index) {
        if (index == selectedIndex) {
            return;
        }
        setTitleSelected(index);
        if (listener != null) {
            listener.onSegmentSelected(index);
        }
    }
}
