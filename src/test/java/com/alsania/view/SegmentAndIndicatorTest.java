package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The segment control, the switch and the tab line indicator keep their own state as the code expects. */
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

    private static PositionData tab(int left, int right) {
        PositionData data = new PositionData();
        data.left = left;
        data.right = right;
        return data;
    }
}
