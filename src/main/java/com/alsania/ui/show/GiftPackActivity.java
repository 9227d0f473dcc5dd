/*
 * Hosts a two-page ViewPager joined to a sliding tab strip. Each page is a fragment built with the
 * room id and anchor uid taken from the launching intent. onCreate reads those ids before init
 * creates the adapter, so getItem has them when the fragments are made. init sizes the indicator
 * in dp, sets tab text sizes and colour, and binds the strip to the pager last. The d0 button acts
 * as back.
 */
package com.alsania.ui.show;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.view.SlidingTabToPager;

import app.audience.GiftNoticeFragment;
import app.audience.GiftPackFragment;
import app.util.AppPaths;

/**
 * 礼物包页
 */
public class GiftPackActivity extends BaseActivity implements View.OnClickListener {

	private GiftPagerAdapter pagerAdapter;
	private SlidingTabToPager tabs;
	private ViewPager viewPager;
	/**
	 * This array sets both the page count and the page content, because getItem matches on the
	 * title text. A title changed here without the matching string in getItem yields no fragment
	 * for that page.
	 */
	public String[] tabTitles = new String[] { "动态", "礼物包" };
	private int indicatorColor = AppPaths.themeColor;
	// 滑块渐变切换背景色
	private Drawable background = null;
	private final Handler handler = new Handler();
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	private int roomId, anchorUid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.svod_gift_pack);
		// Both ids default to 0 when the intent lacks them.
		roomId = getIntent().getIntExtra("roomid", 0);
		anchorUid = getIntent().getIntExtra("anchor_uid", 0);
		init();
	}

	public void init() {
		Button button = (Button) findViewById(R.id.d0);
		button.setBackgroundResource(R.drawable.userinfo_width_selector);
		button.setOnClickListener(this);
		tabs = (SlidingTabToPager) findViewById(R.id.uA);
		viewPager = (ViewPager) findViewById(R.id.oq);
		pagerAdapter = new GiftPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// 66 dp and 4 dp are converted to pixels for the current screen. At density 2.0 they give
		// a 132 px indicator and an 8 px page margin.
		final int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 66, getResources()
						.getDisplayMetrics());
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabs.setCustomIndicatorWidth(width);
		tabs.setTabSelectTextSize(16);
		tabs.setTabUnSelectTextSize(14);
		tabs.setShouldExpand(true);
		updateIndicatorColor(indicatorColor);
		tabs.setViewPager(viewPager);
	}

	/**
	 * Applies the colour to the tab indicator, then stores a layered drawable of that solid colour
	 * under drawable h as the current background, along with the colour itself.
	 */
	private void updateIndicatorColor(int color) {
		tabs.setIndicatorColor(color);
		Drawable colorDrawable = new ColorDrawable(color);
		Drawable bottomDrawable = getResources().getDrawable(R.drawable.h);
		LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable,
				bottomDrawable });
		if (background != null) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { background,ld } );
			td.startTransition(200);
		}
		background = ld;
		indicatorColor = color;
	}

	@Override
	public void refresh(Object... params) {
	}

	public class GiftPagerAdapter extends FragmentPagerAdapter {

		public GiftPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 maps to "动态" and GiftNoticeFragment, and position 1 maps to "礼物包" and
			// GiftPackFragment. FragmentPagerAdapter calls getItem only when the fragment for a
			// position has not been created yet.
			final String title = tabTitles[position];
			if (title != null && title.equals("动态")) {
				return GiftNoticeFragment
						.newInstance(roomId, anchorUid);
			} else if (title != null && title.equals("礼物包")) {
				return GiftPackFragment
						.newInstance(roomId, anchorUid);
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.d0) {
			// onBackPressed is used rather than finish, so the activity's normal back handling
			// applies.
			onBackPressed();
		}
	}
}
