/*
 * A horizontally scrolling strip of text tabs kept in step with a ViewPager, with a small white
 * rounded indicator drawn under the active tab. bindViewPager must run first: it stores the pager
 * and a list whose elements are read as ItemGroup, registers the page listener and builds one
 * TextView per item. While a page is dragged, onPageScrolled records the position and fraction,
 * scrolls the strip and triggers onDraw, which slides the indicator between the two tabs.
 * onPageSelected and tab clicks restyle the old and new tab and can report a click for tracking.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.domain.ItemGroup;

import java.util.ArrayList;

import app.stat.track.RankingClickTracker;
import app.util.DensityUtils;

public class RankingListTab extends HorizontalScrollView {
    private LinearLayout tabContainer;
    private ViewPager viewPager;
    private PageChangeListener pageChangeListener;
    /**
     * Used twice: as left and right padding of every tab, and as the inset kept at the left edge
     * when the strip scrolls.
     */
    private int scrollOffset = DensityUtils.dpToPx(17.0F);
    private int selectedIndex = 0;
    private Paint indicatorPaint;
    private RectF indicatorRect;
    /**
     * Passed to TextView.setTextSize(float), so these are scaled-pixel sizes; the selected tab is
     * drawn larger and bold.
     */
    private int normalTextSize = 20;
    private int selectedTextSize = 24;
    private int normalTextColor = getResources().getColor(R.color.t);
    private int selectedTextColor = getResources().getColor(R.color.g0);
    private int indicatorWidth = DensityUtils.dpToPx(14.0F);
    private int indicatorHeight = DensityUtils.dpToPx(4.0F);
    private int indicatorBottomOffset = DensityUtils.dpToPx(0.0F);
    /**
     * The latest page position and 0..1 offset from onPageScrolled; onDraw reads both to place the
     * indicator.
     */
    private int currentPosition;
    private float positionOffset;
    /**
     * Raw list; every element is cast to ItemGroup for its title and count, so items must be set
     * before any tab is built or selected.
     */
    private ArrayList items;
    private String trackerAction;

    public RankingListTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(tabContainer);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(Color.WHITE);
        indicatorRect = new RectF();
        pageChangeListener = new PageChangeListener();
    }

    /**
     * Clears and rebuilds all tabs from items; the tab at selectedIndex gets the selected colour,
     * size and bold, the rest the normal style.
     */
    public final void populateTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tabTextView = new TextView(getContext());
            tabTextView.setText(((ItemGroup) items.get(i)).getTitle());
            tabTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            tabTextView.setSingleLine();
            tabTextView.setFocusable(true);
            tabTextView.getPaint().setFakeBoldText(i == selectedIndex);
            tabTextView.setTextColor(i == selectedIndex ? selectedTextColor : normalTextColor);
            tabTextView.setTextSize(i == selectedIndex ? selectedTextSize : normalTextSize);
            tabTextView.setPadding(scrollOffset, 0, scrollOffset, 0);
            tabTextView.setOnClickListener(new TabClickListener(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Lifts each tab's text 5dp above the indicator band at the bottom.
            lp.bottomMargin = indicatorBottomOffset + DensityUtils.dpToPx(5.0F);
            tabContainer.addView(tabTextView, lp);
        }
        postInvalidate();
    }

    /**
     * Scrolls so the tab before the current one lines up at the left edge, minus scrollOffset. For
     * example, with position 3 and 40 px dragged, scrollX becomes tab 2's left plus 40, minus
     * scrollOffset. Position 0 with no drag gives 0.
     */
    private void scrollToTab(int tabPosition, int positionOffsetPixels) {
        final int tabCount = tabContainer.getChildCount();
        if (tabCount == 0) return;

        int newScrollX = tabPosition < 1 ? 0 : tabContainer.getChildAt(tabPosition - 1).getLeft() + positionOffsetPixels;
        if (tabPosition > 0 || positionOffsetPixels > 0) newScrollX -= scrollOffset;
        scrollTo(newScrollX, 0);
    }

    /**
     * Only when trackerAction is exactly "ComboboxItem" does it report the selected item's count.
     * It then restyles the previously selected tab and the new one. Both indexes must be existing
     * children.
     */
    private void selectTab(int position) {
        if ("ComboboxItem".equals(trackerAction)) {
            RankingClickTracker.reportComboboxClick(((ItemGroup) items.get(position)).getCount());
        }
        TextView oldSelectedTab = (TextView) tabContainer.getChildAt(selectedIndex);
        oldSelectedTab.setTextColor(normalTextColor);
        oldSelectedTab.setTextSize(normalTextSize);
        oldSelectedTab.getPaint().setFakeBoldText(false);

        TextView currentSelectedTab = (TextView) tabContainer.getChildAt(position);
        currentSelectedTab.setTextColor(selectedTextColor);
        currentSelectedTab.setTextSize(selectedTextSize);
        currentSelectedTab.getPaint().setFakeBoldText(true);

        selectedIndex = position;
    }

    /**
     * Stores the pager and items, hooks the page listener, then builds the tabs with the current
     * selectedIndex.
     */
    public void bindViewPager(ViewPager viewPager, ArrayList items) {
        this.viewPager = viewPager;
        this.items = items;
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        populateTabs();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tab exists.
        if (isInEditMode() || tabContainer.getChildCount() == 0) return;
        final TextView currentTab = (TextView) tabContainer.getChildAt(currentPosition);
        float left;
        // While dragging toward a next tab, left edge and half-width are blended by
        // positionOffset. Example: offset 0.25, current tab left 0 width 100, next left 100 width
        // 120, gives 25 + 15 + 37.5 = 77.5, then minus half the indicator width.
        if (positionOffset > 0f && currentPosition < tabContainer.getChildCount() - 1) {
            final View nextTab = tabContainer.getChildAt(currentPosition + 1);
            left = positionOffset * nextTab.getLeft() + (1.0f - positionOffset) * currentTab.getLeft();
            left += positionOffset * nextTab.getMeasuredWidth() / 2 + (1.0f - positionOffset) * currentTab.getMeasuredWidth() / 2;
            left -= indicatorWidth / 2;
        } else {
            left = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - indicatorWidth / 2;
        }
        indicatorRect.left = left;
        indicatorRect.right = left + indicatorWidth;
        // The indicator sits at the bottom of this view, raised by indicatorBottomOffset.
        indicatorRect.top = getMeasuredHeight() - indicatorHeight - indicatorBottomOffset;
        indicatorRect.bottom = getMeasuredHeight() - indicatorBottomOffset;
        // A corner radius of half the height, in integer division, gives rounded ends.
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The guard is needed because the child at position is read to turn the fraction into
            // pixels. For example, 0.5 of a 200 px wide tab is 100 px passed to scrollToTab.
            if (tabContainer.getChildCount() <= 0) return;
            currentPosition = position;
            RankingListTab.this.positionOffset = positionOffset;
            scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Holds the index of the tab it was created for in populateTabs.
     */
    private class TabClickListener implements OnClickListener {
        public int position = 0;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Checked before setCurrentItem. When the tapped page is already current, the tab is
            // restyled directly, without waiting for a page-selection callback.
            boolean samePage = viewPager.getCurrentItem() == position;
            viewPager.setCurrentItem(position);
            if (samePage) selectTab(position);
        }
    }

    public void setTrackerAction(String action) {
        this.trackerAction = action;
    }
}
