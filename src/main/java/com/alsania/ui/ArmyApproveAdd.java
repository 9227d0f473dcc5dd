/*
 * Shows the pending join applications for one army group, paged in blocks of pageSize, and lets
 * the user answer each one. A header pull, or the first triggerRefresh, starts at offset 0, and
 * scrolling to the last row loads the next block from loadedCount. The loading flag stops page
 * requests from overlapping, and requestSeq drops replies from any request that is no longer the
 * latest. Answering an application posts its status and, on success, starts a refresh of the list.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.MapRequest;
import com.alsania.domain.ParsedMapRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.ArmyApproveAdapter;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyApproveAdd extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,AbsListView.OnScrollListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private int scrollState;
    private TextView titleView;
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Incremented by each request that loadMembers starts; a callback whose captured seq differs
     * from it is ignored.
     */
    private int requestSeq = 0;
    private ArmyApproveAdapter adapter;
    private Button backButton;
    /**
     * Shared list of applications; the adapter gets it at construction, and setItems is called
     * with it again after each page.
     */
    private ArrayList members = new ArrayList();
    private static int pageSize = 20;
    /**
     * Offset of the next page for this instance. Only
     * onHeaderRefresh sets it back to 0.
     */
    private int loadedCount = 0;
    private LoadingViewHelper footerLoader;
    private View footerView;
    private UserInfo2 user;
    private int groupId;
    private Context context;

    @Override
    public void refresh(Object... params) {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k);
        setLightMode();
        this.user = AppPrefs.loadCurrentUser(this);
        context = this;
        Intent intent = getIntent();
        // The group id comes from the "jid" extra and is sent as armyGroupId in both the list and
        // dispose requests.
        this.groupId = intent.getIntExtra("jid", 0);

        this.adapter = new ArmyApproveAdapter(this.context, this.members,this);
        init();
    }

    public void init(){
        this.refreshView = ((PullToRefreshView)findViewById(R.id.qs));
        this.listView = ((ListView)findViewById(R.id.Ml));
        this.titleView = ((TextView)findViewById(R.id.mO));
        this.titleView.setText(getResources().getString(R.string.G));
        this.backButton = ((Button)findViewById(R.id.n1));

        this.backButton.setOnClickListener(this);

        this.listView.setAdapter(this.adapter);
        this.footerLoader = new LoadingViewHelper(this);
        this.footerView = this.footerLoader.createView();
        this.listView.addFooterView(this.footerView);
        this.refreshView.setOnHeaderRefreshListener(this);
        this.listView.setOnScrollListener(this);
        this.refreshView.triggerRefresh();


    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadedCount = 0;
        // Clears loading so that a pull always starts a request, even while a page load is
        // pending; the older reply then fails the requestSeq check and is dropped.
        this.loading = false;
        loadMembers(loadedCount, this.groupId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.n1:
                finish();
                break;
            // Views a2 and b2 must carry an ArmyApproveAddBean tag. a2 sends status 2 and b2 sends
            // status 1 for that applicant's uid.
            case R.id.a2:
                ArmyApproveAddBean applyBean2 = (ArmyApproveAddBean) view.getTag();
                disposeApply(applyBean2.getUserUid(), 2);
                break;
            case R.id.b2:
                ArmyApproveAddBean applyBean1 = (ArmyApproveAddBean) view.getTag();
                disposeApply(applyBean1.getUserUid(), 1);
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll state 0 is the idle state, so loads start only while the user is scrolling or
        // flinging.
        if (this.scrollState == 0) {
            return;
        }
        // Passes only when the last visible row is the last row, footer included: first 15,
        // visible 6, total 21 gives 20 == 20.
        if (firstVisibleItem + visibleItemCount - 1 != totalItemCount - 1) {
            return;
        }

        if (!this.hasMore) {
            return;
        }

        loadMembers(loadedCount, groupId);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    private void loadMembers(int startIndex, int armyGroupId) {
        if (this.loading) {
            return;
        }

        this.loading = true;
        // Captured by the callback so that its reply can be compared with the latest request
        // number.
        final int seq = ++this.requestSeq;

        if (startIndex == 0)
            this.footerLoader.setState(0);
        else {
            this.footerLoader.setState(1);
        }

        RequestParams2 requestParams = new RequestParams2();
        requestParams.putInt("uid", this.user.getUid());
        requestParams.putInt("armyGroupId", armyGroupId);
        requestParams.putInt("startindex", startIndex);
        requestParams.putInt("recordnum", pageSize);
        String url = ApiClient.getInstance().buildSignedUrlWithToken("armyservice/custarmygroupmemberapply/armyGroupMemberApply.do");
        MapRequest ApplyParser = new MapRequest();
        HttpRequestTask task = new HttpRequestTask(url, requestParams, ApplyParser, this);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask request, Object response) {
                if (seq != requestSeq) {
                    return;
                }
                HashMap map = (HashMap) response;
                onListLoaded(map);

            }
        });


    }

    /**
     * Sends one applicant's uid with the chosen status and the acting user's uid. No in-flight
     * guard applies here, so each tap posts its own request.
     */
    private void disposeApply(int uid, int status) {
        RequestParams2 params = new RequestParams2();
        params.putInt("armyGroupId", this.groupId);
        params.putInt("uids", uid);
        params.putInt("status", status);
        params.putInt("disposeUid", this.user.getUid());
        String url = ApiClient.getInstance().buildSignedUrlWithToken("armyservice/custarmygroupmemberapply/updatearmygroupmemberapplystatus.do");

        ParsedMapRequest MemberParser = new ParsedMapRequest();
        HttpRequestTask task = new HttpRequestTask(url, params, MemberParser, this.context);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask request, Object response) {
                HashMap map = (HashMap) response;
                onDisposeResult(map);

            }
        });


    }

    private void onListLoaded(HashMap<String, Object> response) {
        // Resets the header and loading before checking the response, so a null reply still ends
        // the pending load.
        this.refreshView.resetHeader();
        this.loading = false;
        if (response != null) {
            int statusCode = ((Integer)response.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String)response.get(ApiConstants.messageKey);
            if (statusCode == ApiConstants.resultSuccess) {
                ArrayList listApplys = (ArrayList)response.get("armyapproveadd");
                // Offset 0 means this reply answers a refresh, so the old rows are cleared before
                // the new ones are appended.
                if (loadedCount == 0) {
                    members.clear();
                }
                // A null list leaves hasMore and loadedCount unchanged, so a later scroll to the
                // end requests the same offset again.
                if (listApplys == null) {
                    this.footerLoader.setState(2);
                    return;
                }
                // A short page ends paging: 20 rows and then 7 rows give loadedCount 27 and
                // hasMore false, after which scrolling loads nothing more.
                if (listApplys.size() < pageSize) {
                    this.hasMore = false;
                    this.footerLoader.setState(2);
                } else {
                    this.footerLoader.setState(0);
                    this.hasMore = true;
                }
                loadedCount = loadedCount + listApplys.size();

                this.members.addAll(listApplys);
                this.adapter.setItems(members);
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    private void onDisposeResult(HashMap<String, Object> response) {
        if (response != null) {
            int statusCode = ((Integer)response.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String)response.get(ApiConstants.messageKey);
            if (statusCode == ApiConstants.resultSuccess) {
                // Starts a refresh of the pull view, the same call that init uses to begin the
                // first load.
                this.refreshView.triggerRefresh();
                Utils.showToast(this.context, getResources().getString(R.string.u0));
            } else {
                Utils.showToast(this.context, message);
            }
        }
    }
}
