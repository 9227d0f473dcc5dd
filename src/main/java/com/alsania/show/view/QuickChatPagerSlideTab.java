/*
 * A horizontally scrolling row of text tabs bound to a ViewPager. setupWithViewPager stores the
 * title list and the pager, registers pageListener and builds one TextView per RoomMemberInfo. A
 * tab click moves the pager and restyles the selection. While the pager scrolls, the strip keeps
 * the tab before the current one at its left edge. selectedIndex is shared by populateTabs and
 * updateSelection to track which tab gets the bold, larger and darker style.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.util.DensityUtils;

import live.room.events.RoomMemberInfo;

public class QuickChatPagerSlideTab extends HorizontalScrollView {
    //常量定义
    public static final int tabMargin = DensityUtils.dp2px(27);
    /**
     * Text sizes in sp, the default unit of TextView.setTextSize(float).
     */
    public int normalTextSize = 14, selectedTextSize = 16;
    public int normalColor = Color.parseColor("#888888"), selectedColor = Color.parseColor("#333333");

    public ArrayList tabTitles;
    public ViewPager viewPager;
    public PageChangeListener pageListener;

    public int selectedIndex = 0;
    public LinearLayout tabContainer;

    public QuickChatPagerSlideTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickChatPagerSlideTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to at least the width of the strip.
        setFillViewport(true);
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        initTabContainer(context);
        pageListener = new PageChangeListener();
    }

    /**
     * 初始化Container
     * @param context
     */
    public final void initTabContainer(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);
    }

    /**
     * Clears and rebuilds all tabs. tabTitles must be set and hold RoomMemberInfo entries, and the
     * tab at selectedIndex gets the selected style.
     */
    public final void populateTabs() {
        tabContainer.removeAllViews();

        for (int i = 0; i < tabTitles.size(); i++) {
            RoomMemberInfo tab = (RoomMemberInfo) tabTitles.get(i);

            TextView itemTextView = new TextView(getContext());
            itemTextView.setGravity(Gravity.CENTER_VERTICAL);
            itemTextView.setText(tab.getRoomId());
            itemTextView.setSingleLine();
            itemTextView.setFocusable(true);
            itemTextView.getPaint().setFakeBoldText(i == selectedIndex);
            itemTextView.setTextColor(i == selectedIndex ? selectedColor : normalColor);
            itemTextView.setTextSize(i == selectedIndex ? selectedTextSize : normalTextSize);

            itemTextView.setOnClickListener(new TabClickListener(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The first tab sits flush left; each later tab is offset by tabMargin.
            layoutParams.leftMargin = i == 0 ? 0 : tabMargin;
            tabContainer.addView(itemTextView, layoutParams);
        }

        postInvalidate();
    }

    /**
     * Scrolls so the left edge of the tab before position sits at the strip's left, plus offset.
     * Position 0 scrolls to 0. Example: for position 2, with tab 1's left at 120 px and an offset
     * of 30, scrollX is 150.
     */
    public final void scrollToPosition(int position, int offset) {
        if (tabContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = position < 1 ? 0 : tabContainer.getChildAt(position - 1).getLeft() + offset;
        scrollTo(newScrollX, 0);
    }

    /**
     * The new index must name an existing tab; an old index that no longer names one is skipped.
     * The old tab is restyled first, so an equal index still ends up selected.
     */
    public final void updateSelection(int selectedIndex) {
        TextView oldTab = (TextView) tabContainer.getChildAt(this.selectedIndex);
        if (oldTab != null) {
            oldTab.setTextColor(normalColor);
            oldTab.setTextSize(normalTextSize);
            oldTab.getPaint().setFakeBoldText(false);
        }

        TextView newTab = (TextView) tabContainer.getChildAt(selectedIndex);
        newTab.setTextColor(selectedColor);
        newTab.setTextSize(selectedTextSize);
        newTab.getPaint().setFakeBoldText(true);
        this.selectedIndex = selectedIndex;
    }

    public void setupWithViewPager(ViewPager viewPager, ArrayList data) {
        this.viewPager = viewPager;
        this.tabTitles = data;

        // From here on the strip follows the pager's scrolling and selection through pageListener.
        viewPager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    public class TabClickListener implements OnClickListener {
        public int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
            // Restyles at once; onPageSelected may later restyle the same index again.
            updateSelection(position);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Without tabs, getChildAt(position) below would return null.
            if (tabContainer.getChildCount() <= 0) return;
            // The offset is the scrolled page fraction times the current tab's width. Halfway
            // through a 100 px tab scrolls 50 px further, so the strip glides between tabs.
            scrollToPosition(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
            //强制刷新
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
    }
}
