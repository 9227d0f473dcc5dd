/*
 * Lists army groups and searches them by the text in searchEdit. Until btnShare is pressed the
 * screen is in browse mode, requesting pages of 10 with searchtype 0. After that, searchMode stays
 * true and requests use pages of 20 with searchtype 1. requestArmies sends each request, and
 * handleResult merges the pages into armies, with startIndex as the paging offset. A serial number
 * drops any response that a newer request has overtaken.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.ArmySearchHandler;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.ArmyListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchArmyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        AbsListView.OnScrollListener, View.OnClickListener {
    public PullToRefreshView refreshView;
    public ListView listView;
    public LoadingViewHelper footer;
    public View footerView;
    public ArmyListAdapter adapter;
    public int scrollState;

    public UserInfo2 user;

    public EditText searchEdit;
    public TextView clearButton;
    public TextView hintView;
    public TextView emptyView;

    public int startIndex = 0;
    public boolean hasMore = false;
    public boolean loading = false;
    /**
     * Incremented for every request sent. A callback whose captured serial no longer matches is
     * ignored, so only the newest request's response is applied.
     */
    private int requestSerial = 0;
    public ArrayList armies = new ArrayList();

    /**
     * Set by the search button and never cleared here. Later pull-to-refresh and scroll loads keep
     * the search parameters and page size.
     */
    public boolean searchMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_army);

        setLightMode();

        user = AppPrefs.loadCurrentUser(this);
        init();
    }

    public void init() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton = (TextView) findViewById(R.id.clear_edit_text);
        clearButton.setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.search_hint);
        emptyView = (TextView) findViewById(R.id.empty_hint);
        emptyView.setVisibility(View.GONE);
        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        listView = (ListView) findViewById(R.id.listView);
        footer = new LoadingViewHelper(this);
        footerView = footer.createView();
        listView.addFooterView(footerView);
        adapter = new ArmyListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Starts the first load in browse mode through onHeaderRefresh.
        refreshView.triggerRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.btnShare) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before the search is sent.
            manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchMode = true;
            // A new search always starts from offset 0, so handleResult replaces the list.
            startIndex = 0;
            requestArmies();
        } else if (id == R.id.clear_edit_text) {
            // Clearing the text does not send a request, and the current list stays until the next
            // search or refresh.
            searchEdit.setText("");
        }
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        startIndex = 0;
        requestArmies();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            return;
        // Same bottom-of-list test as other list screens: the last visible index equals the last
        // item index, footer included.
        if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) { // 滑到最下面
            if (hasMore && !loading) {
                requestArmies();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    // 网络请求获取搜索结果
    public final void requestArmies() {
        // In search mode an empty box only shows a toast and resets the header. No request is
        // sent, and this applies to pull-to-refresh as well.
        if (searchMode && ((searchEdit.getText().toString() == null || "".equals(searchEdit.getText().toString())))) {
            Utils.showToast(this, getResources().getString(R.string.search_army_1));
            refreshView.resetHeader();
        } else {
            // A request for offset 0 goes out even while another is loading, and the serial check
            // discards the older reply. Only later-page loads wait for loading to clear.
            if (loading && startIndex != 0) {
                return;
            }
            loading = true;
            // Footer state 0 is set for a first page and 1 for later pages. handleResult then sets
            // 0 or 2 depending on hasMore.
            if (startIndex == 0) {
                footer.setState(0);
            } else {
                footer.setState(1);
            }
            RequestParams2 params = new RequestParams2();
            params.putInt("uid", user.getUserId());
            params.putInt("startindex", startIndex);
            params.putString("searchtext", searchEdit.getText().toString());

            if (!searchMode) {
                params.putInt("recordnum", 10);
                params.putInt("searchtype", 0);
            } else {
                params.putInt("recordnum", 20);
                params.putInt("searchtype", 1);
            }
            String url = HttpRequestTask.lookupValue("armyservice/armygroupinfo/searcharmygroup.do", 1);
            ArmySearchHandler armySearchHandler = new ArmySearchHandler();
            HttpRequestTask task = new HttpRequestTask(url, params, armySearchHandler, this);
            // The serial is captured here, when the request is built, so the callback can compare
            // it with the newest one.
            final int serial = ++requestSerial;
            task.sendJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object result) {
                    // A dropped response does not touch loading or the header. The newer request's
                    // handleResult resets them.
                    if (serial != requestSerial) {
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
                    handleResult(resultMap);
                }
            });
        }
    }

    /**
     * Runs for each current response, null included. It resets the header and loading and sets the
     * hint text for the mode before reading the result.
     */
    public final void handleResult(HashMap result) {
        refreshView.resetHeader();
        loading = false;
        if (searchMode) {
            hintView.setText(getResources().getString(R.string.search_army_2));
        } else {
            hintView.setText(getResources().getString(R.string.search_army_3));
        }
        emptyView.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        if (result == null)
            return;
        final int status = (Integer) result.get(ApiConstants.statusCodeKey);
        String message = (String) result.get(ApiConstants.messageKey);
        if (status == ApiConstants.resultSuccess) {
            ArrayList entities = (ArrayList) result.get("searchArmy");
            // startIndex still holds the offset this request used, because it only advances below.
            // Only offset-0 responses clear the list.
            if (startIndex == 0) {
                armies.clear();
            }
            if (entities != null && !entities.isEmpty()) {
                armies.addAll(entities);
                // The threshold matches the page size sent. A full page of 20 in search mode, or
                // 10 in browse mode, keeps hasMore true, and 7 results end paging.
                if (entities.size() < (searchMode ? 20 : 10)) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                startIndex += entities.size();
            } else {
                hasMore = false;
            }
            if (hasMore) {
                footer.setState(0);
            } else {
                footer.setState(2);
            }

            adapter.setItems(armies);
        } else if (status == -4100) {
            emptyView.setText(message);
            emptyView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            armies.clear();
            adapter.setItems(armies);
        } else {
            // Other failures show a toast only in search mode. In both modes the hint falls back
            // to the browse text.
            if (searchMode) {
                Utils.showToast(this, message);
            }
            hintView.setText(getResources().getString(R.string.search_army_3));
        }
    }
}
