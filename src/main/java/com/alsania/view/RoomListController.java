/*
 * Loads a room list page by page into a ListView, with pull-to-refresh at the top and load-more at
 * the bottom. startIndex and hasMore track the paging, loading keeps only one request in flight,
 * and rooms holds every loaded entry handed to the adapter. Each request goes through requestRooms
 * with a tag naming what triggered it. onRoomsLoaded uses that tag to report the received room ids
 * before it merges the page.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.adapter2.RoomThemeAdapter;
import app.response.ApiConstants;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.RoomListRequest;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.utils.Utils;

import statistics.BoxStatistics;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RoomListController implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    public PullToRefreshView refreshView;
    public ListView listView;
    public RoomThemeAdapter adapter;
    public View rootView;

    public LoadingViewHelper footer;
    public Context context;
    public int startIndex;
    public final int PAGE_SIZE = 20;
    public boolean loading;
    public boolean hasMore;
    public DialogHelper listener;
    public int scrollState;
    /**
     * Holds the entries from every page loaded so far. It is cleared only when a successful
     * response arrives while startIndex is still 0.
     */
    public ArrayList rooms = new ArrayList();
    public int roomId;

    public RoomListController(Context context, DialogHelper listener,int roomId) {
        this.context = context;
        this.listener = listener;
        this.roomId = roomId;
    }

    /**
     * Adds the footer before setAdapter, as ListView requires on older platform versions. It then
     * starts the first load with loading already set, so neither a refresh nor a scroll can fire a
     * duplicate request.
     */
    public View createView() {
        rootView = View.inflate(context, R.layout.Qa, null);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.Is);
        listView = (ListView) rootView.findViewById(R.id.tp);
        startIndex = 0;
        loading = false;
        footer = new LoadingViewHelper((Activity) context);
        listView.addFooterView(footer.createView());
        listView.setOnScrollListener(this);
        adapter = new RoomThemeAdapter((Activity) context,roomId);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        loading = true;
        startIndex = 0;
        requestRooms("enter_refresh");
        return rootView;
    }

    public final void requestRooms(String field) {
        RequestParams2 params = new RequestParams2();
        params.putInt("startindex", startIndex);
        params.putInt("recordnum", PAGE_SIZE);
        params.putInt("roomid", roomId);

        String url = HttpRequestTask.lookupValue("serv_get_refrooms.php", 0);
        HttpRequestTask task = new HttpRequestTask(url, params, new RoomListRequest(), context);
        task.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object param) {
                HashMap<String, Object> map = (HashMap<String, Object>) param;
                onRoomsLoaded(map,field);
            }
        });
    }

    /**
     * Collects each room's roomid into a JSON array, so an empty or null list is reported as the
     * text []. A tag other than the three known ones reports nothing.
     */
    public final void reportRoomList(String method,ArrayList list){
        JSONArray jsonArray = new JSONArray();
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                jsonArray.put(((ShowRoomInfo)list.get(i)).roomid);
            }
        }
        String data =  jsonArray.toString();
        if("enter_refresh".equals(method)){
            BoxStatistics.reportEnterRefresh(roomId,data);
        }else if("dropdown_refresh".equals(method)){
            BoxStatistics.reportDropdownRefresh(roomId,data);
        }else if("pull_up_loading".equals(method)) {
            BoxStatistics.reportPullUpLoading(roomId,data);
        }
    }

    public void onRoomsLoaded(HashMap map,String field) {
        // loading is cleared first, whatever the outcome, so the next refresh or scroll can
        // request again.
        loading = false;
        refreshView.resetHeader();
        if(map!=null){
            int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
            String message = (String) map.get(ApiConstants.messageKey);
            if (statusCode == 0) {
                ArrayList rooms = (ArrayList<ShowRoomInfo>) map.get("rooms");
                reportRoomList(field,rooms);
                // Clearing only at startIndex 0 makes a refresh replace the list and a later page
                // append to it.
                if (startIndex == 0)
                    this.rooms.clear();
                if(rooms!=null&&!rooms.isEmpty()){
                    this.rooms.addAll(rooms);
                    // Only a full page means more may follow. For example, 20 rooms move
                    // startIndex from 0 to 20 with hasMore true, then 7 rooms move it to 27 with
                    // hasMore false.
                    if (rooms.size() < PAGE_SIZE)
                        hasMore = false;
                    else {
                        hasMore = true;
                    }
                    startIndex += rooms.size();
                }else {
                    hasMore = false;
                }
                if (hasMore)
                    footer.setState(0);
                else
                    footer.setState(2);
                adapter.setRooms(this.rooms);
                adapter.notifyDataSetChanged();
            } else {
                // On an error status, hasMore and startIndex keep their values and the list is not
                // redrawn.
                Utils.showToast(context, message);
                footer.setState(2);
            }
        }else {
            // A null result only sets the footer again from the previous hasMore.
            if(hasMore){
                footer.setState(0);
            }else {
                footer.setState(2);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Ignored while any request is pending; otherwise paging restarts from index 0.
        if (!loading) {
            loading = true;
            startIndex = 0;
            requestRooms("dropdown_refresh");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // True when the last visible position is the last item, footer included. For example,
            // first 15, 6 visible and 21 in total give 15+6-1 = 20 = 21-1. The check runs only
            // while the list is moving, judged by the state that onScrollStateChanged saved.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMore && !loading) {
                    loading = true;
                    requestRooms("pull_up_loading");
                } else if (!hasMore) {
                    footer.setState(2);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

}
