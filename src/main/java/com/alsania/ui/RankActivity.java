/*
 * Shows one ranking list, chosen by the "type" extra. Type 3 loads received and wanted medals with
 * request 10066; every other type loads levels with request 10067, sending fuid and gender.
 * Opening the screen triggers a pull-to-refresh, which calls requestData. Responses return through
 * refresh as an id plus a result map, which fills the matching adapter and resets the loading
 * state.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.BannerItem;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.adapter2.RecommendGridAdapter;
import app.adapter2.SelectableListAdapter;

import app.response.ApiConstants;

import task.RequestTask;
import task.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排行
 */
public class RankActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    public View footerView;
    public TextView titleView;
    public Button backButton;
    public ListView listView;
    public PullToRefreshView refreshView;
    public SelectableListAdapter levelAdapter;
    public RecommendGridAdapter medalAdapter;
    /**
     * Position in the levels list of the user's level, found in refresh and used to scroll there.
     */
    public int selectedIndex;
    public String title;
    public int type;
    public List levels = new ArrayList();
    public List receivedMedals = new ArrayList();
    public List wantedMedals = new ArrayList();
    public LoadingViewHelper footerHelper;
    /**
     * Blocks a second request while one is pending; refresh clears it for every response.
     */
    public boolean loading = false;
    public int userLevelId;
    public int fuid;
    public int gender;
    public int rankId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v8);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        fuid = getIntent().getIntExtra("fuid", 0);
        gender = getIntent().getIntExtra("gender", 2);
        rankId = getIntent().getIntExtra("id", -1);

        init();
        // Trigger a refresh when the page is opened.
        refreshView.triggerRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void init() {
        backButton = (Button) findViewById(R.id.n1);
        titleView = (TextView) findViewById(R.id.mO);
        titleView.setSelected(true);
        refreshView = (PullToRefreshView) findViewById(R.id.ps);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.Ko);
        titleView.setText(title);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        footerHelper = new LoadingViewHelper(this);
        footerView = footerHelper.createView();
        listView.addFooterView(footerView);

        // The medal adapter is created here but attached to the list only after a successful medal
        // response. The level adapter is attached immediately.
        if (type == 3) {
            medalAdapter = new RecommendGridAdapter(this, receivedMedals);
            listView.setDividerHeight(0);
        } else {
            levelAdapter = new SelectableListAdapter(this, levels);
            listView.setAdapter(levelAdapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 请求数据
     */
    public final void requestData() {
        // Repeated pull-to-refresh while loading is ignored; no request is queued.
        if (!loading) {
            loading = true;
            if (type == 3) {
                HashMap map = new HashMap();
                map.put("fuid", fuid);
                addTask(new RequestTask(10066, map), this);
            } else {
                HashMap sendMessageMap = new HashMap();
                sendMessageMap.put("type", type);
                sendMessageMap.put("fuid", fuid);
                sendMessageMap.put("gender", gender);
                addTask(new RequestTask(10067, sendMessageMap), this);
            }

        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        requestData();
    }

    @Override
    public void refresh(Object... params) {
        loading = false;
        // params[0] is the request id and params[1] the result map. A null map skips all parsing,
        // but the header, footer and loading dialog are still reset.
        int id = (Integer) params[0];
        HashMap result = (HashMap) params[1];
        if (result != null) {
            Integer status_code = (Integer) result.get(ApiConstants.statusCodeKey);
            String messageKey = (String) result.get(ApiConstants.messageKey);
            if (id == 10066) {
                if (status_code.intValue() == ApiConstants.resultSuccess) {
                    receivedMedals = (List) result.get("rcv_medals");
                    wantedMedals = (List) result.get("wanted_medals");
                    medalAdapter.setItems(receivedMedals);
                    listView.setAdapter(medalAdapter);
                } else {
                    Utils.showToast(RankActivity.this, messageKey);
                }
            } else if (id == 10067) {
                if (status_code.intValue() == ApiConstants.resultSuccess) {
                    userLevelId = (Integer) result.get("user_level_id");
                    levels = (List) result.get("levels");
                    if (levelAdapter != null) {
                        // The adapter receives the level id itself, not its list position.
                        levelAdapter.setSelectedIndex(userLevelId);
                        levelAdapter.setItems(levels);
                        levelAdapter.notifyDataSetChanged();
                    }
                    if (levels != null && levels.size() > 0) {
                        // Finds the position whose lid equals the user's level id. With levels
                        // whose lids are 1, 2 and 3 and a user level of 2, selectedIndex becomes
                        // 1. With no match, it keeps its earlier value.
                        for (int i = 0; i < levels.size(); i++) {
                            if (userLevelId == ((BannerItem) levels.get(i)).getLid()) {
                                selectedIndex = i;
                            }
                        }
                    }
                    Handler handler = new Handler();
                    // Scrolling is posted 150 ms later rather than done at once, after the adapter
                    // has been told its data changed.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.setSelection(selectedIndex);
                        }
                    }, 150);
                } else {
                    Utils.showToast(RankActivity.this, messageKey);
                }
            }
        }
        refreshView.resetHeader();
        footerHelper.setState(2);
        LoadingDialogHelper.hide(this);
    }
}
