/*
 * Shows a paged list of rooms for one tag, fetched 20 at a time with request id 20009 and rendered
 * by RoomThemeAdapter2. It keeps the shared HallPlayerManager bound to the list, so its video
 * player is refreshed when scrolling stops and after loads. A full reload is sent when the page
 * becomes visible, on pull-to-refresh, and on resume after the hall has been left longer than the
 * configured expiry; scrolling to the end loads the next page. Replies arrive on uiHandler and
 * flow through handleRoomsResponse, which updates rooms, startIndex, hasMore, the footer state and
 * the pull header.
 */
package app.audience;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.AppConfig;
import app.adapter2.RoomThemeAdapter2;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.stats.RoomTabEvents;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ShowRoomListFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

    public PullToRefreshView refreshLayout;

    public ListView roomList;

    public int startIndex = 0;

    public RoomThemeAdapter2 roomAdapter;

    public boolean hasMore = true;
    public boolean loading = false;

    public View footerView;

    public LoadingViewHelper roomAdapterLoader;

    public int tagId;

    public ArrayList rooms = new ArrayList();
    /**
     * Set true by updateRefreshState when a pull refresh received its first page, and false for
     * any other reply.
     */
    public boolean refreshing = false;
    /**
     * Time in ms when the last request was sent; it stays 0 until the first request, and while it
     * is 0 onResume skips the expiry check.
     */
    public long lastRefreshTime;

    /**
     * Last value passed to setUserVisibleHint; loads in initViews and the work in onResume happen
     * only while it is true.
     */
    public boolean visibleToUser;

    public int scrollState;

    public Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The check reads the field, not this handler, so once onDestroy has nulled the field,
            // later replies are dropped.
            Handler handler = getHandler(ShowRoomListFragment.this);
            if (handler == null) return;
            try {
                ShowRoomListFragment.handleResult(ShowRoomListFragment.this, new Object[]{msg.what, msg.obj, msg.arg1});
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shared singleton assigned at the end of initViews; it is null before that, which the null
     * checks in the scroll and visibility callbacks guard against.
     */
    public HallPlayerManager refreshHelper;

    @Override
    public void updateTitle() {
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.Y2, null);
    }

    @Override
    public void initViews() {
        tagId = getArguments().getInt("id");
        refreshLayout = (PullToRefreshView) findViewById2(R.id.ps);
        roomList = (ListView) findViewById2(R.id.Bp);
        roomAdapterLoader = new LoadingViewHelper(getActivity());
        footerView = roomAdapterLoader.createView();

        roomAdapter = new RoomThemeAdapter2(getActivity(), tagId);
        roomList.addFooterView(footerView);
        roomList.setAdapter(roomAdapter);
        refreshLayout.setRefreshAnim("lottie/refresh.json");
        roomList.setOnScrollListener(this);
        refreshLayout.setOnHeaderRefreshListener(this);
        // If the page became visible before the views existed, setUserVisibleHint skipped its load
        // because refreshLayout was null, so the first load happens here.
        if (visibleToUser) {
            startIndex = 0;
            requestRooms("enter_refresh");
        }
        refreshHelper = HallPlayerManager.getInstance();
    }

    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            // Drops pending messages and delayed player refreshes before the field is nulled.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a request is pending, requestRooms resets the pull header itself instead of
        // sending a request.
        if (!loading) {
            startIndex = 0;
        }
        requestRooms("dropdown_refresh");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            // The expiry reload needs both the app-wide pending flag and an earlier request.
            // Example: with an expiry of 300 seconds and the last request 360000 ms ago, 360000 >=
            // 300000, so the list reloads from offset 0. The flag is cleared whether or not the
            // reload happened.
            if (ShowSelfApp.hallRefreshPending && lastRefreshTime != 0) {
                long current = System.currentTimeMillis();
                if (current - lastRefreshTime >= (AppConfig.getHallStayExpireSeconds()*1000)) {
                    startIndex = 0;
                    requestRooms("enter_refresh");
                    // Forcing stack-from-bottom on first makes the following set to false a real
                    // change, so the list ends up stacked from the top.
                    if (!roomList.isStackFromBottom()) {
                        roomList.setStackFromBottom(true);
                    }
                    roomList.setStackFromBottom(false);
                }
                ShowSelfApp.hallRefreshPending = false;
            }
            if (roomList != null) {
                // Rebinds the list to the shared player manager; the player is then refreshed 200
                // ms later.
                refreshHelper.bindListView(roomList);
            }
            uiHandler.postDelayed(() -> {
                scheduleSync();
            }, 200);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Pages only while the list is moving and the last visible position is the last one,
        // footer included. Example: first 14, visible 7, total 21 gives 20 == 20.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && (firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
            if (hasMore && !loading) {
                requestRooms("pull_up_loading");
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // The player is refreshed only when scrolling stops, not on every scroll step.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (refreshHelper != null) {
                refreshHelper.refreshVideoPlayer();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on initViews having run, since refreshHelper is only assigned there.
        refreshHelper.onStop();
    }

    public final void requestRooms(final String refreshType) {
        if (!loading) {
            loading = true;
            // Stamped when the request is sent, so the expiry in onResume counts from the last
            // request, not from the last reply.
            lastRefreshTime = System.currentTimeMillis();
            // Footer state 0 is used for a first-page load and 1 when appending.
            if (startIndex == 0) {
                roomAdapterLoader.setState(0);
            } else {
                roomAdapterLoader.setState(1);
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ver", Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
            params.put("tag_id", tagId);
            params.put("startIndex", startIndex);
            params.put("recordNum", 20);
            params.put("refresh_type", refreshType);

            RequestTask task = new RequestTask(20009, params);
            // The host activity serves as both the context and the owner of the task; the reply
            // goes to uiHandler.
            getBaseActivity().addTask(task, getBaseActivity(), uiHandler);
        } else {
            // A pull made while busy gets no reply of its own, so its header is reset now.
            if ("dropdown_refresh".equals(refreshType)) {
                refreshLayout.resetHeader();
            }
        }
    }

    public static void handleResult(ShowRoomListFragment fragment, Object[] args) {
        fragment.handleRoomsResponse(args);
    }

    public final void handleRoomsResponse(Object... args) {
        Utils.hideLoadingDialog(null);
        // Cleared first, so a failed reply still unlocks further requests.
        loading = false;
        final int MID = ((Integer) args[0]).intValue();
        HashMap<String, Object> response = (HashMap<String, Object>) args[1];
        if (response != null) {
            int statusCode = ((Integer) response.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String) response.get(ApiConstants.messageKey);
            if (MID == 20009) {
                if (statusCode == 0) {
                    ArrayList entities = (ArrayList) response.get("entities");
                    String refreshType = (String) response.get("refresh_type");
                    reportRoomExposure(refreshType, entities);
                    // A first-page reply clears the list even when it is empty, so an empty reload
                    // empties the view.
                    if (startIndex == 0) {
                        rooms.clear();
                    }
                    if (entities != null && !entities.isEmpty()) {
                        rooms.addAll(entities);
                        // A page with fewer than 20 entries ends paging, 20 being the page size
                        // sent as recordNum; an empty or null page ends it too.
                        if (entities != null && entities.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        startIndex = startIndex + entities.size();
                    } else {
                        hasMore = false;
                    }
                    // Footer state 0 is used while more pages remain, and 2 at the end.
                    if (hasMore) {
                        roomAdapterLoader.setState(0);
                    } else {
                        roomAdapterLoader.setState(2);
                    }
                    // Positions are renumbered over the whole list after each successful reply, so
                    // each bean's stored position matches its index.
                    for (int i = 0; i < rooms.size(); i++) {
                        ((ShowRoomBean) rooms.get(i)).setPosition(i);
                    }
                    roomAdapter.setRooms(rooms);
                    roomAdapter.notifyDataSetChanged();
                    // startIndex has already been advanced by this size, and updateRefreshState
                    // relies on that to detect a first page.
                    updateRefreshState(entities != null? entities.size() : 0, refreshType);
                } else {
                    Utils.showToast(getActivity(), message);
                    // A failed reply counts as a pull refresh of size 0, so the header is reset
                    // only when startIndex is 0.
                    updateRefreshState(0, "dropdown_refresh");
                }

                if (uiHandler != null) {
                    // After any 20009 reply, success or not, the player is refreshed 1400 ms later
                    // if the handler still exists.
                    uiHandler.postDelayed(() -> scheduleSyncDelayed(), 1400);
                }
            }
        }
        // Runs for every reply, including null responses and other request ids.
        Utils.checkAppUpdate(getActivity());
    }

    public static ShowRoomListFragment newInstance(int tagId) {
        ShowRoomListFragment fragment = new ShowRoomListFragment();
        Bundle args = new Bundle();
        args.putInt("id", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    public static Handler getHandler(ShowRoomListFragment fragment) {
        return fragment.uiHandler;
    }

    private void scheduleSync() {
        refreshHelper.refreshVideoPlayer();
    }

    private void scheduleSyncDelayed() {
        refreshHelper.refreshVideoPlayer();
    }

    public void updateRefreshState(int size, final String refreshType) {
        // startIndex has already been advanced by size, so the difference is 0 only for a first
        // page. Example: a pull returning 20 rooms moves startIndex from 0 to 20, and 20 - 20 = 0
        // resets the header after 1000 ms; a later page reaching 40 gives 20 and leaves the header
        // alone.
        boolean reset = refreshType.equals("dropdown_refresh") &&
                startIndex - size == 0;
        if (reset) {
            refreshing = true;
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.resetHeader();
                }
            }, 1000);
        } else {
            refreshing = false;
        }
    }

    public final void reportRoomExposure(String refreshType, ArrayList entities) {
        JSONArray jsonArray = new JSONArray();
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i ++) {
                // The JSON array holds the room ids of this page only, in list order.
                jsonArray.put(((ShowRoomBean)entities.get(i)).getRoomid());
            }
        }
        String rooms = jsonArray.toString();
        // The refresh type selects the event; any other value reports nothing.
        if ("enter_refresh".equals(refreshType)) {
            RoomTabEvents.reportTabView(tagId, rooms);
        } else if ("dropdown_refresh".equals(refreshType)) {
            RoomTabEvents.reportTabFlipDown(tagId, rooms);
        } else if ("pull_up_loading".equals(refreshType)) {
            RoomTabEvents.reportTabFlipUp(tagId, rooms);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        visibleToUser = visible;
        // refreshLayout is null until initViews has run; in that case the load happens in
        // initViews instead.
        if (visible) {
            if (refreshLayout != null) {
                startIndex = 0;
                requestRooms("enter_refresh");
            }
            if (roomList != null) {
                refreshHelper.bindListView(roomList);
            }
            if (refreshHelper != null) {
                refreshHelper.refreshVideoPlayer();
            }

        } else {
            // Hiding the page resets the shared player.
            if (refreshHelper != null) {
                refreshHelper.resetPlayer2();
            }
        }
        super.setUserVisibleHint(visible);
    }
}
