/*
 * An emoji picker panel: the constructor inflates a layout and then builds a ViewPager over
 * EmojiManager.emojiList, at 24 emojis per page, with a row of radio-button dots as page
 * indicators. An inner input listener is handed to EmojiPagerAdapter. Each emoji picked on a page
 * goes through that listener to whatever outer click listener is set at that moment, so
 * setOnEmojiClickListener can be called any time after construction.
 */
package com.alsania.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;

import app.util.DensityUtils;

import app.emoji2.EmojiManager;

import app.live.widget.EmojiPagerAdapter;

public class EmojiView extends RelativeLayout {
    public Context context;

    public ViewPager viewPager;

    public LinearLayout indicatorLayout;

    /**
     * The number of pages; it also sets how many indicator dots exist.
     */
    public int pageCount;

    /**
     * May be null, in which case picked emojis are dropped.
     */
    public OnEmojiClickListener emojiClickListener;
    public OnEmojiInputListener emojiInputListener;

    public EmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Adds one dot per page only when there are at least two pages and checks the first dot. Each
     * dot is a 7dp square with a 7dp left margin, and all dots share a single params object.
     */
    public final void setupIndicators(int num) {
        if (num > 1) {
            RadioGroup.LayoutParams lp = null;
            for (int i = 0; i < num; i++) {
                RadioButton radioButton = new RadioButton(context);
                // An empty BitmapDrawable replaces the radio circle, so only the background
                // resource shows the checked state.
                radioButton.setButtonDrawable(new BitmapDrawable());
                radioButton.setBackgroundResource(R.drawable.k1);
                if (lp == null) {
                    lp = new RadioGroup.LayoutParams(DensityUtils.dp2px(context, 7),
                            DensityUtils.dp2px(context, 7));
                    lp.leftMargin = DensityUtils.dp2px(context, 7);
                }
                radioButton.setLayoutParams(lp);
                indicatorLayout.addView(radioButton);
            }
            ((RadioButton) indicatorLayout.getChildAt(0)).setChecked(true);
        }
    }


    public class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The modulo maps the pager position onto a dot; for example, with 3 pages, position 4
         * checks dot 1.
         */
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) indicatorLayout.getChildAt(position % pageCount)).setChecked(true);
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.J2, this);
    }

    /**
     * Must run after initView, because the findViewById calls need the inflated layout.
     */
    public final void init() {
        context = getContext();
        emojiInputListener = new OnEmojiInputListener() {
            @Override
            public void onEmojiInput(String emoji) {
                if (emojiClickListener != null) {
                    emojiClickListener.onEmojiClick(emoji);
                }
            }
        };
        viewPager = findViewById(R.id.f4);
        indicatorLayout = (LinearLayout) findViewById(R.id.d4);
        int emojiNum = EmojiManager.emojiList.size();
        // Worked example: 50 emojis give (50 + 23) / 24 = 3 pages, and 48 give exactly 2.
        if (EmojiManager.emojiList != null && emojiNum > 0) {
            // 每页 24 个表情，向上取整得到页数
            pageCount = (emojiNum + 24 - 1) / 24;
            setupIndicators(pageCount);
            // The adapter gets only the page count and the inner listener, not the emoji list
            // itself.
            viewPager.setAdapter(new EmojiPagerAdapter(context, pageCount, emojiInputListener));
            viewPager.setOnPageChangeListener(new EmojiPageChangeListener());
        }
    }


    public interface OnEmojiInputListener {

        void onEmojiInput(String emoji);
    }

    public interface OnEmojiClickListener {

        void onEmojiClick(String emoji);
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.emojiClickListener = listener;
    }

    /**
     * initView and then init run on every construction path, since the two-argument constructor
     * delegates here.
     */
    public EmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        init();
    }


}
