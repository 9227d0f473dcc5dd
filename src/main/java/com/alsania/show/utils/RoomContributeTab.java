/*
 * Builds a row of equally weighted title tabs from a ViewPager's adapter and slides a
 * RoomContributeIndicator across them as pages scroll. setUpPager must be called after the pager
 * has an adapter: it adds one clickable TextView per page, records each title and its 18dp pixel
 * width at the same index, and posts updateIndicatorWidth so the indicator's width is taken once
 * the container has been measured. PageChangeListener then moves the indicator's left margin and
 * redraws the titles so they stay fixed over their tabs while the indicator passes over them.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import app.util.DensityUtils;

public class RoomContributeTab extends RelativeLayout {
    public ViewPager viewPager;
    public PageChangeListener pageChangeListener;
    public RoomContributeIndicator indicator;
    public LinearLayout tabContainer;
    /**
     * Stays 0 until the posted updateIndicatorWidth runs, so scrolling before then leaves the
     * indicator at margin 0.
     */
    public int tabWidth = 0;
    public List titles;
    /**
     * Pixel width of each title, in the same order as titles, measured with the same 18dp size the
     * indicator draws with.
     */
    public final ArrayList titleWidths = new ArrayList();
    public int selectedIndex = 0;

    public RoomContributeTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomContributeTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_contribute_tab, this);
        pageChangeListener = new PageChangeListener();
        indicator = findViewById(R.id.contribute_indicator);
        tabContainer = findViewById(R.id.contribute_tab_container);
    }

    private void onTabClick(View v) {
        // The tag is the page index set in setUpPager.
        selectedIndex = (Integer) v.getTag();
        viewPager.setCurrentItem(selectedIndex, true);
    }

    /**
     * Gives the indicator one tab's width and draws the first title centred in it. For example, a
     * 900 px container with 3 tabs gives 300, and a 120 px title is drawn at x = (300 - 120) / 2 =
     * 90.
     */
    private void updateIndicatorWidth(int tabCount) {
        float tabWidthF = tabContainer.getMeasuredWidth() * 1.0F;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.width = (int) (tabWidthF / tabCount);
        tabWidth = layoutParams.width;
        indicator.setLayoutParams(layoutParams);
        indicator.setTexts((String) titles.get(0), "", (tabWidth - ((Integer) titleWidths.get(0)).intValue()) / 2, 0);
    }

    public void setUpPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            // Thrown before any tabs or titles are built.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        titles = new ArrayList();
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.dp2px(18));
        int tabCount = viewPager.getAdapter().getCount();
        for (int j = 0; j < tabCount; j++) {
            titles.add(viewPager.getAdapter().getPageTitle(j).toString());
            titleWidths.add((int) paint.measureText((String) titles.get(j)));
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(j).toString());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0F);
            tab.setLayoutParams(layoutParams);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tab.setTextColor(ContextCompat.getColor(tab.getContext(), R.color.contribute_tab_text));
            tab.setTag(j);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> onTabClick(v));
            tabContainer.addView(tab);
        }

        viewPager.addOnPageChangeListener(pageChangeListener);
        // Posting waits until the container has been laid out, since getMeasuredWidth is 0 before
        // that.
        tabContainer.post(() -> updateIndicatorWidth(tabCount));
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator's left edge follows the scroll. For example, tabWidth 300, position 1
            // and offset 0.5 give 450.
            float pagerLeft = tabWidth * (position + positionOffset);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            layoutParams.leftMargin = (int) pagerLeft;
            indicator.setLayoutParams(layoutParams);

            int nextHalfTextWidth = 0;
            String nextText = "";
            String currentText = (String) titles.get(position);
            int tabItemHalfWidth = tabContainer.getWidth() / titles.size();
            // The title's centred spot in its own tab, minus the indicator's left edge. For
            // example, with a 900 px container, 3 tabs and tabWidth 300, a 120 px title at
            // position 1 with pagerLeft 450 gives 300 + 90 - 450 = -60, so only its right part
            // shows inside the indicator.
            int currentX = (int) (position * tabWidth + (tabItemHalfWidth - ((Integer) titleWidths.get(position)).intValue()) / 2 - pagerLeft);
            // the following tab's title scrolls in together with the current one
            if (position < titles.size() - 1) {
                int nextIndex = position + 1;
                nextText = (String) titles.get(nextIndex);
                nextHalfTextWidth = tabContainer.getWidth() / titles.size();
                nextHalfTextWidth = (nextHalfTextWidth - ((Integer) titleWidths.get(nextIndex)).intValue()) / 2;
                // With the same numbers, a 100 px title at index 2 gives 600 + 100 - 450 = 250. On
                // the last page nextText stays empty and x stays 0.
                nextHalfTextWidth = (int) (nextIndex * tabWidth + nextHalfTextWidth - pagerLeft);
            }
            indicator.setTexts(currentText, nextText, currentX, nextHalfTextWidth);
        }

        @Override
        public void onPageSelected(int position) {
            // Only records the page, since drawing is driven by onPageScrolled.
            selectedIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
