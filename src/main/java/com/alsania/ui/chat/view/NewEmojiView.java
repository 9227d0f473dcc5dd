/*
 * A relative layout that inflates a paging emoji panel into itself and keeps its selected page in
 * step with the EmojiManager singleton. Both constructors build the view and a one-entry title
 * list. bindAdapter must be called after construction: it attaches a TabPagerAdapter2 built from
 * those titles, registers this view as page listener and restores the page last stored in
 * EmojiManager. Each page selection writes the position back, so a panel bound later opens on the
 * same page.
 */
package com.alsania.ui.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;

import app.adapter2.TabPagerAdapter2;

import app.emoji2.EmojiManager;

import imageload.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class NewEmojiView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;//内容部分

    public Context context;

    public List tabTitles;


    public NewEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    public NewEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabPagerAdapter2 emojiAdapter;

    public final void initView(Context context) {
        this.context = context;
        View v = View.inflate(context, R.layout.Y5, this);
        viewPager = (ViewPager) v.findViewById(R.id.Qz);
        tabTitles = new ArrayList();
        tabTitles.add("全部表情");
    }

    /**
     * 在外部绑定emoji adapter
     *
     * @param manager  FragmentManager
     * @param callback 传给adapter的回调
     */
    public void bindAdapter(FragmentManager manager, ResultCallback callback) {
        emojiAdapter = new TabPagerAdapter2(manager, tabTitles, callback);
        viewPager.setAdapter(emojiAdapter);
        // Each bindAdapter call adds this view as a listener again, so binding twice reports every
        // page change twice.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(EmojiManager.getInstance().getCurrentPage());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        EmojiManager.getInstance().setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
