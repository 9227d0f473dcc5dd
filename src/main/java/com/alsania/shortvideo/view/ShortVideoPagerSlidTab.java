/*
 * Horizontal tab strip for a ViewPager: setViewPager stores the pager and a list of MessageBean
 * titles, registers the page listener and builds one TextView per title from its tag. As the pager
 * scrolls, PageChangeListener records the current page and fraction, scrolls the strip and asks
 * for a redraw, and onDraw slides an indicator bitmap between the current tab and the next one.
 * Selection, from a page change or a tab tap, goes through selectTab, which restyles the old and
 * new tabs and remembers selectedIndex. setViewPager has to run before the strip is scrolled or
 * tapped, since the titles and the tabs come from it.
 */
package com.alsania.shortvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.domain.MessageBean;

import java.util.ArrayList;

import app.util.DensityUtils;

/**
 * 类描述：自定义的viewPager - tab
 */

public class ShortVideoPagerSlidTab extends HorizontalScrollView {

    public PageChangeListener pageChangeListener;
    public ViewPager viewPager;
    public LinearLayout tabContainer;      //item条目容器
    public Paint paint;                    //绘制指示器使用的画笔
    public int currentPosition;            //滑动的ViewPager的当前的位置
    public float positionOffset;           //页面的偏移量
    public Bitmap indicatorBitmap;
    public RectF indicatorRect;
    /**
     * Field initialisers run after the HorizontalScrollView constructor, so getContext and
     * getResources are usable here; every dp value becomes pixels for the current density.
     */
    public int defaultTextPadding = DensityUtils.dpToPx(getContext(), 15);
    public ArrayList<MessageBean> titles;
    public int selectedIndex = 0;
    public int unselectedTextSize = 15;
    public int selectedTextSize = 15;
    public int unselectedTextColor = getResources().getColor(R.color.colorRes33);
    public int selectedTextColor = getResources().getColor(R.color.colorRes33);
    public int indicatorWidth = DensityUtils.dpToPx(getContext(), 12);
    public int indicatorOffset = DensityUtils.dpToPx(getContext(), 3);
    public int bottomMargin = DensityUtils.dpToPx(getContext(), 6);
    public boolean needExtraDeal = false;


    public ShortVideoPagerSlidTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoPagerSlidTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);      //设置是否应该只填充视图
        setWillNotDraw(false);      //确保onDraw被调用
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Adds the single child a HorizontalScrollView allows; every tab lives inside it.
        initTabContainer(context);
        initPaint();
        pageChangeListener = new PageChangeListener();
    }

    /**
     * 绘制指示器的画笔
     */
    public final void initPaint() {
        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.dpToPx(getContext(), 20));
        // The indicator is a bitmap scaled into a rectangle, not a painted shape; the paint mainly
        // carries the alpha set by setBottomLineColor.
        indicatorBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.tab_messae));
        indicatorRect = new RectF();
    }

    /**
     * 创建tab容器
     */
    public final void initTabContainer(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);
    }

    /**
     * 填充导航条对应的标题
     */
    public final void populateTabs() {
        // Clears old tabs so calling this again rebuilds the strip rather than appending to it;
        // titles must be non-null.
        tabContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            MessageBean messageBean = titles.get(i);
            TextView text = new TextView(getContext());
            text.setText(messageBean.getTag());
            text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            text.setSingleLine();
            text.setFocusable(true);
            // Each tab is styled from selectedIndex at build time, so a rebuild keeps the current
            // selection highlighted.
            text.getPaint().setFakeBoldText(i == selectedIndex);
            text.setTextColor((i == selectedIndex) ? selectedTextColor : unselectedTextColor);
            text.setTextSize((i == selectedIndex) ? selectedTextSize : unselectedTextSize);
            // 设置一些默认值
            text.setPadding(defaultTextPadding, 0, defaultTextPadding, 0);
            // 注册点击事件
            text.setOnClickListener(new TabClickListener(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Tabs end 4 dp above the indicator's bottom margin, while the indicator is
            // indicatorOffset (3 dp) tall, so the text sits clear of it.
            lp.bottomMargin = bottomMargin + DensityUtils.dpToPx(getContext(), 4);
            tabContainer.addView(text, lp);
        }
        postInvalidate();
    }

    /**
     * 计算滚动时需要偏移的位移大小
     */
    public final void scrollToTab(int position, int offset) {
        if (tabContainer.getChildCount() == 0) {
            return;
        }
        // Scrolls to the left edge of the tab before position plus the in-page offset, then
        // subtracts defaultTextPadding whenever position or offset is above 0. Example: position
        // 2, offset 30, tab 1 left 80, padding 45 gives 80 + 30 - 45 = 65; position 0 with offset
        // 0 gives 0, and position 0 with a positive offset gives -45.
        int newScrollX = (position < 1) ? 0 : tabContainer.getChildAt(position - 1).getLeft() + offset;
        newScrollX = (position > 0 || offset > 0) ? newScrollX - defaultTextPadding : newScrollX;
        scrollTo(newScrollX, 0);
    }

    /**
     * 页面滚动监听
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores scroll events until tabs exist, so callbacks arriving before populateTabs do
            // nothing.
            int tabCount = tabContainer.getChildCount();
            if (tabCount <= 0) {
                return;
            }
            currentPosition = position;
            ShortVideoPagerSlidTab.this.positionOffset = positionOffset;
            // Converts the page fraction into pixels of the current tab's width, for example 0.5
            // across a 120 px tab gives 60.
            int offsetPixels = (int) (positionOffset * tabContainer.getChildAt(position).getWidth());
            scrollToTab(position, offsetPixels);
            postInvalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    }

    /**
     * FROM：int currentItem 要切换到的页面
     */
    public void selectTab(int currentItem) {
        // Restyles the old tab before the new one, so when both indexes match that tab ends up
        // selected; both indexes must be existing children or the cast calls fail.
        TextView tabView = (TextView) tabContainer.getChildAt(selectedIndex);
        tabView.setTextColor(unselectedTextColor);
        tabView.setTextSize(unselectedTextSize);
        tabView.getPaint().setFakeBoldText(false);
        TextView tabView2 = (TextView) tabContainer.getChildAt(currentItem);
        tabView2.setTextColor(selectedTextColor);
        tabView2.setTextSize(selectedTextSize);
        tabView2.getPaint().setFakeBoldText(true);
        if(needExtraDeal){
            indicatorBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.tab_messae));
        }
        selectedIndex = currentItem;
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered once into a new
     * ARGB_8888 bitmap of its intrinsic size, which must be positive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public void setViewPager(ViewPager pager, ArrayList titles) {
        viewPager = pager;
        this.titles = titles;
        viewPager.addOnPageChangeListener(pageChangeListener);
        populateTabs();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing in the layout editor and before tabs exist, since the indicator is placed
        // from tab positions.
        if (isInEditMode() || tabContainer.getChildCount() == 0)
            return;
        TextView textView = (TextView) tabContainer.getChildAt(currentPosition);
        // At rest the indicator is centred under the current tab: left + width / 2 -
        // indicatorWidth / 2, with integer division.
        float indicatorCoordX = textView.getLeft() + textView.getMeasuredWidth() / 2 - indicatorWidth / 2;
        // 如果滑动的offset大于0,则表示有滑动
        if (positionOffset > 0 && currentPosition < tabContainer.getChildCount() - 1) {
            View rightView = tabContainer.getChildAt(currentPosition + 1);
            // Blends the left edges and half-widths of the current and next tab by positionOffset.
            // Example: current tab left 0 width 100, next left 100 width 80, offset 0.5 gives 50 +
            // 0 + 20 + 25 = 95, so a 36 px indicator starts at 77.
            float nextTabCoordX = rightView.getLeft() * positionOffset
                    + (1.0f - positionOffset) * textView.getLeft() +
                    (positionOffset * rightView.getMeasuredWidth() / 2 + (1.0f - positionOffset) * textView.getMeasuredWidth() / 2);
            indicatorCoordX = nextTabCoordX - indicatorWidth / 2;
        }
        indicatorRect.left = indicatorCoordX;
        indicatorRect.right = indicatorRect.left + indicatorWidth;
        // The indicator is indicatorOffset tall and sits bottomMargin above the bottom of this
        // view; drawBitmap with a null source scales the whole bitmap into this rectangle.
        indicatorRect.top = this.getMeasuredHeight() - indicatorOffset - bottomMargin;
        indicatorRect.bottom = this.getMeasuredHeight() - bottomMargin;
        // 绘制
        canvas.drawBitmap(indicatorBitmap, null, indicatorRect, paint);
    }

    public class TabClickListener implements OnClickListener {
        public int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Moves the pager and restyles the tabs at once; when the page changes, the pager's
            // onPageSelected also calls selectTab for the same position.
            viewPager.setCurrentItem(position);
            selectTab(position);
        }
    }


    public void setTextSize(int textSize) {
        // Only stores the size; existing tabs keep their size until populateTabs runs or selectTab
        // deselects them.
        unselectedTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.unselectedTextColor = textColor;

        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i != selectedIndex) {
                TextView textView = (TextView) tabContainer.getChildAt(i);
                textView.setTextColor(textColor);
            }
        }
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectedTextColor = selectTextColor;

        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                TextView textView = (TextView) tabContainer.getChildAt(i);
                textView.setTextColor(selectTextColor);
            }
        }
    }


    /**
     * 选中的item 设置字体大小
     *
     * @param textColor
     * @param textSize
     */
    public void setSelectedTextStyle(int textColor, int textSize) {
        this.selectedTextColor = textColor;
        this.selectedTextSize = textSize;

        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                TextView tabTxt = (TextView) tabContainer.getChildAt(i);
                tabTxt.setTextColor(textColor);
                // Uses dp units here, whereas populateTabs and selectTab pass sizes in sp through
                // the one-argument setTextSize.
                tabTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
        }
    }

    public void setBottomLineColor(float alpha) {
        // Maps 0..1 to paint alpha 0..255 by truncation, for example 0.5 gives 127; the paint
        // draws the indicator bitmap, so this fades the indicator.
        paint.setAlpha((int) (255 * alpha));
        postInvalidate();
    }

    public void setDefaultTextPadding(int defaultTextPadding) {
        this.defaultTextPadding = defaultTextPadding;
    }

    public void setNeedExtraDeal(boolean needExtraDeal) {
        this.needExtraDeal = needExtraDeal;
    }
}
