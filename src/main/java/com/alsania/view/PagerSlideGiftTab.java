/*
 * Horizontal tab strip for a gift panel that follows a ViewPager. setup stores the pager and tab
 * beans, registers the inner page listener and inflates one item per bean; selection and drawing
 * look tabs up by that index. Page scrolls update currentPosition and positionOffset, scroll the
 * strip and redraw a gradient indicator that slides between tab centres. Page selection and tab
 * clicks both go through updateSelection, which restyles the old and new tabs and clears a red
 * "new" dot. Clicks also notify the tab listener, and page selection notifies the pager listener.
 */
package com.alsania.view;

import app.binding.GiftTabItemBinding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.show.bean.GiftTabBean;
import com.alsania.utils.Utils;

import app.util.AppPrefs;
import app.util.DensityUtils;
import app.drawable.DrawableFactory;

import java.util.ArrayList;

/**
 * 礼物面板的可滑动Tab栏，与ViewPager联动
 */
public class PagerSlideGiftTab extends HorizontalScrollView {

    public static final int TAB_PADDING = DensityUtils.dpToPx(15F);

    public static final int TAB_MIN_WIDTH = DensityUtils.dpToPx(40F);

    /**
     * Tab标签左右外边距
     */
    public int tabMargin = 0;

    /**
     * Tab标签字体正常颜色
     */
    public int normalTextColor = getResources().getColor(R.color.gift_tab_text_normal);

    /**
     * Tab标签字体选中颜色
     */
    public int selectedTextColor = Color.parseColor("#FA56B6");

    /**
     * Tab标签字体正常大小
     */
    public int normalTextSize = 13;

    /**
     * Tab标签字体选中大小
     */
    public int selectedTextSize = 14;

    /**
     * 滑块高度
     */
    public int indicatorHeight = DensityUtils.dpToPx(getContext(), 2F);

    /**
     * 滑块宽度
     */
    public int indicatorWidth = DensityUtils.dpToPx(getContext(), 18F);

    /**
     * 滑块底部外间距
     */
    public int indicatorBottomMargin = DensityUtils.dpToPx(getContext(), 6F);

    /**
     * 当前选中位置
     */
    public int selectedIndex = -1;

    /**
     * ViewPager Instance
     */
    public ViewPager viewPager;

    /**
     * tab标签
     */
    public LinearLayout tabContainer;

    /**
     * 底部滑块
     */
    public Paint indicatorPaint;

    /**
     * 底部滑块点
     */
    public RectF indicatorRect;

    /**
     * list of the tab
     */
    public ArrayList tabList;

    /**
     * 当前位置
     */
    public int currentPosition;

    /**
     * 与tab标签的偏移量百分比
     */
    public float positionOffset;

    /**
     * Created in the constructor and attached by setup; it writes currentPosition and
     * positionOffset, which onDraw reads.
     */
    public PageChangeListener pageChangeListener;

    /**
     * Pager change listener
     */
    public PagerChangedListener onPagerChangedListener;

    /**
     * Tab点击监听
     */
    public OnTabSelectListener onTabClickListener;

    /**
     * if fill the width
     */
    public boolean fillWidth;

    public PagerSlideGiftTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlideGiftTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width when tabs are narrow, and
        // setWillNotDraw(false) is needed for onDraw to paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        initTabContainer(context);
        initIndicatorPaint();
        pageChangeListener = new PageChangeListener();
    }

    public final void initIndicatorPaint() {
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(Color.parseColor("#B75FFF"));
        indicatorRect = new RectF();
    }

    public final void initTabContainer(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);
    }
    /**
     * Rebuilds all children from tabList, so tabList must already be set.
     */
    public final void populateTabs() {
        tabContainer.removeAllViews();
        if (tabList.size() > 0) {
            Paint paint = new Paint();
            // Names are measured at 13 dp only to choose a margin.
            paint.setTextSize(DensityUtils.dpToPx(13f));
            int totalWidth = 0;
            for (Object o : tabList) {
                GiftTabBean bean = (GiftTabBean) o;
                totalWidth = (int) (totalWidth + paint.measureText(bean.getTabName()));
            }
            // With fillWidth each tab gets a fixed 60 dp left margin and no right margin.
            // Otherwise spare screen width is split into equal margins on both sides: a 1080 px
            // screen, 480 px of names and 4 tabs give (1080 - 480) / 8 = 75 px per side. If the
            // names are at least screen-wide, tabMargin keeps its earlier value.
            if (fillWidth) {
                tabMargin = DensityUtils.dpToPx(getContext(),60f);
            } else if (totalWidth < Utils.getScreenWidth()) {
                tabMargin = (Utils.getScreenWidth() - totalWidth) / (tabList.size() * 2);
            }
        }
        // In seconds, to match the shelf dateline it is compared against.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < tabList.size(); i++) {
            // Inflating with attach true appends in order, so child i of tabContainer is tabList
            // item i; updateSelection, scrollToTab and onDraw depend on this.
            GiftTabItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_room_input_item_gift_tab, tabContainer, true);
            ((MarginLayoutParams) binding.tabText.getLayoutParams()).leftMargin = tabMargin;
            if (fillWidth) {
                ((MarginLayoutParams) binding.tabText.getLayoutParams()).rightMargin = 0;
            } else {
                ((MarginLayoutParams) binding.tabText.getLayoutParams()).rightMargin = tabMargin;
            }
            View redDot = binding.redDot;
            // A radius of half the dot's layout width gives a circle when the dot is square.
            Drawable dot = DrawableFactory.createRoundStroke(redDot.getLayoutParams().width/2,
                    "#fa5251", "#fa5251", 0);
            redDot.setBackground(dot);
            GiftTabBean bean = (GiftTabBean) tabList.get(i);
            binding.tabText.setText(bean.getTabName());
            // The dot shows only within 259200 seconds of the shelf time and when AppPrefs also
            // reports it due. The bean is tagged on the dot so updateSelection can record it as
            // seen.
            boolean isNew = now - bean.getShelfDateline() < 259200
                    && AppPrefs.isGiftTabShelfDue(bean.getTabName(),bean.getShelfDateline());
            binding.redDot.setVisibility(isNew ? View.VISIBLE : View.GONE);
            binding.redDot.setTag(bean);
            binding.getRoot().setOnClickListener(new TabClickListener(i));
        }
    }
    /**
     * 选中指定TAB并通知TAB点击监听
     *
     * @param position TAB的位置
     */
    public final void selectTab(int position) {
        // Reselecting the current tab does nothing and sends no notice; the pager is not moved
        // here.
        if (selectedIndex == position) {
            return;
        }
        updateSelection(position);
        if (onTabClickListener != null) {
            onTabClickListener.onTabSelected(position);
        }
    }

    /**
     * 设置指定TAB的滚动条
     *
     * @param position 当前选中TAB的实际位置
     * @param offset   当前选中TAB的偏移量
     */
    public final void scrollToTab(int position, int offset) {
        final int count = tabContainer.getChildCount();
        // 如果TAB的数量为0，返回
        if (count == 0) {
            return;
        }
        // X值
        int newScrollX = 0;
        // Scrolls so the tab before position sits at the left edge, shifted by offset: previous
        // tab at left 200, offset 30 and margin 75 give 155. Position 0 with no offset scrolls to
        // 0.
        if (position >= 1) {
            View selectedChild = tabContainer.getChildAt(position - 1);
            newScrollX = selectedChild.getLeft() + offset;
        }
        if (position > 0 || offset > 0) {
            newScrollX -= tabMargin;
        }
        scrollTo(newScrollX, 0);
    }

    /**
     * 刷新Tab标签的文本颜色
     *
     * @param position 当前TAB的位置
     */
    public void updateSelection(int position) {
        // -1 means no tab has been selected yet.
        if (selectedIndex != -1) {
            updateTabStyle(tabContainer.getChildAt(selectedIndex), false); // 之前的selectedIndex变为非选中状态
        }
        // Hiding the dot also stores the tab's name and dateline through AppPrefs.
        View redDot = tabContainer.getChildAt(position).findViewById(R.id.red_dot);
        if (redDot.getVisibility()==View.VISIBLE) {
            redDot.setVisibility(View.GONE);
            GiftTabBean bean = (GiftTabBean) redDot.getTag();
            AppPrefs.markGiftTabShelf(bean.getTabName(),bean.getShelfDateline());
        }
        updateTabStyle(tabContainer.getChildAt(position), true); // 新选中的变为选中状态
        selectedIndex = position;
        // Redraws so the indicator moves under the newly selected tab.
        invalidate();
    }

    /**
     * 初始化标签
     *
     * @param viewPager ViewPager
     */
    public void setup(ViewPager viewPager, ArrayList tabs,boolean fillWidth) {
        this.viewPager = viewPager;
        // Each call adds another listener to the pager.
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        this.tabList = tabs;
        this.fillWidth = fillWidth;
        populateTabs();
    }

    /**
     * 刷新Tab标签的文本颜色
     *
     * @param tabView    标签
     * @param isSelected true
     */
    public final void updateTabStyle(View tabView, boolean isSelected) {
        TextView textView = tabView.findViewById(R.id.tab_text);
        textView.setTextColor(isSelected?selectedTextColor:normalTextColor);
        textView.setTextSize(isSelected?selectedTextSize:normalTextSize);
        textView.getPaint().setFakeBoldText(isSelected);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabContainer.getChildCount() == 0) {
            return;
        }
        float left;
        // With the last tab selected, the indicator sits under it whatever the scroll state.
        if (selectedIndex == tabContainer.getChildCount()-1) {
            View currentTab = tabContainer.getChildAt(selectedIndex);
            left = currentTab.getLeft()+currentTab.getMeasuredWidth()/2 - indicatorWidth/2;
        } else {
            View currentTab = tabContainer.getChildAt(currentPosition);
            if (positionOffset > 0 && currentPosition >= 0 && currentPosition < tabContainer.getChildCount() - 1) {
                View nextTab = tabContainer.getChildAt(currentPosition + 1);
                // Between pages the indicator centre is interpolated linearly: current tab at left
                // 0, width 100 and next at left 100, width 120 with offset 0.5 give 50 + 55 = 105,
                // minus half the indicator width.
                left = currentTab.getLeft() * (1 - positionOffset) + nextTab.getLeft() * positionOffset + (currentTab.getMeasuredWidth() / 2f * (1 - positionOffset) + nextTab.getMeasuredWidth() / 2f * positionOffset) - indicatorWidth / 2;
            } else {
                left = currentTab.getLeft()+currentTab.getMeasuredWidth()/2 - indicatorWidth/2;
            }
        }
        if (fillWidth) {
            // With fillWidth the indicator shifts right by half the margin.
            left += tabMargin / 2;
        }
        // 更新滑块
        indicatorRect.left = left;
        indicatorRect.right = left + indicatorWidth;
        // The indicator is indicatorHeight tall and sits indicatorBottomMargin above the bottom.
        indicatorRect.top = getMeasuredHeight() - indicatorHeight - indicatorBottomMargin;
        indicatorRect.bottom = getMeasuredHeight() - indicatorBottomMargin;
        float[] pos = {0f, 1f};
        int[] rgs = {Color.parseColor("#FFFF57B2"), Color.parseColor("#FF9140FF")};
        // The gradient spans only the indicator's current rect, so it is rebuilt on each draw as
        // the rect moves.
        LinearGradient lg = new LinearGradient(indicatorRect.left, 0, indicatorRect.right, 0, rgs, pos, Shader.TileMode.CLAMP);
        indicatorPaint.setShader(lg);
        // 绘制滑块
        canvas.drawRect(indicatorRect, indicatorPaint);
    }

    /**
     * 设置Pager状态变化监听
     */
    public void setOnMyPagerChangedListener(final PagerChangedListener listener) {
        this.onPagerChangedListener = listener;
    }

    /**
     * 设置TAB点击监听
     */
    public void setOnTabClickListener(OnTabSelectListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * 设置当前选中TAB的实际位置
     *
     * @param position 实际位置
     */
    public void setSelectedPosition(int position) {
        // Positions outside the built tabs, including any before setup, are ignored.
        if (position < 0 || position >= tabContainer.getChildCount()) {
            return;
        }
        selectTab(position);
    }

    public void setTextSize(int textSize) {
        // Takes effect only when updateTabStyle next restyles a tab.
        this.normalTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        normalTextColor = textColor;
        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // The selected tab keeps selectedTextColor.
            if (i != selectedIndex) {
                ((TextView) tabContainer.getChildAt(i).findViewById(R.id.tab_text)).setTextColor(textColor);
            }
        }
    }

    /**
     * Tab Click listener(Tab点击监听)
     */
    public interface OnTabSelectListener {

        void onTabSelected(int position);

    }

    /**
     * Pager Changed listener(pager状态监听)
     */
    public interface PagerChangedListener {

        void onPagerChanged(int position);

    }

    /**
     * ViewPager Change listener(ViewPager状态改变监听)
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = tabContainer.getChildCount();
            if (tabCount <= 0) {
                return;
            }

            // 当前位置
            currentPosition = position;
            // 偏移量
            PagerSlideGiftTab.this.positionOffset = positionOffset;
            // 偏移位置
            int offset = (int) (tabContainer.getChildAt(position).getWidth() * positionOffset);
            // 底部滚动条滚动
            scrollToTab(position, offset);

            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Page selection skips onTabClickListener and notifies only the pager listener.
            updateSelection(position);
            if (onPagerChangedListener != null) {
                onPagerChangedListener.onPagerChanged(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class TabClickListener implements OnClickListener {
        public int tabIndex;
        public TabClickListener(int index){
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            selectTab(tabIndex);
        }
    }
}
