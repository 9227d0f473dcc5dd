/*
 * Shows a paged list of rooms for one theme, with pull-to-refresh and loading more on scroll. The
 * theme and starting offset come from the extras set by newIntent. requestRoomList sends request
 * 20018 through addTask with startIndex and a page size of 20. Responses for 20018 are handled in
 * refresh, which replaces or extends rooms depending on reloadFirstPage, advances startIndex and
 * uses the page size to decide whether more pages exist. The loading flag blocks overlapping
 * requests, and every resume triggers a header refresh that reloads from the initial offset.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.RoomThemeAdapter2;
import app.response.ApiConstants;
import app.stats.RoomListEvents;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RoomListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

    public PullToRefreshView refreshView;
    public ListView listView;
    public LoadingViewHelper footer;
    public View footerView;
    /**
     * Offset of the next page to request. A header refresh resets it to initialIndex, and each
     * non-empty response advances it by the number of entities received.
     */
    public int startIndex = 0;
    public RoomThemeAdapter2 adapter;
    public boolean hasMore = false;
    public boolean loading = false;
    /**
     * Kept from onScrollStateChanged so that onScroll calls made while the list is idle do not
     * start a load.
     */
    public int scrollState;
    public int themeId = 0;
    public String title;
    /**
     * The intent's starting offset, kept so a refresh returns there and not to zero.
     */
    public int initialIndex = 0;
    
    /**
     * Holds ShowRoomBean items. refresh renumbers their positions after every response.
     */
    public ArrayList rooms = new ArrayList();
    
    /**
     * True when the next response replaces the list, as after a header refresh. False when it is a
     * page appended from scrolling.
     */
    public boolean reloadFirstPage = true;

    /**
     * Passes each message to refresh as what, obj and arg1, and catches anything it throws.
     * onDestroy nulls the field, so messages handled after that are dropped.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (handler == null) {
                return;
            }
            try {
                refresh(message.what, message.obj, message.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * The three extras are read back in onCreate under the same keys. Missing ints default to 0.
     */
    public static Intent newIntent(Context context, int themeId, String title, int startIndex) {
        Intent intent = new Intent(context, RoomListActivity.class);  
        intent.putExtra("theme_id", themeId);
        intent.putExtra("theme_title", title);
        intent.putExtra("theme_start_index", startIndex);
        return intent;
    }
  
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.more_room_list_layout);

        themeId = getIntent().getIntExtra("theme_id", 0);
        title = getIntent().getStringExtra("theme_title");
        startIndex = getIntent().getIntExtra("theme_start_index", 0);
        initialIndex = startIndex;
        hasMore = false;

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        View backButton = findViewById(R.id.back_btn);
        backButton.setVisibility(View.VISIBLE);
        View shareButton = findViewById(R.id.btnShare);
        shareButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();  
    }
  
    @Override  
    public void onDestroy() {  
        handler = null;  
        super.onDestroy();  
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, which is how the first
        // page gets loaded.
        refreshView.triggerRefresh();
    }
     
    public void init() {  
        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);  
        listView = (ListView) findViewById(R.id.listView);
        footer = new LoadingViewHelper(this);
        footerView = footer.createView(); 
        adapter = new RoomThemeAdapter2(this, 0);
        listView.addFooterView(footerView);  
        listView.setAdapter(adapter);  
        listView.setOnScrollListener(this);  
        refreshView.setOnHeaderRefreshListener(this);  
    }  
    
    public final void requestRoomList() {
        if (loading) {
            return;
        }
        loading = true;
        // Footer state 1 is set while a request is out. refresh sets 0 when more pages are
        // expected and 2 when none are.
        footer.setState(1);
        HashMap params = new HashMap();
        // The app's version name is sent as ver together with the paging window and theme id.
        PackageInfo  pi = Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext());
        params.put("ver", pi.versionName);
        params.put("startIndex", startIndex);
        params.put("recordNum", 20);
        params.put("theme_id",themeId);
        RequestTask task = new RequestTask(20018, params);
        addTask(task, this);
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-to-refresh always starts over from the original offset and replaces the list.
        reloadFirstPage = true;
        startIndex = initialIndex;
        requestRoomList();
    }
        
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;
        // True when the last visible row is the last row, footer included. For example, with rows
        // 10 to 19 visible out of 20, 10 + 10 - 1 equals 19.
        if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) { //滑到最下面
            if(hasMore && !loading) {
                reloadFirstPage = false;
                requestRoomList();
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;  
    }
    
    @Override
    public void refresh(Object... params) {
        // The header and loading flag are reset before the null check, so even a null reply allows
        // the next request.
        Utils.hideLoadingDialog(null);
        refreshView.resetHeader();
        loading = false;
        final int proc = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map == null)
            return;
        final int status = (Integer) map.get(ApiConstants.statusCodeKey);
        String message = (String) map.get(ApiConstants.messageKey);
        if(proc == 20018) {
            if (status == 0) {
                ArrayList entities = (ArrayList) map.get("entities");
                if (entities != null && !entities.isEmpty()) {
                    // Only a first-page reload reports its room ids. Appended pages are not
                    // reported.
                    if(reloadFirstPage) {
                        cacheRoomIds(entities);
                        rooms.clear();
                    }
                    rooms.addAll(entities);
                    // A short page ends paging. 20 entities mean another page may exist, and 13
                    // mean none does.
                    if (entities.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    startIndex += entities.size();
                } else {
                    // An empty first page clears the list. An empty later page leaves the list as
                    // it is.
                    if (reloadFirstPage) {
                        rooms.clear();
                    }
                    hasMore = false;
                }
                if (hasMore) {
                    footer.setState(0);
                } else {
                    footer.setState(2);
                }
                // Positions are renumbered across the whole list after every success, so appended
                // rooms continue from the previous count.
                for (int i = 0; i < rooms.size(); i++) {
                    ShowRoomBean bean = (ShowRoomBean) rooms.get(i);
                    bean.setPosition(i);
                }
                adapter.setRooms(rooms);
                adapter.notifyDataSetChanged();
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * Builds a JSON array of the room ids in entities and reports it with themeId. A null or empty
     * list reports an empty array.
     */
    public final void cacheRoomIds(ArrayList entities) {
        JSONArray array = new JSONArray();
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                ShowRoomBean room = (ShowRoomBean) entities.get(i);
                array.put(room.getRoomid());
            }
        }
        RoomListEvents.reportMoreRoomListClick(themeId, array.toString());
    }
}
