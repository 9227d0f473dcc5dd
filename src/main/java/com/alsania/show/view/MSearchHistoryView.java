package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched before, newest first, one tappable TextView each; the listener gets the
 * tapped TextView.
 */
public class MSearchHistoryView extends LinearLayout {
    private final List<String> words = new ArrayList<>();
    private OnClickListener listener;

    public MSearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMyOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setData(List data) {
        words.clear();
        for (Object word : data) {
            words.add(String.valueOf(word));
        }
        show();
    }

    /** Puts word first; an older entry of the same word goes away. */
    public void addHistory(String word) {
        words.remove(word);
        words.add(0, word);
        show();
    }

    private void show() {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (String word : words) {
            TextView item = new TextView(getContext());
            item.setText(word);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
