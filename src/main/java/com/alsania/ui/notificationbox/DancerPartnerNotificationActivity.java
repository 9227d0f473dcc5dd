/*
 * Lists notifications for the current user in a pull-to-refresh ListView, fetching pages of 20
 * with request 10122 and acting on an entry with request 10123. startIndex, hasMore and a single
 * loading flag, shared by both requests, carry the paging state between loadTrends, the scroll
 * listener and refresh, which receives every reply. A pull resets the offset and loads from the
 * first page, and reaching the last row while scrolling fetches the next page. A successful entry
 * operation triggers the pull view again, as onCreate does for the first load.
 */
package com.alsania.ui.notificationbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.TrendBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.NoticeListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DancerPartnerNotificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private TextView titleView;

    private Button backButton;

    private PullToRefreshView refreshView;

    /**
     * Shared with the adapter. refresh appends each page and clears the list first only when the
     * reply is for offset 0.
     */
    private List dataList = new ArrayList();

    private LoadingViewHelper footerHelper;

    private View footerView;

    private ListView listView;

    private NoticeListAdapter adapter;

    /**
     * Offset of the next page, advanced by the size of each page received.
     */
    private int startIndex = 0;

    private int pageSize = 20;

    private boolean hasMore = true;

    /**
     * Set by both loadTrends and requestTrendOperation and cleared by any reply, so neither
     * request starts while the other is pending.
     */
    private boolean loading = false;

    /**
     * Last state from onScrollStateChanged; onScroll loads only while this is not idle.
     */
    private int scrollState;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each clickable view carries its TrendBean under tag R.id.w0, and the view's own id
            // picks the action.
            TrendBean trend = (TrendBean) v.getTag(R.id.w0);

            int category = trend.getCategory();

            int clickId = v.getId();

            if (clickId == R.id.ud) {

                Intent intent = new Intent(getApplicationContext(), PersonInfoActivity.class);

                intent.putExtra("uid", trend.getFuid());

                startActivity(intent);
            } else if (clickId == R.id.d1) {

                requestTrendOperation(trend.getFuid(), trend.getTrendId(), 1);
            } else if (clickId == R.id.b1) {

                // Operation type 2 is sent only for entries of category 1; for other categories
                // this click does nothing.
                if (category == 1) {

                    requestTrendOperation(trend.getFuid(), trend.getTrendId(), 2);
                }
            } else if (clickId == R.id.Pi) {

                Intent intent = new Intent(getApplicationContext(), PersonInfoActivity.class);

                intent.putExtra("uid", trend.getOtherId());

                startActivity(intent);
            }
        }
    };

    private void loadTrends() {
        // Stops a load past the last page and a second request while one is pending.
        if (!hasMore || loading) {
            return;
        }
        loading = true;//防止重复加载
        // The footer takes state 0 for the first page and state 1 for later pages.
        if (startIndex == 0) {
            footerHelper.setState(0);
        } else {
            footerHelper.setState(1);
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("fuid", AppPrefs.loadCurrentUser(this).getPropUrl());//当前用户id
        map.put("startindex", startIndex);//开始索引
        map.put("recordnum", pageSize);//每页大小
        RequestTask task = new RequestTask(10122, map);
        addTask(task, this);
    }

    private void requestTrendOperation(int fuid, int trendId, int type) {

        // The operation is dropped without notice while any request, including a page load, is
        // pending.
        if (loading) {

            return;
        }

        loading = true;

        HashMap<String,Object> map = new HashMap<>();

        map.put("fuid", fuid);

        map.put("trend_id", trendId);

        map.put("type", type);

        RequestTask task = new RequestTask(10123, map);

        addTask(task, this);
    }

    /**
     * Runs after every reply. The footer gets state 0 while pages remain and state 2 once the last
     * page has arrived, then the adapter redraws from dataList.
     */
    private void refreshList() {

        if (hasMore) {

            footerHelper.setState(0);
        } else {

            footerHelper.setState(2);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull during a pending request only resets the header; the pending reply still arrives
        // through refresh.
        if (loading) {
            refreshView.resetHeader();
            return;
        }

        // The list is not emptied here. refresh clears it when the reply for offset 0 succeeds, so
        // the old rows stay visible until then.
        startIndex = 0;

        hasMore = true;

        loadTrends();
    }

    public void init() {

        backButton = (Button) findViewById(R.id.n1);

        titleView = (TextView) findViewById(R.id.mO);

        titleView.setText(R.string.N2);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        footerHelper = new LoadingViewHelper(this);
        footerView = footerHelper.createView();

        refreshView = (PullToRefreshView) findViewById(R.id.Ns);

        refreshView.setOnHeaderRefreshListener(this);

        listView = (ListView) findViewById(R.id.Cp);

        // The footer counts in totalItemCount, so the last-row test in onScroll matches when the
        // footer comes into view.
        listView.addFooterView(footerView);

        adapter = new NoticeListAdapter(getApplicationContext(), dataList, itemClickListener);

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    // True when the last visible position is the last item: first 5, 10 visible
                    // and 15 in total gives 14 == 14.
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        //滑动到最后一个item
                        loadTrends();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                DancerPartnerNotificationActivity.this.scrollState = scrollState;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cb);

        init();

        // The first load goes through the pull view once init has wired the list.
        refreshView.triggerRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
        // Any reply clears loading, whichever request it answers.
        loading = false;
        LoadingDialogHelper.dismiss(this);
        refreshView.resetHeader();
        // params[0] is the request code and params[1] the reply map. When the map is null, only
        // the header, the dialog and the footer are updated.
        int id = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            int code = (Integer)result.get(ApiConstants.statusCodeKey);
            String msg = (String)result.get(ApiConstants.messageKey);
            switch (id) {

                case 10122:

                    /**处理获取动态列表*/
                    if (code == ApiConstants.resultSuccess) {

                        if (startIndex == 0) {

                            dataList.clear();
                        }

                        List trends = (List) result.get("trends");

                        if (trends != null) {

                            dataList.addAll(trends);

                            // A short page ends paging. 20 items keep hasMore true and move
                            // startIndex from 0 to 20, while 7 items set hasMore false.
                            if (trends.size() < pageSize) {

                                hasMore = false;
                            } else {

                                hasMore = true;
                            }

                            startIndex += trends.size();
                        } else {

                            hasMore = false;
                        }
                    } else {

                        Utils.showToast(this, msg);
                    }

                    break;
                case 10123:

                    /**处理动态操作返回*/
                    if (code == ApiConstants.resultSuccess) {

                        // After a successful operation the pull view is triggered again, as in
                        // onCreate, to reload the list.
                        refreshView.triggerRefresh();
                    } else {

                        Utils.showToast(getApplicationContext(), msg);
                    }

                    break;
            }
        }

        refreshList();
    }
}
