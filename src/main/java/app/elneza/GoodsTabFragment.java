/*
 * Hosts up to three pages in a ViewPager: MyCoinsFragment, VipFragment and PropListFragment. Each
 * page is included only when its AppPrefs switch is on, and a row of tabs sits above them with an
 * indicator image that slides under the selected tab. initViews builds the list of class names,
 * divides the display width evenly among the tabs, stores each tab's x offset on its view, and
 * wires up clicks and page changes. Tab clicks, selectTab and onPageSelected all move the
 * indicator through IndicatorSlider and share currentOffset as the indicator's present x. Inner
 * classes reach the fragment's fields through the static accessors.
 */
package app.elneza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.PropListFragment;
import app.social.MyCoinsFragment;
import app.social.VipFragment;
import app.util.AppPrefs;

import com.talrivan.live.R;
import com.alsania.domain.UnreadCountManager;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.TaskActivity;

import java.util.ArrayList;

public class GoodsTabFragment extends BaseBindingFragment implements ViewPager.OnPageChangeListener {
    public Context appContext;
    public TextView titleView;
    public Button closeButton;
    public ArrayList<TextView> tabViews;
    public ArrayList<String> fragmentClasses;
    public ViewPager viewPager;
    public BaseActivity activity;
    public int tabWidth;
    public ImageView indicator;
    // TAB位置
    public float storeOffset;
    public float vipOffset;
    public float goodsOffset;
    /**
     * The indicator's current x. It starts at 0, which equals storeOffset.
     */
    public float currentOffset = 0;
    public int selectedTab = 1;
    /**
     * Page requested through newInstance; it is forced to 0 when the store tab is off.
     */
    public int initialTab;
    public TextView subtitleView;
    public LinearLayout tabBar;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id=v.getId();
            // The view with id n1 finishes the host activity.
            if (id == R.id.n1){
                // 关闭按钮
                GoodsTabFragment.getHostActivity(GoodsTabFragment.this).finish();
            }else if (id == R.id.nS){
                // 商城
                if (currentOffset != storeOffset) {
                    IndicatorSlider slider = new IndicatorSlider(currentOffset, storeOffset);
                    slider.animate();
                    currentOffset = storeOffset;
                    selectedTab = 1;
                    // The plain tag holds the page index set in initViews; the resulting page
                    // change then calls onPageSelected, which recolors the tabs.
                    GoodsTabFragment.getViewPager(GoodsTabFragment.this).setCurrentItem((Integer) v
                            .getTag());
                }
            }else if (id == R.id.jU){
                // VIP
                if (currentOffset != vipOffset) {
                    IndicatorSlider slider = new IndicatorSlider(currentOffset, vipOffset);
                    slider.animate();
                    currentOffset = vipOffset;
                    selectedTab = 2;
                    GoodsTabFragment.getViewPager(GoodsTabFragment.this).setCurrentItem((Integer) v
                            .getTag());
                }
            }else if (id == R.id.yS){
                // 宝箱
                if (currentOffset != goodsOffset) {
                    IndicatorSlider slider = new IndicatorSlider(currentOffset, goodsOffset);
                    slider.animate();
                    currentOffset = goodsOffset;
                    selectedTab = 2;
                    GoodsTabFragment.getViewPager(GoodsTabFragment.this).setCurrentItem((Integer) v
                            .getTag());
                }
            }else if (id == R.id.q1){
                // 做任务
                Intent intent = new Intent(GoodsTabFragment.getAppContext(GoodsTabFragment.this), TaskActivity.class);
                GoodsTabFragment.getHostActivity(GoodsTabFragment.this).startActivity(intent);
            }

        }
    };

    /**
     * Animates the indicator horizontally between two pixel offsets over 300ms. fillAfter keeps it
     * drawn at the end point while its layout position stays unchanged, which is why every offset
     * is measured from that layout position.
     */
    public class IndicatorSlider {
        public float startX;
        public float endX;

        public IndicatorSlider(float x0, float x1) {
            this.startX = x0;
            this.endX = x1;
        }

        public void animate() {
            TranslateAnimation animation = new TranslateAnimation(startX, endX, 0, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            GoodsTabFragment.getIndicator(GoodsTabFragment.this).startAnimation(animation);
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per enabled switch.
            return GoodsTabFragment.getFragmentClasses(GoodsTabFragment.this).size();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Creates the child fragment by reflection from its class name, using its no-arg
            // constructor; FragmentPagerAdapter calls this only when no fragment exists yet for
            // that position.
            return Fragment.instantiate(GoodsTabFragment.getAppContext(GoodsTabFragment.this), GoodsTabFragment
                    .getFragmentClasses(GoodsTabFragment.this).get(position));
        }
    }

    /**
     * Takes the starting page; onCreate reads this argument, and getArguments would be null for an
     * instance not created here.
     */
    public static GoodsTabFragment newInstance(int currentItem) {
        GoodsTabFragment fragment = new GoodsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentItem", currentItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ImageView getIndicator(GoodsTabFragment goodsTabFragment) {
        return goodsTabFragment.indicator;
    }

    public static ViewPager getViewPager(GoodsTabFragment goodsTabFragment) {
        return goodsTabFragment.viewPager;
    }

    public static Context getAppContext(GoodsTabFragment goodsTabFragment) {
        return goodsTabFragment.appContext;
    }

    public static ArrayList<String> getFragmentClasses(GoodsTabFragment goodsTabFragment) {
        return goodsTabFragment.fragmentClasses;
    }

    public static BaseActivity getHostActivity(GoodsTabFragment goodsTabFragment) {
        return goodsTabFragment.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate because the base onCreate calls onInitialize,
        // so activity and appContext are already available there.
        this.initialTab = getArguments().getInt("currentItem", 0);
        this.activity = (BaseActivity) getActivity();
        this.appContext = this.activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        int size = 0;
        this.titleView = (TextView) findViewById2(R.id.AO);
        this.closeButton = (Button) findViewById2(R.id.n1);
        tabBar = (LinearLayout) findViewById2(R.id.gn);
        // The tab bar is hidden here and again on every page selection.
        tabBar.setVisibility(View.GONE);
        ((TextView) findViewById2(R.id.mO)).setText(R.string.c5);
        Button taskButton = (Button) findViewById2(R.id.q1);
        taskButton.setBackgroundDrawable(null);
        taskButton.setText(R.string.ra);
        // The task button is hidden but still gets its click listener.
        taskButton.setVisibility(View.GONE);
        taskButton.setOnClickListener(this.clickListener);
        this.viewPager = (ViewPager) findViewById2(R.id.iY);
        this.closeButton.setOnClickListener(this.clickListener);
        this.tabViews = new ArrayList();
        this.fragmentClasses = new ArrayList();

        if (AppPrefs.isLehaiStoreSwitchOn(this.appContext, "store_switch")) {
            this.fragmentClasses.add(MyCoinsFragment.class.getName());
        }
        if (AppPrefs.isLehaiStoreSwitchOn(this.appContext, "vip_switch")) {
            this.fragmentClasses.add(VipFragment.class.getName());
        }
        if (AppPrefs.isLehaiStoreSwitchOn(this.appContext, "mygoodsbox_switch")) {
            this.fragmentClasses.add(PropListFragment.class.getName());
        }
        // With no switch on, nothing further is built: the pager gets no adapter and tabViews
        // stays empty.
        if (this.fragmentClasses.size() == 0) {
            return;
        }

        Display display = this.activity.getWindowManager().getDefaultDisplay();
        this.indicator = (ImageView) findViewById2(R.id.jj);
        // For example, a 1080px display with three tabs gives 360px per tab, and the indicator
        // width is set to one tab.
        this.tabWidth = display.getWidth() / this.fragmentClasses.size();
        this.indicator.getLayoutParams().width = this.tabWidth;

        this.storeOffset = 0;
        // Offsets grow only for enabled tabs: with all three on and 360px tabs they are 0, 360 and
        // 720; with the store off, VIP and goods get 0 and 360.
        if (AppPrefs.isLehaiStoreSwitchOn(this.appContext, "store_switch")) {
            this.vipOffset = this.storeOffset + ((float) this.tabWidth);
            TextView store = (TextView) findViewById2(R.id.nS);
            store.setTag(R.id.vA, this.storeOffset);
            this.tabViews.add(store);
        } else {
            // Without the store tab the pages shift down by one, so the requested page is reset to
            // the first.
            this.initialTab = 0;
            this.vipOffset = this.storeOffset;
        }

        if (AppPrefs.isLehaiStoreSwitchOn(this.appContext, "vip_switch")) {
            this.goodsOffset = this.vipOffset + ((float) this.tabWidth);
            TextView vip = (TextView) findViewById2(R.id.jU);
            vip.setTag(R.id.vA, this.vipOffset);
            this.tabViews.add(vip);
        } else {
            this.goodsOffset = this.vipOffset;
        }

        if (AppPrefs.isLehaiStoreSwitchOn(this.appContext, "mygoodsbox_switch")) {
            TextView goods = (TextView) findViewById2(R.id.yS);
            // The tag keyed by vA stores the offset as a Float. It is separate from the plain tag
            // set below, so the offset and the page index coexist on the same view.
            goods.setTag(R.id.vA, this.goodsOffset);
            this.tabViews.add(goods);
        }

        while (size < this.tabViews.size()) {
            this.tabViews.get(size).setVisibility(View.VISIBLE);
            this.tabViews.get(size).setOnClickListener(this.clickListener);
            // The plain tag is the view's position in tabViews, which is also its pager page
            // index.
            this.tabViews.get(size).setTag(Integer.valueOf(size));
            size++;
        }
        subtitleView = (TextView) findViewById2(R.id.eO);
        // Keeps up to two pages on each side alive, so all three pages keep their state.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // Runs before the page listener is registered, so the pager change made here does not
        // reach onPageSelected; the explicit call below syncs the tab colors and the indicator.
        selectTab(this.initialTab);
        this.viewPager.setOnPageChangeListener(this);
        onPageSelected(this.viewPager.getCurrentItem());
    }

    /**
     * Maps page index 0, 1 or 2 to its offset, animates the indicator and sets the pager, but only
     * when the indicator is not already at that offset; any other index is handled like 0. For
     * example, selectTab(0) at start does nothing, because currentOffset and storeOffset are both
     * 0 and the pager is already on page 0.
     */
    public final void selectTab(int tab) {
        switch (tab) {
            case 0:
                if (this.currentOffset != this.storeOffset) {
                    new IndicatorSlider(this.currentOffset, this.storeOffset).animate();
                    this.currentOffset = this.storeOffset;
                    this.selectedTab = 1;
                    this.viewPager.setCurrentItem(0);
                }
                break;
            case 1:
                if (this.currentOffset != this.vipOffset) {
                    new IndicatorSlider(this.currentOffset, this.vipOffset).animate();
                    this.currentOffset = this.vipOffset;
                    this.selectedTab = 2;
                    this.viewPager.setCurrentItem(1);
                }
                break;
            case 2:
                if (this.currentOffset != this.goodsOffset) {
                    new IndicatorSlider(this.currentOffset, this.goodsOffset).animate();
                    this.currentOffset = this.goodsOffset;
                    this.selectedTab = 2;
                    this.viewPager.setCurrentItem(2);
                }
                break;
            default:
                if (this.currentOffset != this.storeOffset) {
                    new IndicatorSlider(this.currentOffset, this.storeOffset).animate();
                    this.currentOffset = this.storeOffset;
                    this.selectedTab = 1;
                    this.viewPager.setCurrentItem(0);
                    break;
                }
                break;
        }
    }

    @Override
    public View createView() {
        // Inflated with the application context and a null parent, so the layout_ attributes on
        // the root element are not applied here.
        return LayoutInflater.from(this.appContext).inflate(R.layout.Za, null);
    }

    @Override
    public void updateTitle() {
        String title = UnreadCountManager.getInstance().getTotalText();
        // A null total text hides the title instead of showing an empty one.
        if (title == null) {
            this.titleView.setVisibility(View.GONE);
            return;
        }
        this.titleView.setText(title);
        this.titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        this.viewPager.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every tab to color U, then marks the selected tab with color a.
        for (int i = 0; i < this.tabViews.size(); i++) {
            this.tabViews.get(i).setTextColor(getResources().getColor(R.color.U));
        }
        this.tabViews.get(position).setTextColor(getResources().getColor(R.color.a));
        // Reads the Float offset stored under the vA tag in initViews; position indexes tabViews,
        // which holds one entry per pager page.
        float offset = ((Float) (this.tabViews.get(position)).getTag(R.id.vA)).floatValue();
        new IndicatorSlider(this.currentOffset, offset).animate();
        findViewById2(R.id.gn).setVisibility(View.GONE);
        this.currentOffset = offset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
