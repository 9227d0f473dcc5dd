/*
 * Loads the home-page tab list from the server and turns it into a swipeable pager of room-list
 * pages with a matching tab strip, falling back to a tappable empty view when the request fails.
 * Control runs from initViews to requestTags, whose HTTP callback hands the response to showTags,
 * which rebuilds the adapter, the tab titles and a padded copy of the tags for the grid adapter.
 * The fragment listens on EventBus from onCreate until onDestroy: a refresh message re-runs the
 * request, and account and refresh events re-check the rank button. The rank button is shown only
 * while Utils.isBalanceInsufficient() returns false, checked again on every resume.
 */
package app.elneza;

import app.audience.HomeRoomFragment;
import app.audience.ShowRoomListFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.GenericRequest;
import com.alsania.domain.MessageBean;
import com.alsania.ui.RankListActivity;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.Utils;
import com.alsania.view.TabIndicator;

import app.response.ApiClient;
import app.response.ApiConstants;

import app.util.AppPaths;
import app.util.AppPrefs;
import app.util.StatusBarUtils;
import app.util.TimeUtils;
import app.util.ViewUtils;

import app.live.widget.ProfileItemAdapter;

import app.track.RoomSearchTracker;

import live.room.events.AccountEvent2;
import live.room.events.BottomIconEvent;
import live.room.events.RefreshEvent;

import message.MessageEvent3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveShowHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from getBaseActivity() in initViews, so it is null until the views exist.
     */
    private Activity activity;
    private ImageView rankButton;
    private ImageView searchButton;
    private TextView emptyView;
    private TagPagerAdapter pagerAdapter;
    /**
     * Only used in onDestroy, where its pending callbacks and messages are cleared.
     */
    private final Handler handler = new Handler();

    private ProfileItemAdapter listAdapter;
    private TabIndicator tabIndicator;
    /**
     * Cached by TagPagerAdapter.getItem, so every tab with code 1 returns this same instance for
     * the life of the fragment.
     */
    private HomeRoomFragment liveFragment;//定义liveFragment
    public ViewPager viewPager;
    private int category;
    private PageChangeListener pageListener;
    /**
     * Same tags as the tags field, with empty MessageBean fillers appended so its size is a
     * multiple of three; it feeds listAdapter, never the pager.
     */
    private ArrayList paddedTags = new ArrayList();
    private ArrayList tags = new ArrayList();
    /**
     * Index of the last tab whose code is 1, or -1 until such a tab has been seen; a reload with
     * no code-1 tab keeps the old value.
     */
    private int liveTabIndex = -1;
    /**
     * Tracks the selected pager page; reset to 0 when a tab-refresh message arrives.
     */
    private int currentPage = 0;
    private View statusBar;

    private boolean loaded = false;

    private class TagPagerAdapter extends FragmentPagerAdapter {

        private ArrayList tags;

        TagPagerAdapter(FragmentManager fm, ArrayList tags) {
            super(fm);
            this.tags = tags;
        }

        @Override
        public long getItemId(int position) {
            // The tag code becomes the item id, and FragmentPagerAdapter finds existing child
            // fragments by this id, so two tabs with the same code would share one fragment.
            return ((MessageBean) tags.get(position)).getCode();
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Fragment getItem(int position) {
            // tag code 1 reuses a single fragment instance
            if (((MessageBean) tags.get(position)).getCode() == 1) {
                if (liveFragment == null) {
                    liveFragment = HomeRoomFragment.newInstance(((MessageBean) tags.get(position)).getCode());
                }
                return liveFragment;
            } else {
                return ShowRoomListFragment.newInstance(((MessageBean) tags.get(position)).getCode());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((MessageBean) tags.get(position)).getTag();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int initialPage = 0;

        public PageChangeListener() {
            initialPage = Utils.getScreenWidth();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Any page other than the first posts a BottomIconEvent with false; selecting page 0
            // posts nothing.
            currentPage = pos;
            if (pos != 0) {
                EventBus.getDefault().post(new BottomIconEvent(BottomIconEvent.BottomIconEventType.UPDATE_BOTTOM_ICON, false));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriber methods below touch views, so events posted before initViews runs would reach
        // fields that are still null.
        EventBus.getDefault().register(this);
    }


    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.live_show_fragment, null);
    }


    @Override
    public void initViews() {
        statusBar = findViewById(R.id.status_bar);
        StatusBarUtils.enterImmersiveWithColor(getActivity(), statusBar, R.color.status_bar_bg, true);
        ViewUtils.fitStatusBar(findViewById(R.id.top_layout));
        activity = getBaseActivity();
        category = AppPaths.themeColor;
        searchButton = (ImageView) findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        rankButton = (ImageView) findViewById(R.id.rank_button);
        rankButton.setOnClickListener(this);
        tabIndicator = (TabIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.live_view_pager);
        listAdapter = new ProfileItemAdapter(activity);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        pageListener = new PageChangeListener();
        // The tag request is sent each time the views are built, with no loading dialog; the
        // dialog is only shown by the retry and refresh paths, and showTags hides it on every
        // outcome.
        requestTags();
    }

    /**
     * 请求直播分栏信息
     */
    public void requestTags() {
        RequestParams2 rp = new RequestParams2();
        HashMap<String, String> urlParams = new HashMap<>();
        PackageInfo packageInfo = Utils.getPackageInfoOf(ShowSelfApp.getInstance().getApplicationContext());
        // The app's version name goes in the ver query parameter, so the server can return a tab
        // set for that version.
        urlParams.put("ver", packageInfo.versionName);
        String url = ApiClient.getInstance().buildUrlWithParams("v2/homepage/tags", urlParams);
        GenericRequest gr = new GenericRequest();
        new HttpRequestTask(url, rp, gr, getBaseActivity()).sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object rootData) {
                // The callback casts the root data to a HashMap; a null value is handled in
                // showTags as a failure.
                showTags((HashMap) rootData);
            }
        });
    }

    /**
     * 展示直播分栏信息
     */
    private void showTags(HashMap rootData) {
        // Hidden first so the dialog closes whether the response succeeds, fails or is null.
        Utils.hideLoadingDialog(getBaseActivity());
        if (rootData != null) {
            // The status entry is unboxed directly, so a response without it throws here instead
            // of showing the empty view.
            int returncode = (Integer) rootData.get(ApiConstants.statusCodeKey);
            if (returncode != ApiConstants.resultSuccess) {
                emptyView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                return;
            }
            ArrayList temp = (ArrayList) rootData.get("tag");
            if (temp != null) {
                // Two separate shallow clones: the lists differ, so padding paddedTags leaves the
                // pager's tabs alone, but the MessageBean objects are shared, so the renaming
                // below also shows in paddedTags. If the response has no tag list, both keep their
                // previous contents.
                tags = (ArrayList) temp.clone();
                paddedTags = (ArrayList) temp.clone();
            }
            if (tags != null && TimeUtils.isNowInConfiguredRange()) {
                // Renames only the first tab with code 6, and only while
                // TimeUtils.isNowInConfiguredRange() is true.
                for (int i = 0; i < tags.size(); i++) {
                    if (((MessageBean) tags.get(i)).getCode() == 6) {
                        ((MessageBean) tags.get(i)).setTag("互动");
                        break;
                    }
                }
            }

            // A fresh adapter is built on every load, so a refresh replaces the earlier tab set
            // completely.
            pagerAdapter = new TagPagerAdapter(getChildFragmentManager(), tags);
            if (viewPager.getVisibility() != View.VISIBLE) {
                viewPager.setVisibility(View.VISIBLE);
            }

            viewPager.setAdapter(pagerAdapter);
            //这里也直接设置个页面间隔
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            // Removing before adding keeps one registration when requestTags runs again after a
            // retry or refresh.
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.addOnPageChangeListener(pageListener);
            // Pads up to the next multiple of three: with 7 tags, 7 % 3 = 1, so 2 fillers are
            // added and the list has 9 items; with 6 tags nothing is added.
            int count = paddedTags.size() % 3 == 0 ? 0 : 3 - paddedTags.size() % 3;
            for (int i = 0; i < count; i++) {
                MessageBean mb = new MessageBean();
                paddedTags.add(mb);
            }
            listAdapter.setItems(paddedTags);
            listAdapter.notifyDataSetChanged();
            tabIndicator.setUpWithViewPager(viewPager);
            // Titles come from tags in pager order, so tab position i matches page i.
            List list = (List) com.annimon.stream.Stream.of(tags)
                    .map(t -> ((MessageBean) t).getTag())
                    .collect(com.annimon.stream.Collectors.toList());
            tabIndicator.setTitles(list);
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    if (((MessageBean) tags.get(i)).getCode() == 1) {
                        liveTabIndex = i;
                    }
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(MessageEvent3 event) {
        String msg = event.getKey();
        switch (msg) {
            case "LIVE_SHOW_FRAGMENT_TAB_REFRESH":
                // The request is asynchronous, so setCurrentItem below acts on the current
                // indicator before the new tags arrive; showTags later sets up a new adapter.
                Toast.makeText(getContext(), "Tab超时刷新", Toast.LENGTH_SHORT).show();
                Utils.showLoadingDialog(getBaseActivity());
                currentPage = 0;
                requestTags();
                tabIndicator.setCurrentItem(currentPage);
                break;
            case "LIVE_SHOW_FRAGMENT_CHANGE_TEXT_COLOR":

                break;
            case "LIVE_SHOW_FRAGMENT_CHANGE_TOP_IMG_BG":

                break;
            case "LIVE_SHOW_FRAGMENT_CHANGE_STATUS_BAR_MODE":
                StatusBarUtils.enterImmersiveWithColor(getActivity(), statusBar, R.color.status_bar_bg, true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AccountEvent2 event) {
        if (event == null) return;
        // Only adding or switching an account re-checks the balance; other account event types
        // leave the rank button as it is.
        if (event.type == AccountEvent2.AccountEventType.ADD_ACCOUNT || event.type == AccountEvent2.AccountEventType.CHANGE_ACCOUNT) {
            boolean isInsufficient = Utils.isBalanceInsufficient();
            if (isInsufficient) {
                rankButton.setVisibility(View.GONE);
            } else {
                rankButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent it;
        int id = v.getId();
        // Retry path: the empty view hides itself and shows the loading dialog, which showTags
        // dismisses when the response arrives.
        if (id == R.id.empty_view) {
            emptyView.setVisibility(View.GONE);
            Utils.showLoadingDialog(getBaseActivity());
            requestTags();


        } else if (id == R.id.search_button) {
            // When startIfAgreed returns true, the click ends here and no search screen opens.
            if (LoginListDialogActivity.startIfAgreed(getActivity()))
                return;
            RoomSearchTracker.trackSearchButtonClick();
            it = new Intent(getActivity(), SearchRoomActivity.class);
            getActivity().startActivity(it);


        } else if (id == R.id.rank_button) {
            // Same check as for search; a true result skips opening the rank list.
            if (LoginListDialogActivity.startIfAgreed(getActivity()))
                return;
            it = new Intent(getActivity(), RankListActivity.class);
            startActivity(it);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the register call in onCreate, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume so that a balance change made on another screen shows up when
        // returning to this one.
        boolean isInsufficient = Utils.isBalanceInsufficient();
        if (isInsufficient) {
            rankButton.setVisibility(View.GONE);
        } else {
            rankButton.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RefreshEvent event) {
        // Same visibility rule as onResume and the account handler, run whenever a RefreshEvent is
        // posted.
        boolean isInsufficient = Utils.isBalanceInsufficient();
        if (isInsufficient) {
            rankButton.setVisibility(View.GONE);
        } else {
            rankButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears the current user's unread customer-service count (kept by setSobotShowId under the
     * user's id). requireContext throws if the fragment is not attached.
     */
    @Override
    public void updateTitle() {
        AppPrefs.setSobotShowId(AppPrefs.loadCurrentUser(requireContext()).getUserId(), 0);
    }
}
