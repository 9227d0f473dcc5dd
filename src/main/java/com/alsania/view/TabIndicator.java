/*
 * Builds a row of text tabs from a title list and, below it, an indicator bar that slides under
 * the selected tab, all inside a vertical LinearLayout. refreshTabs rebuilds the tab row and the
 * indicator from the current fields, which setAttrs fills from XML and setTitles replaces.
 * Movement has two sources: with a ViewPager attached, TabIndicatorPageListener passes scroll
 * progress to updateIndicatorPosition; without one, animateIndicatorTo runs an ObjectAnimator
 * whose TabIndicatorAnimatorListener turns each translation back into a position and offset for
 * that same method. updateIndicatorPosition also scales every tab between minScale and full size
 * by how close it is to being selected.
 */
package com.alsania.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.annimon.stream.Stream;

public class TabIndicator extends LinearLayout {

    public List<CharSequence> titles;
    public float indicatorWidth;
    public float indicatorHeight;
    /**
     * Zero means the tabs share the row by weight; onSizeChanged then replaces it with the
     * measured width divided by the title count.
     */
    public float tabWidth;
    /**
     * Translation of the indicator under tab 0; layoutIndicator centres it as (tabWidth -
     * indicatorWidth) / 2.
     */
    public float indicatorOffset;
    public float indicatorTopMargin;
    public float navigationHeight;
    public float minScale;
    public int textSize;
    public int leftMargin;
    public int rightMargin;
    public int selectedTextColor;
    public int tabGravity;
    /**
     * 0 pivots scaled tabs at their vertical centre; any other value uses the text baseline.
     */
    public int pivotMode;
    public boolean boldText;
    public boolean boldSelected;
    public boolean scaleEnabled;
    /**
     * True once the tab pivots are set; refreshTabs clears it, and setViewPivot clears it again
     * when a tab has no width yet.
     */
    public boolean pivotsSet;

    public Drawable indicatorDrawable;
    public Drawable tabBackground;
    public Context context;
    public LinearLayout tabContainer;
    public LinearLayout.LayoutParams tabLayoutParams;
    public View indicatorView;
    /**
     * addTab puts the same TextViews in both tabTextViews and tabViews; tabViews is the list that
     * gets pivoted and scaled.
     */
    public ArrayList<TextView> tabTextViews;
    public ArrayList<View> tabViews;
    public ObjectAnimator indicatorAnimator;
    public ViewPager viewPager;
    public int textColor;

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static bridges that let the nested listener classes reach the indicator's methods and layout
     * values.
     */
    public static void onScrolled(TabIndicator indicator, int position, float positionOffset) {
        indicator.updateIndicatorPosition(position, positionOffset);
    }

    public static void applyTabStyle(TabIndicator indicator, TextView textView, boolean selected) {
        indicator.setTabSelectedStyle(textView, selected);
    }

    public static float getIndicatorOffset(TabIndicator indicator) {
        return indicator.indicatorOffset;
    }

    public static float getTabWidth(TabIndicator indicator) {
        return indicator.tabWidth;
    }

    /**
     * Tab clicks go through setCurrentItem, so with a pager attached, the pager's listener moves
     * the indicator.
     */
    private void onTabClick(int position, View view) {
        setCurrentItem(position);
    }

    /**
     * Only index 0 is styled as selected here, whatever item a pager currently shows.
     */
    private void styleTabForPosition(int index, TextView tab) {
        boolean isFirst = index == 0;
        setTabSelectedStyle(tab, isFirst);
    }

    private void scaleTab(int position, float positionOffset, View child) {
        applyScale(child, position, positionOffset);
    }

    /**
     * The text comes from titles at index, and the index is stored as the tag that applyScale
     * reads back as an Integer. Every tab shares the one tabLayoutParams, so its width, height,
     * margins and weight apply to all tabs.
     */
    private void addTab(int index, CharSequence label) {
        TextView textView = new TextView(context);
        textView.setTag(index);
        textView.setText(titles.get(index));
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setMaxLines(1);
        textView.setBackground(newTabBackground());
        textView.getPaint().setFakeBoldText(boldText);
        textView.setGravity(tabGravity == 0 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 0, 0, (int) navigationHeight);
        textView.setOnClickListener(view -> onTabClick(index, view));
        tabContainer.addView(textView, tabLayoutParams);
        tabTextViews.add(textView);
        tabViews.add(textView);
    }

    /**
     * A null tabBackground stays null. Otherwise each call returns a separate mutated copy made
     * from the drawable's constant state, so one tab's background state does not affect the
     * others; a drawable without a constant state is returned as the shared instance.
     */
    private Drawable newTabBackground() {
        Drawable.ConstantState state = tabBackground == null ? null : tabBackground.getConstantState();
        return state == null ? tabBackground : state.newDrawable().mutate();
    }

    /**
     * Defaults passed to getDimension are raw pixels, not dp. The integer text size later goes to
     * TextView.setTextSize, which reads it as sp.
     */
    private void setAttrs(AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.u2);
        this.textColor = typedArray.getColor(R.styleable.u2_tiTextColor, context.getResources().getColor(R.color.K));
        this.selectedTextColor = typedArray.getColor(R.styleable.u2_tiSelectedTextColor, context.getResources().getColor(R.color.o));
        this.textSize = typedArray.getInteger(R.styleable.u2_tiTextSize, 22);
        this.indicatorWidth = typedArray.getDimension(R.styleable.u2_tiIndicatorWidth, 50.0F);
        this.indicatorHeight = typedArray.getDimension(R.styleable.u2_tiIndicatorHeight, 12.0F);
        this.tabWidth = typedArray.getDimension(R.styleable.u2_tiTabWidth, 50.0F);
        this.navigationHeight = typedArray.getDimension(R.styleable.u2_tiNavigationHeight, 0.0F);
        this.leftMargin = (int) typedArray.getDimension(R.styleable.u2_tiLeftMargin, 0.0F);
        this.rightMargin = (int) typedArray.getDimension(R.styleable.u2_tiRightMargin, 0.0F);
        float dimension = typedArray.getDimension(R.styleable.u2_tiTabHeight, 30.0F);
        this.tabLayoutParams = new LinearLayout.LayoutParams((int) this.tabWidth, (int) dimension);
        LinearLayout.LayoutParams linearLayoutParams = this.tabLayoutParams;
        linearLayoutParams.leftMargin = this.leftMargin;
        linearLayoutParams.rightMargin = this.rightMargin;
        // With zero width and weight 1, the tabs split the row evenly; the actual row width is
        // known only later, in onSizeChanged.
        if (this.tabWidth == 0.0F) {
            linearLayoutParams.weight = 1.0F;
        }
        this.indicatorOffset = typedArray.getDimension(R.styleable.u2_tiIndicatorOffset, 16.0F);
        this.boldText = typedArray.getBoolean(R.styleable.u2_tiBoldText, false);
        this.boldSelected = typedArray.getBoolean(R.styleable.u2_tiBoldSelected, false);
        this.scaleEnabled = typedArray.getBoolean(R.styleable.u2_tiScaleEnabled, true);
        this.indicatorTopMargin = typedArray.getDimension(R.styleable.u2_tiIndicatorTopMargin, 10.0F);
        this.pivotMode = typedArray.getInteger(R.styleable.u2_tiPivotMode, 1);
        this.tabGravity = typedArray.getInteger(R.styleable.u2_tiTabGravity, 0);
        this.minScale = typedArray.getFloat(R.styleable.u2_tiMinScale, 0.73F);
        if (typedArray.hasValue(R.styleable.u2_tiIndicatorDrawable)) {
            this.indicatorDrawable = typedArray.getDrawable(R.styleable.u2_tiIndicatorDrawable);
        }
        if (typedArray.hasValue(R.styleable.u2_tiTabBackground)) {
            this.tabBackground = typedArray.getDrawable(R.styleable.u2_tiTabBackground);
        }
        if (typedArray.hasValue(R.styleable.u2_tiTitles)) {
            this.titles = Arrays.asList(typedArray.getTextArray(R.styleable.u2_tiTitles));
        }
        typedArray.recycle();
        // Vertical, so the tab row and the indicator added after it stack from top to bottom.
        setOrientation(VERTICAL);
    }

    /**
     * A zero width means the tab is not laid out yet; clearing pivotsSet makes the next
     * updateIndicatorPosition try all tabs again. The other tabs in the same pass are still
     * handled.
     */
    public void setViewPivot(View child) {
        if (child.getWidth() == 0) {
            this.pivotsSet = false;
            return;
        }
        child.setPivotX(child.getWidth() / 2.0F);
        child.setPivotY(this.pivotMode == 0 ? child.getHeight() / 2.0F : child.getBaseline());
    }

    /**
     * isFirst picks the selected colour and, when boldSelected is set, the fake bold; without
     * boldSelected, boldness stays as boldText set it in addTab. Each call gives the tab a fresh
     * background copy. invalidate is needed because changing the Paint alone does not redraw the
     * view.
     */
    public final void setTabSelectedStyle(TextView textView, boolean isFirst) {
        textView.setTextColor(isFirst ? this.selectedTextColor : this.textColor);
        textView.setBackground(newTabBackground());
        if (boldSelected) {
            textView.getPaint().setFakeBoldText(isFirst);
            textView.invalidate();
        }
    }

    /**
     * Example with minScale 0.73: fraction 0 gives 0.73, fraction 0.5 gives 0.865, and fraction 1
     * gives full size. The child's tag must be its Integer index, as addTab sets it.
     */
    public final void applyScale(View child, int position, float positionOffset) {
        if (!scaleEnabled) {
            return;
        }
        float fraction = calcFraction(position, (Integer) child.getTag(), positionOffset);
        float scaleFactor = minScale + (1.0F - minScale) * fraction;
        child.setScaleY(scaleFactor);
        child.setScaleX(scaleFactor);
    }

    // How far the tab at tabIndex is towards being selected while the pager scrolls from position.
    public final float calcFraction(int position, int tabIndex, float positionOffset) {
        // Example at position 2 with offset 0.25: tab 3 is the next tab and gets 0.25, tab 2 gets
        // 1 - 0.25 = 0.75, and every other tab gets 0.
        if (position != tabIndex - 1) {
            if (position == tabIndex) {
                positionOffset = 1.0F - positionOffset;
            } else {
                positionOffset = 0.0F;
            }
        }
        return positionOffset;
    }

    /**
     * A null attrs skips setAttrs, so setTitles keeps every value read earlier and only rebuilds
     * the tabs.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            setAttrs(attrs);
        }
        refreshTabs();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // This runs only while tabWidth is zero; layoutIndicator then makes it nonzero, so later
        // size changes keep that width. Example: width 1080 with 4 titles and indicatorWidth 50
        // gives tabWidth 270 and indicatorOffset 110, and at item 2 a translation of 110 + 540 =
        // 650.
        if (tabWidth == 0.0F) {
            layoutIndicator(width);
            if (indicatorView != null) {
                int currentIndex = viewPager == null ? 0 : viewPager.getCurrentItem();
                indicatorView.setTranslationX(indicatorOffset + (tabWidth * currentIndex));
            }
        }
    }

    /**
     * titles must be non-null here. The offset centres the indicator within one tab's width.
     */
    public void layoutIndicator(int viewWidth) {
        tabWidth = (float) viewWidth / titles.size();
        indicatorOffset = (tabWidth - indicatorWidth) / 2.0F;
    }

    public void refreshTabs() {
        // The order matters. resetTabs empties both layouts and both lists, then the tab row is
        // refilled, then the indicator is added as the second child, and last the tabs are styled.
        // Clearing pivotsSet gives the new tabs pivots on the next scroll.
        pivotsSet = false;
        resetTabs();
        addTabsFromTitles();
        addIndicator();
        Stream.of(tabTextViews).forEachIndexed((index, item) -> styleTabForPosition(index, item));
    }

    public final void addIndicator() {
        // When either size is zero, no indicator view is created or added.
        if (indicatorWidth != 0.0F && indicatorHeight != 0.0F) {
            indicatorView = new View(context);
            indicatorView.setBackground(indicatorDrawable);
            // A negative Z draws it behind siblings at the default Z where they overlap.
            indicatorView.setTranslationZ(-1.0F);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((int) indicatorWidth, (int) indicatorHeight);
            linearLayoutParams.topMargin = (int) indicatorTopMargin;
            int currentIndex = viewPager == null ? 0 : viewPager.getCurrentItem();
            addView(indicatorView, linearLayoutParams);
            // The indicator starts at the pager's current tab. Margins are added here, as in
            // animateIndicatorTo and updateIndicatorPosition.
            indicatorView.setTranslationX(indicatorOffset + (tabWidth * currentIndex) + (leftMargin + rightMargin) * currentIndex);
        }
    }

    public void addTabsFromTitles() {
        // With null titles, no tabs are added.
        if (titles != null) {
            Stream.of(titles).forEachIndexed((index, item) -> addTab(index, item));
        }
    }

    public void resetTabs() {
        // The container and the lists are created once and then reused. removeAllViews also
        // detaches the previous indicator, and the container is added back as the first child.
        if (tabContainer == null) {
            tabContainer = new LinearLayout(context);
        }
        tabContainer.removeAllViews();
        tabContainer.setOrientation(HORIZONTAL);
        removeAllViews();
        addView(tabContainer);
        if (tabTextViews == null) {
            tabTextViews = new ArrayList<>();
        }
        tabTextViews.clear();
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        tabViews.clear();
    }

    /**
     * With a pager, a negative index is ignored, and the pager's listener moves the indicator and
     * restyles the tabs. Without a pager, the index goes straight to animateIndicatorTo unchecked.
     */
    public void setCurrentItem(int index) {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            if (index >= 0) {
                viewPager.setCurrentItem(index);
            }
        }else {
            animateIndicatorTo(index);
        }
    }

    /**
     * Takes a colour resource id, not a colour value. It rebuilds all tabs, which also resets the
     * selection styling to tab 0.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedTextColor = context.getResources().getColor(selectedColor);
        refreshTabs();
    }

    public void setTitles(List<CharSequence> titles) {
        this.titles = titles;
        init(context, null);
    }

    /**
     * Takes a string-array resource id; like the List overload, it keeps the values already read
     * from XML.
     */
    public void setTitles(int titles) {
        this.titles = Arrays.asList(getResources().getStringArray(titles));
        init(context, null);
    }

    /**
     * Each call adds another page listener, and the indicator does not move until the pager
     * scrolls.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new TabIndicatorPageListener(this));
    }

    public void animateIndicatorTo(int position) {
        if (this.indicatorView == null) {
            return;
        }
        // The window locations are queried but not used.
        ArrayList<TextView> textViews = this.tabTextViews;
        for (TextView textView : textViews) {
            int[] locationXY = new int[]{0, 0};
            textView.getLocationInWindow(locationXY);
        }

        final float startX = this.indicatorView.getTranslationX();
        // Each tab step is tabWidth plus both margins. Example: offset 110, tabWidth 270, margins
        // 10 and 10, and position 2 give 110 + 540 + 40 = 690.
        float targetX = this.indicatorOffset + (this.tabWidth * (float) position) + (this.leftMargin + this.rightMargin) * position;

        // There is no animation when the indicator is already at the target.
        if (startX != targetX) {

            // The animator is created once, runs for 100 ms at constant speed, and is reused for
            // later moves.
            if (indicatorAnimator == null) {

                indicatorAnimator = ObjectAnimator.ofFloat(this.indicatorView, "translationX", startX, targetX);
                indicatorAnimator.setDuration(100L);
                indicatorAnimator.setInterpolator(new LinearInterpolator());
                indicatorAnimator.addUpdateListener(new TabIndicatorAnimatorListener(this, targetX, position));
            } else {
                // A running animation is cancelled before its values and listener are replaced, so
                // the new run starts from the current translation and maps back to the new target.
                if (indicatorAnimator.isRunning()) {
                    indicatorAnimator.cancel();
                }
                indicatorAnimator.setFloatValues(startX, targetX);
                indicatorAnimator.removeAllUpdateListeners();
                indicatorAnimator.addUpdateListener(new TabIndicatorAnimatorListener(this, targetX, position));
            }
            indicatorAnimator.start();
        }
    }

    public final void layoutIndicatorListener() {
        if (this.pivotsSet) {
            return;
        }
        // It is set before the loop so that setViewPivot can clear it again for an unmeasured tab.
        this.pivotsSet = true;
        Stream.of(this.tabViews).forEach(view -> setViewPivot(view));
    }

    public final void updateIndicatorPosition(int position, float positionOffset) {
        layoutIndicatorListener();
        // The window locations are queried but not used.
        ArrayList<TextView> textViews = this.tabTextViews;
        for (TextView textView : textViews) {
            int[] locationXY = new int[]{0, 0};
            textView.getLocationInWindow(locationXY);
        }
        if (this.indicatorView != null) {
            // This equals indicatorOffset plus (tabWidth + margins) times (position +
            // positionOffset). Example: offset 110, tabWidth 270, margins 20, position 1 and
            // offset 0.5 give 110 + 290 × 1.5 = 545.
            float calculatedOffset = this.indicatorOffset + (this.tabWidth * (float) position) + (this.tabWidth + (float) (this.leftMargin + this.rightMargin)) * positionOffset + (this.leftMargin + this.rightMargin) * position;
            this.indicatorView.setTranslationX(calculatedOffset);
        }
        Stream.of(this.tabViews).forEach(view -> scaleTab(position, positionOffset, view));
    }

    public interface OnItemChangeListener {
    }

    public void setOnItemChangeListener(TabIndicator.OnItemChangeListener onItemChangeListener) {
    }

    /**
     * Inverts the indicator formula: each animated translation becomes a tab position and offset,
     * so the tabs restyle and scale during the animation just as they do during a pager scroll.
     */
    public static class TabIndicatorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        private final TabIndicator tabIndicator;
        private final float targetOffset;
        private final int targetPosition;
        /**
         * Starts at -1 so that the first update always restyles the tabs.
         */
        public int lastPosition;

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Object animatedValue = valueAnimator.getAnimatedValue();

            float currentOffset = ((Float) animatedValue).floatValue();
            boolean isTargetOffset = currentOffset == this.targetOffset;

            // At exactly the target, targetPosition is used directly and the offset is 0.
            // Otherwise the int cast truncates: translation 545 with offset 110 and step 290 gives
            // 435 / 290 = 1.5, so tab 1.
            int currentPosition = isTargetOffset ? targetPosition :  (int) ((currentOffset - TabIndicator.getIndicatorOffset(this.tabIndicator)) / (tabIndicator.leftMargin + tabIndicator.rightMargin +  TabIndicator.getTabWidth(this.tabIndicator)));
            // The remainder is taken over the full step and divided by it below, then clamped to
            // 0–1. Example: 435 % 290 = 145, and 145 / 290 = 0.5.
            float fraction = (currentOffset - TabIndicator.getIndicatorOffset(this.tabIndicator)) % (tabIndicator.leftMargin + tabIndicator.rightMargin + TabIndicator.getTabWidth(this.tabIndicator));
            float positionOffset = isTargetOffset ? 0.0F : Math.max(0.0F, Math.min(1.0F, fraction / (tabIndicator.leftMargin + tabIndicator.rightMargin +  TabIndicator.getTabWidth(this.tabIndicator))));
            // Tabs are restyled only when the computed tab changes, not on every frame.
            if (currentPosition != this.lastPosition) {
                this.lastPosition = currentPosition;
                Stream.of(this.tabIndicator.tabTextViews).forEachIndexed((index, item) -> updateTabSelected(index, item));
            }
            // updateIndicatorPosition recomputes the translation from this pair (545 above gives 1
            // and 0.5, which map back to 545) and scales the tabs.
            TabIndicator.onScrolled(this.tabIndicator, this.lastPosition, positionOffset);
        }

        private void updateTabSelected(int index, TextView textView) {
            TabIndicator.applyTabStyle(tabIndicator, textView, this.lastPosition == index);
        }

        public TabIndicatorAnimatorListener(TabIndicator tabIndicator, float targetOffset, int targetPosition) {
            this.tabIndicator = tabIndicator;
            this.targetOffset = targetOffset;
            this.targetPosition = targetPosition;
            this.lastPosition = -1;
        }
    }

    /**
     * Forwards pager callbacks: scroll progress moves the indicator and scales the tabs, and a
     * page selection restyles the tabs so only the selected one is shown as selected.
     */
    public static class TabIndicatorPageListener implements ViewPager.OnPageChangeListener {
        private final TabIndicator tabIndicator;

        @Override
        public void onPageSelected(int position) {
            Stream.of(this.tabIndicator.tabTextViews).forEachIndexed((index, item) -> updateSelection(position, index, item));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TabIndicator.onScrolled(this.tabIndicator, position, positionOffset);
        }

        private void updateSelection(int position, int index, TextView tab) {
            TabIndicator.applyTabStyle(tabIndicator, tab, position == index);
        }

        public TabIndicatorPageListener(TabIndicator tabIndicator) {
            this.tabIndicator = tabIndicator;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
