/*
 * Shows a paged list of user profiles fetched with the "profilepraisephoto" request type for the
 * profile id passed in the launching intent. Pull-to-refresh restarts from offset zero, and
 * scrolling down to the last row asks for the next page. requestPraisePage sends at most one task
 * at a time, guarded by loading and hasMore. refresh receives the result, replaces or extends the
 * shared friends list, advances the offset and posts a message so the handler notifies the
 * adapter. Tapping a row opens PersonInfoActivity with that user's uid.
 */
package com.alsania.ui.relation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.RoomUserAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞列表
 */
public class RelationPraseActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener {

    /*** 返回按钮 */
    private Button backButton;
    private TextView titleView;
    private PullToRefreshView refreshView;
    private LoadingViewHelper footer;

    /**
     * Backs the adapter. refresh clears and appends to it, and FriendClickListener indexes into it
     * by list position.
     */
    private List<UserProfile> friends = new ArrayList<UserProfile>();

    private Bundle extras;
    private int profileId;
    private int userId;
    private RoomUserAdapter adapter;
    private View footerView;

    /**
     * Offset of the next page. It grows by the number of rows received, so two full pages of 20
     * leave it at 40. pull-to-refresh sets it back to 0, which also makes refresh replace the list
     * instead of appending.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * hasMore turns false after a short or missing page and blocks further requests until
     * pull-to-refresh resets it. loading stays true from sending a request until refresh runs.
     */
    private boolean hasMore = true;
    private boolean loading = false;

    private int scrollState;
    private ListView listView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * refresh posts MSG_UPDATE_UI and notifyDataSetChanged runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_UI) {
                adapter.notifyDataSetChanged();
            }
        }

    };

    private static final int MSG_UPDATE_UI = 1;

    /**
     * Returns without doing anything while a request is in flight or after paging has ended. Its
     * reply comes back to refresh with the same code 10018. The footer is set to state 0 for the
     * first page and to state 1 for later pages.
     */
    private void requestPraisePage(int fuid, int startindex, int recordnum) {
        if (hasMore && !loading) {
            loading = true;
            if (startindex == 0) {
                footer.setState(0);
            } else {
                footer.setState(1);
            }

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("fuid", fuid);
            map.put("type", "profilepraisephoto");
            map.put("startindex", startindex);
            map.put("recordnum", recordnum);
            RequestTask taks = new RequestTask(10018, map);
            addTask(taks, this);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // With a request already pending, only the refresh indicator is closed, so no second
        // request starts for the same page.
        if (loading) {
            refreshView.finishRefresh(System.currentTimeMillis());
            return;
        }
        startIndex = 0;
        hasMore = true;
        requestPraisePage(profileId, startIndex, pageSize);
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.n1) {
                finish();
            }
        }

    }

    @Override
    public void finish() {
        // RESULT_OK is set on every exit, whether from the back button or from the system.
        setResult(RESULT_OK);
        super.finish();
    }

    public void init() {
        backButton = (Button) findViewById(R.id.n1);
        backButton.setOnClickListener(new BackClickListener());
        titleView = (TextView) findViewById(R.id.mO);
        // Viewing one's own profile selects title J7 and an adapter built with true. Any other
        // profile gets K7 and false.
        if (AppPrefs.loadCurrentUser(this).getUserId() == profileId) {
            titleView.setText(R.string.J7);
            adapter = new RoomUserAdapter(true, this, friends, 5);
        } else {
            titleView.setText(R.string.K7);
            adapter = new RoomUserAdapter(false, this, friends, 5);
        }
        footer = new LoadingViewHelper(this);
        footerView = footer.createView();
        refreshView = (PullToRefreshView) findViewById(R.id.Ls);

        listView = (ListView) findViewById(R.id.xp);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);

        refreshView.setOnHeaderRefreshListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendClickListener());
        adapter.notifyDataSetChanged();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                RelationPraseActivity.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // load the next page once the last item is reached while scrolling
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                } else {
                    // This holds when the last visible index equals the last item index, and
                    // totalItemCount includes the footer row. With 20 rows plus the footer, 21
                    // items, first 14 and 7 visible gives 14+7-1 = 20 = 21-1, so page 20 is
                    // requested. The loading flag drops the repeated calls that onScroll makes
                    // while the request is pending.
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        requestPraisePage(profileId, startIndex, pageSize);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_prasefragment);
        setLightMode();

        extras = getIntent().getExtras();
        // The launching intent must carry an extras bundle. getInt returns 0 when "id" is absent.
        profileId = extras.getInt("id");
        if (extras.containsKey("userId")) {
            userId = extras.getInt("userId");
        }
        init();
        // This must follow init, which assigns refreshView.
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

    class FriendClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (friends == null || friends.size() <= 0) {
                return;
            } else if (position >= friends.size()) {
                return;
            }

            final UserProfile friend = friends.get(position);
            Intent intent = new Intent(RelationPraseActivity.this,
                    PersonInfoActivity.class);
            intent.putExtra("uid", friend.getUid());
            startActivity(intent);
        }

    }

    @Override
    public void refresh(Object... params) {
        // loading is cleared before any check, so a null or failed reply still allows the next
        // request.
        loading = false;
        int what = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> httpResult = (HashMap<String, Object>) params[1];
        if (httpResult != null) {
            int statusCode = ((Integer) httpResult.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String) httpResult.get(ApiConstants.messageKey);
            if (what == 10018) {
                if (statusCode == ApiConstants.resultSuccess) {
                    // An offset of 0 means this reply is a first page, so the old rows are dropped
                    // before appending.
                    if (startIndex == 0) {
                        friends.clear();
                    }
                    @SuppressWarnings("unchecked")
                    List<UserProfile> profileList = (List<UserProfile>) httpResult
                            .get("friends");
                    if (profileList != null) {
                        friends.addAll(profileList);
                        // A page shorter than pageSize ends paging. With 20 rows already loaded, a
                        // reply of 7 sets footer state 2, hasMore false and startIndex 27.
                        if (profileList.size() < pageSize) {
                            footer.setState(2);
                            hasMore = false;
                        } else {
                            footer.setState(0);
                            hasMore = true;
                        }
                        startIndex = startIndex + profileList.size();
                        Message msg = new Message();
                        msg.what = MSG_UPDATE_UI;
                        handler.sendMessage(msg);
                    } else {
                        footer.setState(2);
                        hasMore = false;
                    }
                } else {
                    // On a failed status only a toast is shown. startIndex and hasMore stay as
                    // they were, so scrolling can send the same page again.
                    Utils.showToast(this, message);
                }
            }
        }
        // This runs on every reply, including a null result, so the refresh indicator and loading
        // dialog always close.
        refreshView.finishRefresh(System.currentTimeMillis());
        LoadingDialogHelper.dismiss(this);
    }
}
