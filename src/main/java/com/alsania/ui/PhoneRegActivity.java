/*
 * Hosts a two-tab login screen: a ViewPager holding a verification-code fragment and a password
 * fragment, with a MagicIndicator tab strip kept in step with it. onCreate reads the room id,
 * visitor flag and push protocol from the intent, then calls init, which fills the shared titles
 * list, builds the indicator and pager, and appends the two fragments that the adapter serves
 * pages from. Visitor mode opens on the password page. Pager events are passed to the indicator,
 * and currentPage decides which fragment receives forwarded activity results.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.view.RoundedLineIndicator;
import com.alsania.view.ScaleTabTextView;

import java.util.ArrayList;

import app.social.PhoneLoginFragment;
import app.social.PhoneLoginFragment2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.response.ApiConstants;
import app.util.DensityUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.util.AppPaths;
import app.util.StatusBarUtils;

public class PhoneRegActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView closeButton;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Set for the starting page in init and updated from onPageSelected. It picks which page's fragment receives forwarded activity
     * results.
     */
    private int currentPage;
    private boolean oneKeyLoginPage;
    private PhoneRegActivity.LoginPagerAdapter pagerAdapter;
    private int themeColor = Color.RED;
    /**
     * Shared by reference with the pager adapter and read by the indicator adapter; both take
     * their page counts from it.
     */
    private ArrayList titles = new ArrayList<String>();
    private String accountLoginType;
    public Drawable backgroundDrawable = null;
    private CommonNavigatorAdapter mNavigatorAdapter;
    public int roomId;
    public String pushProtocol;
    public boolean visitorMode;//游客模式

    // 手机验证码登录
    private PhoneLoginFragment verifyCodeFragment;

    // 密码登录
    private PhoneLoginFragment2 passwordLoginFragment;

    // 各登录方式对应的fragment
    private ArrayList fragments = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_reg);
        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
        setLightMode();
        roomId = getIntent().getIntExtra("roomid", 0);
        visitorMode = getIntent().getBooleanExtra("isVisitor", false);
        pushProtocol = getIntent().getStringExtra("PUSH_PROTOCOL");
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with requestCodeOne are passed on, and only to the fragment of the page in
        // view; the size check skips forwarding when the list has no entry for currentPage.
        if (requestCode == ApiConstants.requestCodeOne) {
            if (fragments != null && fragments.size() > currentPage) {
                ((Fragment) fragments.get(currentPage)).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Serves pages from the activity's fragments list; the titles list it is given sets the page
     * count and the page titles.
     */
    public class LoginPagerAdapter extends FragmentPagerAdapter {
        ArrayList titles = new ArrayList<String>();

        public LoginPagerAdapter(FragmentManager fm, ArrayList titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager can hand back a fragment it already holds, such as one
            // re-created after a restore, without calling getItem, so the list entry is replaced
            // to keep result forwarding aimed at the instance actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }
    }

    public void init() {
        // Titles must be in place before initIndicator runs, because its adapter counts tabs from
        // this list.
        titles.add("验证码登录");
        titles.add("密码登录");
        closeButton=findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        initIndicator();
        accountLoginType = getIntent().getStringExtra("accountLoginType");
        oneKeyLoginPage = getIntent().getBooleanExtra("isOneKeyLoginPage", false);  // 是否是一键登录界面
        themeColor = AppPaths.themeColor;
        pagerAdapter = new PhoneRegActivity.LoginPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        // Converting 0 dip gives 0 px on any density, so pages sit edge to edge.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // On this first call backgroundDrawable is still null, so the layered background is only
        // stored and no transition starts.
        animateBackground(themeColor);
        // 游客直接进入密码登录页面
        if (visitorMode) {
            viewPager.setCurrentItem(1);
            currentPage = 1;
        } else {
            viewPager.setCurrentItem(0);
        }
        viewPager.addOnPageChangeListener(this);
        // Both fragments get the same login type and one-key flag; they are appended in page
        // order, and getItem reads them by position.
        verifyCodeFragment = new PhoneLoginFragment(accountLoginType, oneKeyLoginPage);
        passwordLoginFragment = new PhoneLoginFragment2(accountLoginType, oneKeyLoginPage);
        fragments.add(verifyCodeFragment);
        fragments.add(passwordLoginFragment);
    }

    /**
     * Routes a drawable's scheduled runnables onto the handler below and ignores invalidation;
     * handler is read only when a method runs, so its later declaration is fine.
     */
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
    private final Handler handler = new Handler();

    /**
     * Stacks a solid layer of the given color under the overlay drawable. If an earlier background
     * exists, a 200 ms cross-fade from it to the new layer is built and started; either way the
     * new layer and color are stored for the next call.
     */
    private void animateBackground(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        Drawable black = getResources().getDrawable(R.drawable.login_bg_overlay);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {colorDrawable, black});
        if (backgroundDrawable != null) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[] {backgroundDrawable, layerDrawable});
            td.startTransition(200);
        }
        backgroundDrawable = layerDrawable;
        themeColor = color;
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        mNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs rather than failing if titles is null.
                return titles != null ? titles.size() : 0;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                RoundedLineIndicator indicator = new RoundedLineIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(context.getResources().getDimension(R.dimen.tab_indicator_radius));
                indicator.setYOffset(DensityUtils.dipToPx(context, 2));
                indicator.setLineWidth(DensityUtils.dipToPx(context, 25));
                int indicatorColor = context.getResources().getColor(R.color.tab_indicator);

                indicator.setColors(indicatorColor);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTabTextView titleView = new ScaleTabTextView(context);
                titleView.setText((CharSequence) titles.get(index));
                titleView.setNormalColor(context.getResources().getColor(R.color.tab_text_normal));
                titleView.setTextSize(20);
                titleView.setSelectedColor(context.getResources().getColor(R.color.tab_text_selected));
                // Tapping a tab only moves the pager; the resulting onPageSelected call updates
                // currentPage and the indicator.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }

        };
        commonNavigator.setAdapter(mNavigatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        commonNavigator.setIndicatorOnTop(false);
        magicIndicator.setNavigator(commonNavigator);

        // Matches the indicator to the starting page, since the pager listener that would
        // otherwise sync it is not attached yet.
        if (visitorMode) {
            magicIndicator.onPageSelected(1);
        } else {
            magicIndicator.onPageSelected(0);
        }
    }

    /**
     * These three callbacks pass each scroll, selection and state change straight to the indicator
     * so the highlight follows swipes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        magicIndicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        magicIndicator.onPageScrollStateChanged(state);
    }
}
