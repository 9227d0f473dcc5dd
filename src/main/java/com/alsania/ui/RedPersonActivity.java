/*
 * Paged list of person entries with pull-to-refresh and load-more on scroll. init sets up the
 * list, its footer and the adapter, then triggers the header refresh. onHeaderRefresh resets
 * paging and calls loadPersons, which sends action 1002 with startIndex and recordNum. refresh
 * appends each page, moves startIndex on by the count received and turns hasMore off once a page
 * is short. The loading flag keeps one request in flight, and a pull made during a load is held in
 * refreshPending and replayed after the reply.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.UserGridAdapter2;
import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedPersonActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private PullToRefreshView refreshView;
    private LoadingViewHelper loadingFooter;
    private View footerView;

    private List persons = new ArrayList();
    private UserGridAdapter2 personAdapter;
    /**
     * The last scroll state reported to the listener; onScroll ignores callbacks while it is idle,
     * so layout passes alone do not start a load.
     */
    private int scrollState;
    private boolean loading = false;
    private boolean refreshPending = false;

    private int gender = 2;
    private int areaId = 0;

    /**
     * Counts the entries received so far; 0 means the next reply replaces the list instead of
     * appending to it.
     */
    private int startIndex = 0;//分页请求索引
    private int recordNum = 20;//分页请求每页数量
    private int categoryId = 6;
    private ArrayList unusedList = new ArrayList();
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.D8);
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void init() {
        String title = getIntent().getStringExtra("title");
        TextView titleView = (TextView) this.findViewById(R.id.mO);
        titleView.setText(title);
        findViewById(R.id.n1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingFooter = new LoadingViewHelper(this);
        footerView = loadingFooter.createView();
        refreshView = (PullToRefreshView) findViewById(R.id.us);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.Lo);
        listView.addFooterView(footerView);
        personAdapter = new UserGridAdapter2(this, persons);
        listView.setAdapter(personAdapter);
        listView.setOnScrollListener(new ListScrollerListener());
        refreshView.triggerRefresh();
    }

    private class ListScrollerListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            RedPersonActivity.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // Only scrolling that the user drives can start a load.
            if (scrollState == SCROLL_STATE_IDLE)
                return;
            // True when the last visible position is the last item, and totalItemCount includes
            // the footer. Example: first 10, visible 10, total 20 gives 19 == 19.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                loadPersons();
            }
        }

    }

    private void loadPersons() {
        // Skips the request while one is in flight or after a short page has ended paging.
        if (!loading && hasMore) {
            loading = true;
            if (startIndex == 0) {
                loadingFooter.setState(0);
            } else {
                loadingFooter.setState(1);
            }
            HashMap param = new HashMap();
            param.put("startindex", startIndex);
            param.put("recordnum", recordNum);
            param.put("gender", gender);
            param.put("category", categoryId);
            param.put("area_id", areaId);
            param.put("city", 1);
            param.put("type", 1);
            addTask(new RequestTask(1002,
                    param), RedPersonActivity.this);
        }
    }

    /**
     * 数据加载完毕更新adapt和listview状态
     */
    private void updateFooterAndList() {
        // Footer state 2 is used once no further pages are expected, and state 0 otherwise.
        if (hasMore) {
            loadingFooter.setState(0);
        } else {
            loadingFooter.setState(2);
        }
        personAdapter.updateItems(persons);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull during a load is deferred instead of dropped; refresh replays it after the
        // current reply.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        hasMore = true;
        loadPersons();
    }

    @Override
    public void refresh(Object... params) {
        LoadingDialogHelper.dismiss(this);
        // Cleared before parsing, so a failed or null reply still releases the loading guard and
        // the header.
        loading = false;
        refreshView.resetHeader();
        int action = (Integer) params[0];
        HashMap result = (HashMap) params[1];
        if (result != null) {
            int resultCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String resultMessage = (String) result.get(ApiConstants.messageKey);
            switch (action) {
                case 1002: {
                    if (resultCode == ApiConstants.resultSuccess) {
                        List recommendpersons = (List) result.get("persons");
                        if (recommendpersons != null && recommendpersons.size() > 0) {
                            // startIndex 0 marks the first page of a refresh, so old entries are
                            // dropped only when new ones arrive.
                            if (startIndex == 0) {
                                persons.clear();
                            }
                            persons.addAll(recommendpersons);
                            startIndex += recommendpersons.size();
                            // Example: with recordNum 20, a first page of 13 entries sets
                            // startIndex to 13 and hasMore to false.
                            if (recommendpersons.size() < recordNum) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        } else {
                            // An empty first page clears the list, so a refresh that returns
                            // nothing leaves it empty.
                            if (startIndex == 0) {
                                persons.clear();
                            }
                            hasMore = false;
                        }
                    } else {
                        // A failed reply leaves startIndex and hasMore as they were, so a later
                        // scroll asks for the same page again.
                        Utils.showToast(RedPersonActivity.this, resultMessage);
                    }
                    updateFooterAndList();
                    break;
                }
            }
        }
        // Runs after this reply has been applied and loading is false, so the replayed refresh is
        // not deferred again.
        if (refreshPending) {
            refreshPending = false;
            onHeaderRefresh(refreshView);
        }

    }
}
