/*
 * Shows medal pages in a ViewPager with a tab strip, built from values passed in the starting
 * intent. onCreate copies the extras into fields and then calls init. init fills fragmentList and
 * titleList in step and hands both to MedalPagerAdapter. The user page is always first, and the
 * anchor page is added second only when isAnchor is true; otherwise the tab strip is collapsed and
 * the title changed. Closing the screen always reports RESULT_OK.
 */
package com.alsania.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.live2.MedalFragment;

/**
 * 查看更多勋章
 */
public class CardMedalMoreActivity extends BaseActivity implements View.OnClickListener {

    public Button backButton;
    public TextView titleView;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public MedalPagerAdapter pagerAdapter;
    public List fragmentList;
    public List titleList;
    public int userId;
    public String userLevelUrl;
    public int userMedalNum;
    public int anchorMedalNum;
    public String anchorLevelUrl;
    public ArrayList userList;
    public ArrayList anchorList;
    public boolean isAnchor;
    public int medalType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o);
        setLightMode();

        Intent intent = getIntent();
        userId = intent.getIntExtra("id", 0);
        isAnchor = intent.getBooleanExtra("isAnchor", false);
        userLevelUrl = intent.getStringExtra("user_level_url");
        userMedalNum = intent.getIntExtra("user_medal_num", 0);
        medalType = intent.getIntExtra("mType", 0);
        anchorLevelUrl = intent.getStringExtra("anchor_level_url");
        anchorMedalNum = intent.getIntExtra("anchor_medal_num", 0);
        // These serialized lists are null when the extra is absent, and they are passed to the
        // fragments unchanged.
        userList = (ArrayList) intent.getSerializableExtra("user_list");
        anchorList = (ArrayList) intent.getSerializableExtra("anchor_list");
        init();
    }

    /**
     * Does nothing, since this screen makes no requests of its own.
     */
    @Override
    public void refresh(Object... params) {

    }

    public void init() {
        titleView = (TextView) findViewById(R.id.mO);
        backButton = (Button) findViewById(R.id.n1);
        tabLayout = (SmartTabLayout) findViewById(R.id.k2);
        viewPager = (ViewPager) findViewById(R.id.l2);

        titleView.setText("勋章");
        backButton.setOnClickListener(this);

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add("用户勋章");
        // The second argument is 0 for the user page here and 1 for the anchor page below. Both
        // pages get the same userId and medalType.
        fragmentList.add(MedalFragment.newInstance(userId, 0, userLevelUrl, userMedalNum, userList, medalType));

        if (isAnchor) {
            titleList.add("主播勋章");
            fragmentList.add(MedalFragment.newInstance(userId, 1, anchorLevelUrl, anchorMedalNum, anchorList, medalType));
        } else {
            titleView.setText("用户勋章");
            //非主播时将Tablayout高度设为0以隐藏
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            // Height 0 hides the strip but keeps it in the layout, so tabLayout.setViewPager below
            // still runs with a single page.
            linearParams.height = 0;
            tabLayout.setLayoutParams(linearParams);
        }

        // fragmentList and titleList must match in size and order, because getCount uses one list
        // and getPageTitle indexes the other by the same position.
        pagerAdapter = new MedalPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.n1) {
            finish();
        }
    }

    /**
     * Every call to finish, from the back button or elsewhere, returns RESULT_OK to the caller.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Serves fragments and titles by position from the two lists it was given, keeping references
     * to those lists.
     */
    public class MedalPagerAdapter extends FragmentPagerAdapter {
        public List fragments;
        public List titles;

        public MedalPagerAdapter(FragmentManager manager, List fragments, List titles) {
            super(manager);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }
    }
}
