/*
 * Shows the rooms the current user manages in a pull-to-refresh list that loads 20 rows at a time
 * as the user scrolls to the bottom. createView must run first: it builds the views and starts the
 * first refresh, which calls requestManageRooms, whose reply handleManageRoomsResponse appends
 * into the shared rooms list. A row's remove button sets a pending room id and triggers a refresh,
 * which sends action 45 for that room instead of reloading; on success handleInteractResponse
 * drops the room locally. The loading flag and startIndex are shared by the pull-to-refresh,
 * scroll and remove paths, so each request's handler must clear loading before another page can be
 * requested.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.BannerView;
import com.alsania.domain.RoomInfo3;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;

import app.response.ApiConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagedRoomListController implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private View rootView;
    private PullToRefreshView refreshView;
    private ListView listView;
    private DialogHelper callback;
    private Context context;
    private RoomListAdapter adapter;
    private LoadingViewHelper footerView;
    /**
     * The same list object is handed to the adapter through setRooms, so edits here show up only
     * after setRooms and notifyDataSetChanged are called again.
     */
    private ArrayList rooms = new ArrayList();
    /**
     * Last state reported by onScrollStateChanged; onScroll only loads more while this is not
     * idle, so a layout pass that reaches the bottom on its own does not fetch a page.
     */
    private int scrollState;
    /**
     * Set from the size of the last page received; stays false until the first page arrives.
     */
    private boolean hasMore;
    /**
     * Guards against overlapping page requests; set before each request and cleared by both
     * response handlers.
     */
    private boolean loading;
    private int roomNum;
    /**
     * When true, the next header refresh sends the remove request for roomId instead of reloading
     * page one; it is cleared as soon as that refresh starts.
     */
    private boolean pendingRefresh;//刷新
    /**
     * Offset of the next page to fetch, equal to the number of rows loaded so far minus any
     * removed afterwards.
     */
    private int startIndex;//起始页
    private final int pageSize = 20;//每页条数
    /**
     * Room chosen by the last remove click; read by requestRoomShallInteract and
     * handleInteractResponse.
     */
    private int roomId;//房间ID

    /**
     * Room the user is already in; the manage button refuses to enter it again.
     */
    private int currentRoomId;//当前的房间ID

    /**
     * Only stores its arguments; no view exists until createView is called.
     */
    public ManagedRoomListController(Context context, DialogHelper listener, int currentRoomId) {
        this.context = context;
        this.callback = listener;
        this.currentRoomId = currentRoomId;
    }

    /**
     * 设置某一个房间为待选择的房间，并且会刷新
     *
     * @param roomId
     */
    public void setPendingRoomRefresh(int roomId) {
        // refreshView is set by createView, so this must only be called after the view has been
        // built.
        pendingRefresh = true;
        this.roomId = roomId;
        refreshView.triggerRefresh();
    }

    /**
     * 从列表中移除指定房间
     *
     * @param roomId
     */
    public void removeRoomById(int roomId) {
        if (rooms != null && rooms.size() > 0) {
            // Only the first matching room is removed, and the break ends the loop right after the
            // removal, so the shifted indices are never read; an empty or null list is left alone.
            for (int i = 0; i < rooms.size(); i++) {
                if (roomId == ((RoomInfo3) rooms.get(i)).getRoomId()) {
                    rooms.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pending remove goes through even while a page load is in flight, so a remove click is
        // not lost; an ordinary pull while loading is ignored.
        if (!loading || pendingRefresh) {
            loading = true;

            if (pendingRefresh) {
                pendingRefresh = false;
                requestRoomShallInteract();

            } else {
                startIndex = 0;
                requestManageRooms();
            }

        }
    }

    /**
     * Sends the remove request for roomId as JSON; the reply is handled in handleInteractResponse.
     */
    public void requestRoomShallInteract() {
        RequestParams2 params = new RequestParams2();
        // The room id is sent twice, once as a comma-terminated list, for example 1234 gives
        // "1234,".
        params.putString("roomid_arr", roomId + ",");
        params.putInt("roomid", roomId);
        params.putInt("action", 45);
        String url = HttpRequestTask.lookupValue("serv_interact_shall.php", 0);
        BannerView entity = new BannerView();
        HttpRequestTask request = new HttpRequestTask(url, params, entity, context);

        request.sendJson(new HttpCallback() {

            @Override
            public void onRequestFinish(HttpRequestTask request, Object result) {
                HashMap data = (HashMap) result;
                handleInteractResponse(data);
            }
        });
    }

    /**
     * Requests the page starting at startIndex as a form post; the reply lands in
     * handleManageRoomsResponse.
     */
    public void requestManageRooms() {
        RequestParams2 params = new RequestParams2();
        params.putInt("startindex", startIndex);
        params.putInt("recordnum", pageSize);
        String url = HttpRequestTask.lookupValue("serv_get_manage_rooms_shall.php", 0);
        BannerView entity = new BannerView();
        HttpRequestTask request = new HttpRequestTask(url, params, entity, context);

        request.sendForm(new HttpCallback() {

            @Override
            public void onRequestFinish(HttpRequestTask request, Object result) {
                HashMap data = (HashMap) result;
                handleManageRoomsResponse(data);
            }
        });
    }

    /**
     * Resets the paging state each time it is called, so a new view starts from the first page.
     */
    public View createView() {
        rootView = View.inflate(context, R.layout.Ra, null);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.Ms);
        listView = (ListView) rootView.findViewById(R.id.yp);
        roomNum = 0;
        startIndex = 0;
        pendingRefresh = false;
        loading = false;
        // The cast means this controller only works when built with an Activity as its context.
        footerView = new LoadingViewHelper((Activity) context);
        listView.addFooterView(footerView.createView());
        listView.setOnScrollListener(this);
        adapter = new RoomListAdapter(context);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        // Starts the first load through onHeaderRefresh, the same path a user pull takes.
        refreshView.triggerRefresh();
        return rootView;
    }


    protected void handleInteractResponse(HashMap result) {
        loading = false;
        refreshView.resetHeader();
        if (result != null) {
            int code = (Integer) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            if (code == 0) {
                roomNum = (Integer) result.get("manage_room_num");
                // The size is compared before and after so startIndex moves back only when a row
                // was really dropped: with 20 rows loaded and startIndex 20, removing one leaves
                // 19 rows and startIndex 19, so the next page does not skip the row the server
                // shifted up.
                int sizeBefore = rooms.size();
                removeRoomById(roomId);
                if (rooms.size() < sizeBefore && startIndex > 0) {
                    startIndex--;
                }
                // setRooms must be called again because the adapter caches the count when rooms
                // are set; notifying alone would keep the old count.
                adapter.setRooms(rooms);
                adapter.notifyDataSetChanged();
            } else {
                Utils.showToast(context, message);
            }
        } else {
            // With no reply at all the list is left as it is and only the footer is updated from
            // the last known hasMore.
            if (hasMore) {
                footerView.setState(0);
            } else {
                footerView.setState(2);
            }
        }
    }

    protected void handleManageRoomsResponse(HashMap result) {
        loading = false;
        refreshView.resetHeader();
        if (result != null) {
            int code = (Integer) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            if (code == 0) {
                ArrayList list = (ArrayList) result.get("manage_rooms");
                roomNum = (Integer) result.get("manage_room_num");
                // A first-page reply replaces the list; later pages are appended.
                if (startIndex == 0) {
                    rooms.clear();

                }
                if (list == null || list.isEmpty()) {
                    hasMore = false;
                } else {
                    rooms.addAll(list);
                    // A full page means more may exist: 20 rows set hasMore and move startIndex
                    // from 0 to 20, while 7 rows end paging and move it to 7.
                    if (list.size() < pageSize) {
                        hasMore = false;//没有更多
                    } else {
                        hasMore = true;//还有下一页
                    }
                    startIndex = startIndex + list.size();
                }
                if (hasMore) {
                    footerView.setState(0);
                } else {
                    footerView.setState(2);
                }
                adapter.setRooms(rooms);
                adapter.notifyDataSetChanged();
            } else {
                Utils.showToast(context, message);
                footerView.setState(2);
            }
        } else {
            if (hasMore) {
                footerView.setState(0);
            } else {
                footerView.setState(2);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last visible position equals the last item, footer
        // included: firstVisibleItem 15 with 6 visible and 21 items gives 20 == 20.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
                if (hasMore && !loading) {
                    loading = true;
                    requestManageRooms();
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

    class RoomListAdapter extends BaseAdapter {
        private ArrayList rooms;
        private Context context;
        private RoomActionListener actionListener;
        private int count = 0;

        public RoomListAdapter(Context context) {
            this.context = context;
            actionListener = new RoomActionListener();
        }

        /**
         * The count is taken from the list at this moment; later changes to the list need another
         * call here before getView sees them.
         */
        public void setRooms(ArrayList rooms) {
            this.rooms = rooms;
            count = rooms.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            ViewHolder holder = null;
            // Inflates and finds the row's views once, then reuses the holder stored in the tag
            // when a row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.Sa, parent, false);
                holder.nameText = (TextView) v.findViewById(R.id.qO);
                holder.avatar = (ImageView) v.findViewById(R.id.vd);
                holder.liveBadge = (ImageView) v.findViewById(R.id.dg);
                holder.countText = (TextView) v.findViewById(R.id.XQ);
                holder.removeButton = (Button) v.findViewById(R.id.Z0);
                holder.manageButton = (Button) v.findViewById(R.id.e1);
                holder.statusText = (TextView) v.findViewById(R.id.dj);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            RoomInfo3 room = (RoomInfo3) rooms.get(position);
            ImageLoader.getInstance(context).displayImage(room.getAvatar(), holder.avatar);
            holder.nameText.setText(room.getNickname());
            holder.countText.setText(String.format("(%s)", room.getRoomId()));

            // The badge is hidden first so a recycled row never keeps the previous room's image
            // when this room has no level URL.
            holder.liveBadge.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(room.getLevelUrl())) {
                holder.liveBadge.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(context).displayImage(room.getLevelUrl(), holder.liveBadge);
            } else {
                holder.liveBadge.setVisibility(View.GONE);
            }

            if (room.getLiveStatus() == 1) {
                holder.statusText.setBackgroundResource(R.drawable.v8);
                holder.statusText.setText("直播中");
            } else {
                holder.statusText.setBackgroundResource(R.drawable.w8);
                holder.statusText.setText("休息中");
            }

            // Both buttons carry the row's room in their tag and share one listener, which reads
            // the room back on click.
            holder.removeButton.setTag(room);
            holder.removeButton.setOnClickListener(actionListener);

            holder.manageButton.setTag(room);
            holder.manageButton.setOnClickListener(actionListener);

            return v;
        }

        class ViewHolder {
            TextView statusText;
            ImageView avatar;
            TextView nameText;
            ImageView liveBadge;
            TextView countText;
            Button removeButton;//弃权
            Button manageButton;//管理
        }

    }


    class RoomActionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The view id tells the two buttons apart; the room comes from the tag set in getView.
            RoomInfo3 room = (RoomInfo3) v.getTag();
            int id = v.getId();
            if (id == R.id.Z0) {//弃权

                setPendingRoomRefresh(room.getRoomId());

            } else if (id == R.id.e1) {//管理

                // Entering the room the user is already in is refused with a message.
                if (currentRoomId == room.getRoomId()) {
                    Utils.showToastResId(context, R.string.w6);
                    return;
                }

                RoomEnterHelper.enterRoomWithContext(context, room.getRoomId(), room.getExtraData(), RoomEnterHelper.EnterSource.ROOM_CHEST_PAGE_ROOM_MANAGER.getCode());

            }
        }
    }
}
