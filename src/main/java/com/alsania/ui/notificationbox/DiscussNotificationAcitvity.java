/*
 * Shows a paged list of comment notifications in a pull-to-refresh ListView, requesting 20 at a
 * time with request 10064. Each request uses the number of rows already held as its offset. A pull
 * clears the list and asks for offset 0, and scrolling to the last row asks for the next page
 * unless the last page was short or a request is pending. refresh receives each reply, appends the
 * page and hands dataList to the adapter. Only 10064 replies clear the loading flag.
 */
package com.alsania.ui.notificationbox;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.NotificationAdapter;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscussNotificationAcitvity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private Button closeButton;

    private TextView titleView;

    private PullToRefreshView refreshView;

    private List dataList = new ArrayList();

    private LoadingViewHelper footerHelper;

    private View footerView;

    /**
     * Must exist before init runs, because init hands it to the close button; onCreate creates it
     * first.
     */
    private BackClickListener backListener;

    private ListView listView;

    private NotificationAdapter adapter;

    private int pageSize = 20;

    private boolean hasMore = true;

    private int scrollState;

    private boolean loading;

    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();

            // Only the view with id n1 closes the screen.
            if (id == R.id.n1) {

                finish();
            }
        }
    }

    /**
     * loading is set before the task is queued, so the scroll listener and a pull both wait for
     * the reply.
     */
    private void requestComments(int startIndex, int recordNum) {

        HashMap<String, Object> map = new HashMap<>();

        map.put("startindex", startIndex);

        map.put("recordnum", recordNum);

        loading = true;

        RequestTask task = new RequestTask(10064, map);

        addTask(task, getApplicationContext());
    }

    /**
     * 刷新第一页
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // A pull while a page request is pending is dropped, so that reply keeps its offset.
        if (loading) {
            refreshView.resetHeader();
            return;
        }

        // Unlike a later page, a refresh empties the list before the request is sent. The adapter
        // is told of the change at once.
        hasMore = true;

        dataList.clear();

        adapter.updateItems(dataList);

        requestComments(0, pageSize);
    }

    public void init() {

        closeButton = (Button) findViewById(R.id.n1);

        closeButton.setOnClickListener(backListener);

        titleView = (TextView) findViewById(R.id.mO);

        titleView.setText(R.string.A6);

        refreshView = (PullToRefreshView) findViewById(R.id.Ds);

        refreshView.setOnHeaderRefreshListener(this);

        footerHelper = new LoadingViewHelper(this);

        footerView = footerHelper.createView();

        listView = (ListView) findViewById(R.id.op);

        listView.addFooterView(footerView);

        adapter = new NotificationAdapter(this, dataList);

        listView.setAdapter(adapter);

        // The first pull refresh is triggered as soon as the list is wired, before the scroll
        // listener is attached.
        refreshView.triggerRefresh();

        /**ListView滑动监听，滑动底部加载更多*/
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    /**滑动到最后一个item*/
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        // With 40 rows held and hasMore still true, the next request asks from
                        // offset 40. Once a short page has set hasMore false, nothing more is
                        // asked.
                        if (!hasMore || loading) {
                            return;
                        }
                        DiscussNotificationAcitvity.this.requestComments(dataList.size(), pageSize);
                        // Footer state 1 is set only after the request has been queued.
                        footerHelper.setState(1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                DiscussNotificationAcitvity.this.scrollState = scrollState;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.F2);

        backListener = new BackClickListener();

        init();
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

        // The header and the dialog are reset for every reply, whatever request it answers.
        refreshView.resetHeader();

        LoadingDialogHelper.dismiss(this);

        int id = (Integer) params[0];

        // Only replies to 10064 clear loading.
        if (id == 10064) {
            loading = false;
        }

        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            int code = (Integer) result.get(app.response.ApiConstants.statusCodeKey);
            String msg = (String)result.get(app.response.ApiConstants.messageKey);
            switch (id) {
                case 10064:
                    /**处理获取评论*/
                    if (code == 0) {
                        List comments = (List) result.get("comments");
                        // A missing list shows footer state 2 and a toast, then returns early,
                        // leaving hasMore as it was.
                        if (comments == null) {
                            footerHelper.setState(2);
                            Utils.showToastResId(this, R.string.m6);
                            return;
                        }

                        // A page below 20 items ends paging: 12 items set hasMore false and footer
                        // state 2, while exactly 20 leaves both unchanged.
                        if (comments.size() < 20) {

                            hasMore = false;

                            footerHelper.setState(2);
                        }

                        // Pages are appended in reply order. The next scroll request uses
                        // dataList.size() as its offset, so 20 rows held ask from 20.
                        dataList.addAll(comments);

                        adapter.updateItems(dataList);

                    } else {

                        Utils.showToast(this, msg);
                    }

                    break;
                case 10065:

                    // A 10065 reply with code 0 triggers the pull view again; any other code shows
                    // the reply's message.
                    if (code == 0) {

                        refreshView.triggerRefresh();
                    } else {

                        Utils.showToast(this, msg);
                    }
            }
        }
    }
}
