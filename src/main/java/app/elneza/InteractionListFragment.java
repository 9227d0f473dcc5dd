package app.elneza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talrivan.live.R;
import com.alsania.domain.UnreadCountManager;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomTabView;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.FriendListAdapter;

import app.response.ApiConstants;

import app.util.AppPaths;

import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Four-tab list. Each tab loads pages through request 10063, with currentTab sent as "type".
 * Pull-to-refresh and the registered broadcast reload from index 0.
 */
public class InteractionListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
    private BaseActivity activity;
    private FriendListAdapter adapter;
    private List items = new ArrayList();
    private PullToRefreshView refreshView;
    private ListView listView;
    private int scrollState;
    private int pageSize = 20;
    /**
     * This is the request type, not the tab position. Positions 2 and 3 (0-based) map to types 4
     * and 3, because selectTab and switchTab pass through mode names.
     */
    private int currentTab = 1;
    private boolean hasMore = true;
    private LoadingViewHelper loadMore;
    private View footerView;
    private UpdateReceiver updateReceiver;
    /**
     * Clamped to 1..4 in onCreate. setTabTitles receives it minus one.
     */
    private int initialTab = 1;
    private EnCustomTabView tabView;

    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            refreshView.triggerRefresh();
        }
    }

    @Override
    public void updateTitle() {
    }

    private Context context;
    /**
     * The field is set to null in onDestroy, so a result delivered after that is dropped. what
     * carries the request id and obj the result map.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;

            onUsersLoaded(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.interaction_list_fragment, null);
    }

    /**
     * context is the application context, which createView inflates with, so it is set before any
     * view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
        if (initialTab > 4 || initialTab < 1) {
            initialTab = 1;
        }
    }

    /**
     * The handler is cleared first so late results are ignored. The receiver field is cleared so
     * it is unregistered only once.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (updateReceiver != null) {
            activity.unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {

        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.haixiu.updata_load");
        activity.registerReceiver(updateReceiver, intentFilter);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);

        loadMore = new LoadingViewHelper(activity);
        footerView = loadMore.createView();
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new FriendListAdapter(activity, items);
        // The footer is added before setAdapter. Older ListView versions reject addFooterView once
        // an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        String[] tabsCaptions = new String[4];
        tabsCaptions[0] = "上传";
        tabsCaptions[1] = "礼物";
        tabsCaptions[2] = "荣誉";
        tabsCaptions[3] = "关注";


        tabView = (EnCustomTabView) findViewById(R.id.tab_view);
        tabView.setTabTitles(tabsCaptions, initialTab - 1);
        tabView.setTabListener(new EnCustomTabView.TabListener() {

            @Override
            public void onTabSelected(EnCustomTabView view, int index) {
                // The tab view reports 0-based positions; selectTab expects 1..4.
                selectTab(index + 1);
            }
        });

        // selectTab already requests the first page. The refresh triggered 200 ms later clears
        // items and requests from index 0.
        selectTab(initialTab);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView.triggerRefresh();
            }
        }, 200);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 0 is the idle scroll state, so layout passes alone never start a page load.
                if (scrollState == 0) {
                    return;
                }

                // Fires when the last row is visible; the footer counts in totalItemCount. The
                // next page starts at items.size(), so after two pages of 20 the start is 40.
                if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    switch (currentTab) {
                        case 1:
                            if (!hasMore) {
                                return;
                            }
                            loadPageOf(currentTab, items.size(), pageSize);
                            loadMore.setState(1);
                            break;
                        case 2:
                            if (!hasMore) {
                                return;
                            }
                            loadPageOf(currentTab, items.size(), pageSize);
                            loadMore.setState(1);
                            break;
                        case 3:
                            if (!hasMore) {
                                return;
                            }
                            loadPageOf(currentTab, items.size(), pageSize);
                            loadMore.setState(1);
                            break;
                        case 4:
                            if (!hasMore) {
                                return;
                            }
                            loadPageOf(currentTab, items.size(), pageSize);
                            loadMore.setState(1);
                            break;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InteractionListFragment.this.scrollState = scrollState;
            }
        });

        refreshTabBadges();

        if (currentTab == 1) {
            UnreadCountManager.getInstance().getUnreadDetail().setUploadingCount(0);
            refreshTabBadges();
        }

    }

    /**
     * The result comes back through handler, with what set to 10063.
     */
    private void loadPageOf(int mode, int start, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", mode);
        params.put("startindex", start);
        params.put("recordnum", count);

        RequestTask task = new RequestTask(10063, params);
        activity.addTask(task, context, handler);
    }

    /**
     * Results are added to whatever items holds, under the tab current when they arrive. A
     * non-zero code shows the server message. A null list only sets the footer state. Fewer than
     * pageSize rows set hasMore false.
     */
    protected void onUsersLoaded(Object... args) {
        refreshView.resetHeader();
        int msgFlag = (Integer) args[0];
        HashMap result = (HashMap) args[1];
        if (result != null) {
            int returncode = (Integer) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            switch (msgFlag) {
                case 10063:
                    if (returncode == 0) {
                        // Each switch matches one value only, so exactly one block runs per
                        // result.
                        switch (currentTab) {
                            case 1:
                                List list = (List) result.get("users");
                                if (list == null) {
                                    loadMore.setState(2);
                                    return;
                                }
                                if (list.size() < pageSize) {
                                    hasMore = false;
                                    loadMore.setState(2);
                                }
                                items.addAll(list);
                                adapter.setMode(currentTab);
                                adapter.setItems(items);
                                //清空上传数目,其他不清空
                                UnreadCountManager.getInstance().getUnreadDetail().setUploadingCount(0);
                                refreshTabBadges();
                                break;
                        }

                        switch (currentTab) {
                            case 2:
                                List list = (List) result.get("users");
                                if (list == null) {
                                    loadMore.setState(2);
                                    return;
                                }
                                if (list.size() < pageSize) {
                                    hasMore = false;
                                    loadMore.setState(2);
                                }
                                items.addAll(list);
                                adapter.setMode(currentTab);
                                adapter.setItems(items);
                                break;
                        }
                        switch (currentTab) {
                            case 3:
                                List list = (List) result.get("users");
                                if (list == null) {
                                    loadMore.setState(2);
                                    return;
                                }
                                if (list.size() < pageSize) {
                                    hasMore = false;
                                    loadMore.setState(2);
                                }
                                items.addAll(list);
                                adapter.setMode(currentTab);
                                adapter.setItems(items);
                                break;


                        }
                        switch (currentTab) {
                            case 4:
                                List ls = (List) result.get("users");
                                if (ls == null) {
                                    loadMore.setState(2);
                                    return;
                                }
                                if (ls.size() < pageSize) {
                                    hasMore = false;
                                    loadMore.setState(2);
                                }
                                items.addAll(ls);
                                adapter.setMode(currentTab);
                                adapter.setItems(items);
                                break;
                        }
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
            }
        }
    }

    /**
     * Any index outside 1..4 falls back to "uploading".
     */
    private void selectTab(int index) {
        String mode;
        switch (index) {
            case 1:
                mode = "uploading";
                break;
            case 2:
                mode = "gift";
                break;
            case 3:
                mode = "honor";
                break;
            case 4:
                mode = "attention";
                break;
            default:
                mode = "uploading";
        }
        switchTab(mode);
    }

    /**
     * Matched by suffix. Resets paging and the matching unread count, then empties the list and
     * requests the first page.
     */
    private void switchTab(String newTab) {
        hasMore = true;
        if (newTab.endsWith("uploading")) {
            currentTab = 1;
            UnreadCountManager.getInstance().getUnreadDetail().setUploadingCount(0);
        } else if (newTab.endsWith("gift")) {
            currentTab = 2;
            UnreadCountManager.getInstance().getUnreadDetail().setGiftCount(0);
        } else if (newTab.endsWith("attention")) {
            currentTab = 3;
            UnreadCountManager.getInstance().getUnreadDetail().setAttentionCount(0);
        } else if (newTab.endsWith("honor")) {
            currentTab = 4;
            UnreadCountManager.getInstance().getUnreadDetail().setHonorCount(0);
        }
        refreshTabBadges();
        items.clear();
        adapter.notifyDataSetChanged();
        loadPageOf(currentTab, 0, pageSize);
        loadMore.setState(1);
    }

    /**
     * Badge slots are view positions: 0 upload, 1 gift, 2 honor, 3 attention. Counts above 99 show
     * "99+"; zero or less clears the badge. The broadcast that follows lets other receivers
     * refresh their counts.
     */
    private void refreshTabBadges() {

        String num = null;
        int count = 0;
        count = UnreadCountManager.getInstance().getUnreadDetail().getAttentionCount();
        if (count > 0) {
            num = count > 99 ? "99+" : count + "";
        }
        tabView.setTabBadge(3, num);
        num = null;
        count = UnreadCountManager.getInstance().getUnreadDetail().getGiftCount();
        if (count > 0) {
            num = count > 99 ? "99+" : count + "";
        }
        tabView.setTabBadge(1, num);
        num = null;
        count = UnreadCountManager.getInstance().getUnreadDetail().getHonorCount();
        if (count > 0) {
            num = count > 99 ? "99+" : count + "";
        }
        tabView.setTabBadge(2, num);
        num = null;
        count = UnreadCountManager.getInstance().getUnreadDetail().getUploadingCount();
        if (count > 0) {
            num = count > 99 ? "99+" : count + "";
        }
        tabView.setTabBadge(0, num);
        num = null;
        activity.sendBroadcast(new Intent(AppPaths.notificationAction));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        items.clear();
        switch (currentTab) {
            case 1:
                loadPageOf(currentTab, 0, pageSize);
                break;
            case 2:
                loadPageOf(currentTab, 0, pageSize);
                break;
            case 3:
                loadPageOf(currentTab, 0, pageSize);
                break;
            case 4:
                loadPageOf(currentTab, 0, pageSize);
                break;
        }
    }

}
