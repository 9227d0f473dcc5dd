/*
 * Shows a looping carousel of poster images in a ViewPager with a row of indicator dots, and opens
 * a poster's action when it is tapped. setUpDates drives the whole sequence: it stores the list,
 * clearViews empties the adapter, dots and page views and sizes the header to totalHeight or zero,
 * setupPager inflates the pages and installs the adapter, and registerPageListener attaches the
 * page listener and starts auto-looping. The page listener maps the pager's large positions back
 * onto dot indices with a modulo. Page width is the screen width minus 20dp, and the height comes
 * from a scaled size of 83.
 */
package com.alsania.view.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.show.bean.PosterBean;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.Utils;
import com.alsania.view.scrollviewpager.ScrolllViewPager;

import app.ImageUtils;

import pager.PhotoFragment;
import pager.ViewPagerScroller;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.SchemeRouter;
import app.util.DensityUtils;

import app.stats.HomeEvents;

/**
 * 轮播图
 */
public class HallHeader extends RelativeLayout implements View.OnClickListener {
    private ScrolllViewPager viewPager;

    private LinearLayout indicatorLayout;

    private ArrayList<View> itemViews = new ArrayList<>();

    /**
     * Pixel sizes computed once in the constructor; totalHeight is the page height plus 6dp and is
     * what clearViews gives the header when posters exist.
     */
    private int screenWidth, pageWidth, pageHeight, totalHeight, imageRadius;

    /**
     * setUpDates assigns the caller's list here directly, so the header and the caller share the
     * same list object.
     */
    private CopyOnWriteArrayList<PosterBean> posters = new CopyOnWriteArrayList<>();

    public interface PosterScrollListener {

    }

    public HallHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HallHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.X3, this);
        viewPager = (ScrolllViewPager) findViewById(R.id.DY);
        int viewPageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(viewPageSize);   //设置viewpage之间的间距
        viewPager.setChangePagerSpeed(500);  //设置viewPager切换速度
        viewPager.setLoopSpeed(5000);    //设置轮播间隔
        viewPager.setViewPagerScroller(new ViewPagerScroller(context, new DecelerateInterpolator()));     //设置viewpager的切换效果

        indicatorLayout = (LinearLayout) findViewById(R.id.Am);
        /*根据屏幕分辨率measure 图片和 page*/
        screenWidth = Utils.getScreenWidth();      //屏幕宽度
        pageWidth = screenWidth - DensityUtils.dpToPx(20);    //图片真实宽度
        pageHeight = DensityUtils.scaleSize(83); //高度
        /*整体高度为图片高度加上 6 的间隙*/
        totalHeight = pageHeight + DensityUtils.dpToPx(6f);
        // The pager's layout params must be FrameLayout params for this cast, so its parent in the
        // inflated layout has to be a FrameLayout.
        FrameLayout.LayoutParams viewPagerParam = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        viewPagerParam.width = pageWidth;
        viewPagerParam.height = pageHeight;
        viewPager.setLayoutParams(viewPagerParam);
        /*设置圆角弧度*/
        imageRadius = DensityUtils.dpToPx(10);

    }

    /**
     * Inflates one page per poster, loads its image with rounded corners and a fallback drawable,
     * and tags the view with its poster so onClick can read it back. It appends to itemViews, so a
     * second call adds a second set of pages after the first.
     */
    private void buildItemViews() {
        if (posters == null) {
            return;
        }
        for (int i = 0; i < posters.size(); i++) {
            View itemView = View.inflate(getContext(), R.layout.V5, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.Tj);
            ImageUtils.loadRoundedImageWithError(getContext(), posters.get(i).getNewImage(), imageRadius, R.drawable.sb, 0, imageView);
            itemView.setOnClickListener(this);
            itemView.setTag(posters.get(i));
            itemViews.add(itemView);
        }
    }

    /*添加圆点*/
    private void addIndicatorDots(boolean middleEvent) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 5), DensityUtils.dipToPx(getContext(), 5));
        params.rightMargin = DensityUtils.dipToPx(getContext(), 3);
        params.leftMargin = DensityUtils.dipToPx(getContext(), 3);
        // When the pages were doubled, the dot count is halved so each poster still gets one dot:
        // 3 posters give 6 pages but only 3 dots.
        int dotSize = middleEvent ? itemViews.size() / 2 : itemViews.size();
        for (int i = 0; i < dotSize; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.T1);
            imageView.setLayoutParams(params);
            indicatorLayout.addView(imageView);
        }
        // The first dot starts highlighted; at least one dot always exists here because setupPager
        // returns before this call when there are no pages.
        ImageView imageView = (ImageView) indicatorLayout.getChildAt(0);
        imageView.setImageResource(R.drawable.U1);

    }


    /*配置viewpager*/
    private void setupPager() {
        buildItemViews();
        boolean middleEvent = false;
        // Two or three posters are built a second time, giving the pager four or six views, and
        // middleEvent tells addIndicatorDots to show one dot per poster.
        if (itemViews.size() == 2 || itemViews.size() == 3) {
            buildItemViews();
            middleEvent = true;
        }
        // With no posters the header collapses to zero height, hides the dots and installs no
        // adapter.
        if (itemViews.size() == 0) {
            android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = 0;
            indicatorLayout.setVisibility(GONE);
            return;
        }
        PhotoFragment adapter = new PhotoFragment(itemViews);
        viewPager.setAdapter(adapter);
        // The start item is a multiple of the view count, so it reduces to index 0 and matches the
        // first highlighted dot: 4 views start at 2000, and 2000 % 4 = 0.
        viewPager.setCurrentItem(itemViews.size() * 500, true);
        addIndicatorDots(middleEvent);

    }

    /*选中指示器*/
    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            if (i == position) {
                imageView.setImageResource(R.drawable.U1);
            } else {
                imageView.setImageResource(R.drawable.T1);
            }
        }
    }

    /*处理各种事件*/
    private void registerPageListener() {
        /*滑动监听器*/
        viewPager.setOnPageChangeListener(new HallPageChangeListener());
        // Runs on every setUpDates, and setting the listener replaces the one from the previous
        // call.
        viewPager.startLoop();
    }

    /*清除数据*/
    private void clearViews() {
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        indicatorLayout.removeAllViews();
        itemViews.clear();
        // The height is written straight into the existing layout params, so the header must
        // already have them; the new height applies at the next layout pass.
        if (posters != null && posters.size() > 0) {
            getLayoutParams().height = totalHeight;
            indicatorLayout.setVisibility(VISIBLE);
            viewPager.setVisibility(VISIBLE);
            String back_color = posters.get(0).getBackColor();
        } else {
            getLayoutParams().height = 0;
            indicatorLayout.setVisibility(GONE);
            viewPager.setVisibility(GONE);
        }
    }

    /*页面切换监听*/
    private class HallPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int count = posters.size();

        }

        @Override
        public void onPageSelected(int position) {
            if (indicatorLayout.getChildCount() == 0) {
                return;
            }
            // Positions are reduced by the dot count, so both copies of a doubled poster light the
            // same dot: with 6 pages and 3 dots, positions 1 and 4 both map to dot 1.
            if (indicatorLayout.getChildAt(position % indicatorLayout.getChildCount()) != null) {
                selectIndicator(position % indicatorLayout.getChildCount());
            }
            String color = posters.get(position % posters.size()).getBackColor();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, and when the login helper returns true the tap ends
        // there without opening the poster.
        if (Utils.isRapidClick()) {
            return;
        }
        if (getContext() instanceof Activity && LoginListDialogActivity.startWithEventBus((Activity)getContext(), true)) {
            return;
        }
        PosterBean poster = (PosterBean) v.getTag();
        Intent intent = null;
        // An exception from reporting or parsing is printed and leaves intent null, so nothing is
        // launched.
        try {
            HomeEvents.reportPosterClick(poster.getAction());
            intent = SchemeRouter.parseLaunchIntent(poster.getAction(), getContext(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intent != null) {
            SchemeRouter.dispatchIntent(getContext(), intent);
        }
    }

    /**
     * The order matters: clearViews empties itemViews and the dots before setupPager appends new
     * ones; otherwise old pages and dots would pile up with each update.
     */
    public void setUpDates(CopyOnWriteArrayList<PosterBean> posterBeens) {
        posters = posterBeens;
        clearViews();
        setupPager();
        registerPageListener();
    }


    public void setOnPosterScrollListener(PosterScrollListener posterScrollListener) {
    }
}
