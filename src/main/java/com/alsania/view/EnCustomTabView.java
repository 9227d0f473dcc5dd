package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, each with a title and a badge that shows a count. The selected tab is tinted and
 * a tap on another tab tells the listener.
 */
public class EnCustomTabView extends LinearLayout {

    public interface TabListener {
        void onTabSelected(EnCustomTabView view, int index);
    }

    private TabListener tabListener;
    private int selectedIndex = -1;
    private TextView[] titles = new TextView[0];
    private TextView[] badges = new TextView[0];

    public EnCustomTabView(Context context) {
        this(context, null);
    }

    public EnCustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabListener(TabListener listener) {
        this.tabListener = listener;
    }

    public void setTabs(String[] captions, int selected) {
        setTabTitles(captions, selected);
    }

    public void setTabTitles(String[] captions, int selected) {
        removeAllViews();
        titles = new TextView[captions.length];
        badges = new TextView[captions.length];
        for (int i = 0; i < captions.length; i++) {
            FrameLayout cell = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(captions[i]);
            title.setGravity(Gravity.CENTER);
            cell.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setVisibility(GONE);
            cell.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            final int index = i;
            cell.setOnClickListener(v -> select(index, true));
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            titles[i] = title;
            badges[i] = badge;
        }
        select(selected, false);
    }

    /** Shows num on the tab's badge; an empty or "0" count hides it. */
    public void setTabBadge(int index, String num) {
        if (index < 0 || index >= badges.length) {
            return;
        }
        boolean show = !TextUtils.isEmpty(num) && !"0".equals(num);
        badges[index].setText(show ? num : "");
        badges[index].setVisibility(show ? VISIBLE : GONE);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void select(int index, boolean notify) {
        if (index < 0 || index >= titles.length) {
            return;
        }
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < titles.length; i++) {
            titles[i].setSelected(i == index);
            titles[i].setTextColor(i == index ? Color.parseColor("#FFFF4E7E") : Color.parseColor("#FF666666"));
        }
        if (notify && changed && tabListener != null) {
            tabListener.onTabSelected(this, index);
        }
    }
}
