package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The segment control, the switch, the tab line indicator and the tab strip keep their own state as the code expects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SegmentAndIndicatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void segmentViewReportsOnlyTheUsersChangeOfSegment() {
        EnCustomSegmentView view = new EnCustomSegmentView(context);
        List<Integer> heard = new ArrayList<>();
        view.setSegments(new String[]{"收到", "送出", "全部"}, heard::add, 1);
        assertEquals(1, view.getSelectedIndex());
        assertTrue(view.getChildAt(1).isSelected());

        view.getChildAt(2).performClick();
        view.getChildAt(2).performClick();
        view.setTitleSelected(0);

        assertEquals(Arrays.asList(2), heard);
        assertEquals(0, view.getSelectedIndex());
        assertFalse(view.getChildAt(2).isSelected());
    }

    @Test
    public void slipButtonTellsAUserTapFromAProgramChange() {
        SlipButton button = new SlipButton(context);
        List<String> heard = new ArrayList<>();
        button.setOnChangedListener(on -> heard.add(on + "/" + button.userAction));
        button.setState(true);
        tap(button);
        button.setOnTouchXListener(() -> true);
        tap(button);

        assertEquals(Arrays.asList("true/false", "false/true"), heard);
        assertFalse(button.getState());
    }

    private static void tap(SlipButton button) {
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void lineIndicatorFollowsThePagerBetweenTabs() {
        RoundedLineIndicator indicator = new RoundedLineIndicator(context);
        indicator.setMode(RoundedLineIndicator.MODE_EXACTLY);
        indicator.setLineWidth(20);
        indicator.onPositionDataProvide(Arrays.asList(tab(0, 100), tab(100, 300)));

        indicator.onPageScrolled(0, 0f, 0);
        assertEquals(40f, indicator.getLineRect().left, 0.01f);
        assertEquals(60f, indicator.getLineRect().right, 0.01f);

        // Halfway to the second tab the line is halfway between both tab centres (50 and 200).
        indicator.onPageScrolled(0, 0.5f, 0);
        assertEquals(115f, indicator.getLineRect().left, 0.01f);
        assertEquals(135f, indicator.getLineRect().right, 0.01f);
    }

    @Test
    public void tabIndicatorFollowsThePagersSelectionAndScroll() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tiTitles, "@array/tab_indicator_no_titles")
                .addAttribute(R.attr.tiTextColor, "#ff0000ff")
                .addAttribute(R.attr.tiSelectedTextColor, "#ffff0000")
                .addAttribute(R.attr.tiMinScale, "0.5")
                .addAttribute(R.attr.tiTabWidth, "100px")
                .addAttribute(R.attr.tiIndicatorWidth, "20px")
                .addAttribute(R.attr.tiIndicatorHeight, "4px")
                .addAttribute(R.attr.tiIndicatorOffset, "10px")
                .build();
        TabIndicator indicator = new TabIndicator(context, attrs);
        indicator.setTitles(Arrays.asList("消息", "密友", "关注"));
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        indicator.setUpWithViewPager(pager);

        assertEquals(3, indicator.tabTextViews.size());
        assertEquals(0xffff0000, indicator.tabTextViews.get(0).getCurrentTextColor());
        pager.setCurrentItem(2);
        assertEquals(0xff0000ff, indicator.tabTextViews.get(0).getCurrentTextColor());
        assertEquals(0xffff0000, indicator.tabTextViews.get(2).getCurrentTextColor());

        // A quarter of the way from the first page to the second: the line moves a quarter of a
        // tab, the first tab shrinks towards minScale and the second grows from it.
        TabIndicator.onScrolled(indicator, 0, 0.25f);
        assertEquals(35f, indicator.indicatorView.getTranslationX(), 0.01f);
        assertEquals(0.875f, indicator.tabTextViews.get(0).getScaleX(), 0.001f);
        assertEquals(0.625f, indicator.tabTextViews.get(1).getScaleX(), 0.001f);
        assertEquals(0.5f, indicator.tabTextViews.get(2).getScaleX(), 0.001f);
    }

    @Test
    public void tabIndicatorWithoutPagerStylesTheTabTappedSecond() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tiTextColor, "#ff0000ff")
                .addAttribute(R.attr.tiSelectedTextColor, "#ffff0000")
                .addAttribute(R.attr.tiTabWidth, "0px")
                .addAttribute(R.attr.tiIndicatorWidth, "20px")
                .addAttribute(R.attr.tiIndicatorHeight, "4px")
                .build();
        TabIndicator indicator = new TabIndicator(context, attrs);
        indicator.setTitles(Arrays.asList("消息", "密友", "关注"));
        indicator.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 1000, 100);

        indicator.tabTextViews.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        indicator.tabTextViews.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(0xffff0000, indicator.tabTextViews.get(1).getCurrentTextColor());
        assertEquals(0xff0000ff, indicator.tabTextViews.get(0).getCurrentTextColor());
        assertEquals(0xff0000ff, indicator.tabTextViews.get(2).getCurrentTextColor());
    }

    private static PositionData tab(int left, int right) {
        PositionData data = new PositionData();
        data.left = left;
        data.right = right;
        return data;
    }
}
