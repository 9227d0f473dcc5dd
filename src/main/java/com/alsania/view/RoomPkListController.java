/*
 * Shows a room's PK ranking in an expandable list with pull-to-refresh and 20-row paging on
 * scroll. Requests go through the hosting BaseActivity with this controller's handler, whose
 * messages are unpacked into handleResponse as request type and result map. The refreshing flag
 * and startIndex are shared by the header refresh and the scroll path, so a new page is requested
 * only after the previous reply has cleared refreshing. createView must run before any refresh,
 * since it builds the views and starts the first load.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import app.adapter2.PkRankExpandableAdapter;
import app.response.ApiConstants;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomPkListController implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private View rootView;
    private PullToRefreshView refreshView;
    private ExpandableListView expandableList;
    private DialogHelper callback;
    private Context context;
    private PkRankExpandableAdapter adapter;
    private LoadingViewHelper footerView;
    private ArrayList rooms = new ArrayList();
    private int scrollState;
    private boolean hasMore;
    /**
     * Set before every request and cleared in handleResponse; prevents overlapping loads from pull
     * and scroll.
     */
    private boolean refreshing;
    private int startIndex;//起始页
    private final int pageSize = 20;//每页条数
    private int roomId;//房间ID
    /**
     * Sent as the request type; rows are only merged and shown when it is 0.
     */
    private int listType;//请求数据类型
    /**
     * Passes msg.what as the request type, msg.obj as the result map and msg.arg1 to
     * handleResponse; any exception there is printed and swallowed so the handler keeps running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            try {
                handleResponse(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public RoomPkListController(Context context, DialogHelper callback,
                                int roomId) {
        this.context = context;
        this.callback = callback;
        this.roomId = roomId;
    }

    public void requestRoomPkList(int type) {
        HashMap params = new HashMap();
        params.put("startindex", startIndex);
        params.put("recordnum", pageSize);
        params.put("roomId", roomId);
        params.put("type", type);
        // The context must be a BaseActivity, which runs the request and delivers the reply to
        // handler.
        RequestTask task = new RequestTask(20106, params);
        ((BaseActivity) context).addTask(task, context, handler);
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.Ma, null);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.Es);
        expandableList = (ExpandableListView) rootView.findViewById(R.id.pp);
        startIndex = 0;
        footerView = new LoadingViewHelper((Activity) context);
        expandableList.addFooterView(footerView.createView());
        expandableList.setOnScrollListener(this);
        adapter = new PkRankExpandableAdapter(context, rooms);
        expandableList.setAdapter(adapter);
        // Removing the default group indicator leaves the R.id.fd background set in onGroupClick
        // as the only expand marker.
        expandableList.setGroupIndicator(null);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.triggerRefresh();
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // The state is read before the list toggles the group, so an expanded group gets
                // R.drawable.c9 as it is about to collapse.
                if (parent.isGroupExpanded(groupPosition)) {
                    v.findViewById(R.id.fd).setBackgroundResource(R.drawable.c9);
                } else {
                    v.findViewById(R.id.fd).setBackgroundResource(R.drawable.d9);
                }

                // Returning false lets the list still expand or collapse the group itself.
                return false;
            }
        });
        return rootView;
    }

    /**
     * refreshing is cleared before the result is checked, so a failed or empty reply still allows
     * the next load.
     */
    protected void handleResponse(Object... args) {
        refreshView.resetHeader();
        refreshing = false;
        int requestType = (Integer) args[0];
        HashMap results = (HashMap) args[1];
        if (results != null) {
            int resultCode = (Integer) results.get(ApiConstants.statusCodeKey);
            String resultMsg = (String) results.get(ApiConstants.messageKey);
            switch (requestType) {
                case 20106:
                    if (resultCode == 0) {
                        if (listType == 0) {
                            ArrayList list = (ArrayList) results.get("roomPkList");
                            if (startIndex == 0) {
                                rooms.clear();
                            }
                            if (list == null || list.isEmpty()) {
                                hasMore = false;
                            } else {
                                rooms.addAll(list);
                                // A full page of 20 rows keeps hasMore true and moves startIndex
                                // from 0 to 20; a shorter page ends paging.
                                if (list.size() < pageSize) {
                                    hasMore = false; // 没有更多
                                } else {
                                    hasMore = true; // 还有下一页
                                }
                                startIndex = startIndex + list.size();
                            }

                        }
                        if (hasMore) {
                            footerView.setState(0);
                        } else {
                            footerView.setState(2);
                        }
                        if (listType == 0) {
                            adapter.setGroups(rooms);
                        }

                    } else {
                        Utils.showToast(context, resultMsg);
                        footerView.setState(2);
                    }
                    break;
                default:
                    break;

            }
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Scrolling to the top before loading page one keeps the view at the start of the replaced
        // list.
        if (!refreshing) {
            refreshing = true;
            startIndex = 0;
            expandableList.setSelection(0);
            requestRoomPkList(listType);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Fires when the last visible position equals the last item, footer included, and only
            // while the user is scrolling.
            if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
                if (hasMore && !refreshing) {
                    refreshing = true;
                    requestRoomPkList(listType);
                } else if (!hasMore) {
                    footerView.setState(2);
                }
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }


}
