/*
 * Shows the mass messages of one army group as a list that is fetched from the server 20 records
 * at a time. Pulling down reloads from offset 0, and scrolling to the last row fetches the next
 * page. `startIndex`, `hasMore` and `loading` are shared by `onHeaderRefresh`, `onScroll`,
 * `loadMassList` and `onMassListResult`, and together they keep one request running at a time.
 * Tapping a row enters that message's room.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.ArmyMassListRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.ArmyMassListBean;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.response.ApiConstants;

import app.adapter2.ArmyMassAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.AppPrefs;

public class ArmyMassListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener, View.OnClickListener {
    public PullToRefreshView refreshView;
    public ListView listView;
    public LoadingViewHelper footer;
    public View footerView;
    public ArmyMassAdapter adapter;
    public int scrollState;
    public UserInfo2 userInfo;
    public int armyGroupId;
    /**
     * Offset of the next page. After each reset it counts the records appended since then.
     */
    public int startIndex = 0;
    public boolean hasMore = false;
    /**
     * Set when a request starts and cleared only in `onMassListResult`, so refreshes and
     * scroll-paging cannot overlap.
     */
    public boolean loading = false;
    /**
     * Holds every page loaded since the last reset. The whole list is handed to the adapter after
     * each successful response.
     */
    public ArrayList massList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb);
        setLightMode();
        userInfo = AppPrefs.loadCurrentUser(this);
        // Group id comes from the "jid" extra and falls back to 0 when it is absent.
        armyGroupId=getIntent().getIntExtra("jid",0);
        init();
    }

    public void init() {
        findViewById(R.id.n1).setOnClickListener(this);
        ((TextView) findViewById(R.id.mO)).setText(getResources().getString(R.string.sa));
        refreshView = (PullToRefreshView) findViewById(R.id.ps);
        listView = (ListView) findViewById(R.id.Bp);
        footer = new LoadingViewHelper(this);
        footerView = footer.createView();
        // The footer is added before `setAdapter`, which older Android releases require for footer
        // views.
        listView.addFooterView(footerView);
        adapter = new ArmyMassAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Starts the first load through the pull-to-refresh path, which is why the header listener
        // is registered on the line above.
        refreshView.triggerRefresh();
    }

    @Override
    public void refresh(Object... objects) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.n1:
                finish();
                break;
            case R.id.aJ:
                // Views with this id must carry an `ArmyMassListBean` tag, or the cast fails.
                enterRoom(((ArmyMassListBean)v.getTag()).getRoomId());
                break;
                default:
                    // Any other view id that reaches this listener throws, so only these two ids
                    // may be wired to it.
                    throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh during a running request only closes the header and keeps the current offset.
        if (loading) {
            refreshView.resetHeader();
            return;
        }
        // Resetting to 0 makes the response clear the old list before adding the new first page.
        startIndex=0;
        loadMassList();
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored so that `onScroll` pages only while the list is being scrolled, not for scroll
        // callbacks that arrive while it is idle.
        this.scrollState=scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The test holds when the last visible index equals the last item index (footer included).
        // For example, first 15, visible 6, total 21 gives 15+6-1 = 20 = 21-1, so the next page
        // loads.
        if (scrollState != SCROLL_STATE_IDLE&&firstVisibleItem+visibleItemCount-1==totalItemCount-1&&hasMore&&!loading){
            loadMassList();
        }
    }

    /**
     * 加载军团群发消息列表
     */
    public final void loadMassList() {
        if (!loading) {
            loading=true;
            // Footer state 0 is used for a first page and state 1 for a follow-on page.
            if(startIndex==0){
                footer.setState(0);
            }else{
                footer.setState(1);
            }
            RequestParams2 params = new RequestParams2();
            params.putInt("uid", userInfo.getUid());
            params.putInt("armyGroupId", armyGroupId);
            params.putInt("startindex", startIndex);
            // Page size 20 must match the 20 that `onMassListResult` uses to decide whether more
            // pages exist.
            params.putInt("recordnum", 20);
            String url = HttpRequestTask.lookupValue("armyservice/custarmygroupsendmass/getarmymasslist.do", 1);
            ArmyMassListRequest request = new ArmyMassListRequest();
            HttpRequestTask httpRequestTask = new HttpRequestTask(url, params, request, this);
            httpRequestTask.sendJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask httpRequestTask, Object result) {
                    HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
                    onMassListResult(resultMap);
                }
            });
        }
    }

    public final void onMassListResult(HashMap<String, Object> resultMap) {
            // The header and the loading flag are reset before the null check, so a failed request
            // with no map still allows new loads.
            refreshView.resetHeader();
            loading=false;
            if (null != resultMap) {
                int status = (Integer) resultMap.get(ApiConstants.statusCodeKey);
                String desc = (String) resultMap.get(ApiConstants.messageKey);
                if (status == ApiConstants.resultSuccess) {
                    ArrayList<ArmyMassListBean> list = (ArrayList< ArmyMassListBean>) resultMap.get("masslist");
                    // Old items are dropped only when a first page arrives, so the list stays on
                    // screen until its replacement is ready.
                    if (startIndex ==0) {
                        massList.clear();
                    }
                    if(list == null || list.isEmpty()){
                        hasMore = false;
                    }else{
                        massList.addAll(list);
                        // A short page ends paging. For example, a page of 20 sets `hasMore` and
                        // moves the offset from 0 to 20, and a following page of 7 clears
                        // `hasMore` and leaves the offset at 27.
                        if (list.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        startIndex += list.size();
                    }
                    if(hasMore){
                        footer.setState(0);
                    }else{
                        footer.setState(2);
                    }
                    adapter.setItems(massList);
                }else {
                    // On a non-success status the list and offset stay unchanged and the server
                    // message is shown.
                    Utils.showToast(this, desc);
                }
            }
    }

    public final void enterRoom(int roomId) {
        RoomEnterHelper.enterRoomWithContext(this,roomId,null, RoomEnterHelper.EnterSource.ARMY_MOMENTS_PAGE.getCode());
    }
}
