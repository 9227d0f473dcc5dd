/*
 * Row of equal-width text tabs tied to a ViewPager, with a sliding indicator that follows page
 * scrolling and shows the titles it passes over. setUpPager builds one TextView per adapter page
 * and measures each title with a 15 dp Paint. After layout it sizes the indicator to one tab's
 * width. The page listener then moves the indicator's left margin with the scroll progress. It
 * also passes the current and next titles, with offsets that keep each title lined up with its own
 * tab.
 */
package com.alsania.view;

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

import app.util.DensityUtils;
import androidx.core.content.ContextCompat;

public class RankingListSubTab extends RelativeLayout {

	/**
	 * Pixel width of each title, measured in setUpPager and used to centre text inside the
	 * indicator.
	 */
	public final ArrayList<Integer> titleWidths = new ArrayList<>();
	public TabPageChangeListener pageListener;
	public LinearLayout tabContainer;
	public RankingListCategoryTabIndicator indicator;
	public ViewPager pager;
	public List titles;
	public int selectedPosition = 0;
	/**
	 * Set only when the post in setUpPager runs, so it stays 0 until the container has been laid
	 * out.
	 */
	public int tabWidth = 0;

	public RankingListSubTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RankingListSubTab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.rankingListSubTab, this);

		pageListener = new TabPageChangeListener();

		indicator = findViewById(R.id.subTabIndicator);
		tabContainer = findViewById(R.id.subTabContainer);
	}

	/**
	 * Smooth-scrolls the pager. The scroll callbacks that follow move the indicator.
	 */
	private void onTabClicked(View v) {
		selectedPosition = (int) v.getTag();
		pager.setCurrentItem(selectedPosition, true);
	}

	public void setUpPager(ViewPager pager) {
		this.pager = pager;

		// Throws if the pager has no adapter, because the tabs are built from the adapter's count
		// and titles.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		titles = new ArrayList<>();
		Paint paint = new Paint();
		paint.setTextSize(DensityUtils.dp2px(15));
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			titles.add(pager.getAdapter().getPageTitle(i).toString());
			// Used for centring: for example, a 60 px title in a 200 px tab gets an indent of (200
			// - 60) / 2 = 70 px.
			titleWidths.add((int) paint.measureText((String) titles.get(i)));

			TextView tv = new TextView(getContext());
			tv.setText(pager.getAdapter().getPageTitle(i).toString());
			// Weight 1 on every tab gives equal widths, which the indicator arithmetic relies on.
			tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.subTabText));
			tv.setTag(i);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(v -> onTabClicked(v));
			tabContainer.addView(tv);
		}

		pager.addOnPageChangeListener(pageListener);

		// Posted so the container has been measured first. tabWidth is the container width split
		// evenly, and the indicator starts on tab 0 with no next text.
		tabContainer.post(new Runnable() {
			@Override
			public void run() {
				float totalWidth = tabContainer.getMeasuredWidth() * 1f;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
				tabWidth = (int) (totalWidth / count);
				params.width = tabWidth;
				indicator.setLayoutParams(params);
				indicator.setTexts((String) titles.get(0), "", (tabWidth - titleWidths.get(0)) / 2, 0);
			}
		});
	}

	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Example: tabWidth 200, position 0 and offset 0.5 give targetX 100, halfway between
			// tabs 0 and 1.
			float targetX = tabWidth * (position + positionOffset);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
			params.leftMargin = (int) targetX;
			indicator.setLayoutParams(params);

			String curText = (String) titles.get(position);
			// Offsets are relative to the indicator's left edge. With an indent of 70, the current
			// title gets 0 + 70 - 100 = -30 and the next gets 200 + its indent - 100, so the
			// titles slide through the indicator as it moves.
			int curIndent = (tabContainer.getWidth() / titles.size() - titleWidths.get(position)) / 2;
			int curTextOffset = (int) (tabWidth * position + curIndent - targetX);
			String nextText = "";
			int nextTextOffset = 0;
			// On the last page there is no next title, so an empty string with offset 0 is passed.
			if (position < titles.size() - 1) {
				nextText = (String) titles.get(position + 1);
				int nextIndent = (tabContainer.getWidth() / titles.size() - titleWidths.get(position + 1)) / 2;
				nextTextOffset = (int) (tabWidth * (position + 1) + nextIndent - targetX);
			}

			indicator.setTexts(curText, nextText, curTextOffset, nextTextOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only records the position. Indicator placement is driven entirely by onPageScrolled.
			selectedPosition = position;
		}
	}
}
