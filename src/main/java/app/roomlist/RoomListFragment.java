/*
 * Shows a paged list of rooms for tag 2, with pull-down refresh and paging when the user scrolls
 * to the bottom. A header pull or a scroll to the end calls loadRooms, which queues a request on
 * the base activity. The reply comes back to handler as a Message, which passes it to
 * handleResult. handleResult either replaces or extends rooms, moves startIndex forward, sets
 * hasMore and the footer state, and hands the list to the adapter. The shared loading flag makes
 * loadRooms return early until that reply has been handled, and each successful reply also passes
 * through reportExposure.
 */
package app.roomlist;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshAnchorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import app.adapter2.RoomThemeAdapter2;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.stats.RoomTabEvents;
import task.RequestTask;
import app.util.StatusBarUtils;

public class RoomListFragment extends BaseBindingFragment implements PullToRefreshAnchorView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    public PullToRefreshAnchorView refreshView;
    public ListView listView;
    public RoomThemeAdapter2 adapter;
    /**
     * Holds the last value from onScrollStateChanged. onScroll ignores callbacks while this is
     * idle, so paging starts only from a user scroll or fling.
     */
    public int scrollState;
    public View footerView;
    public LoadingViewHelper footer;
    /**
     * Sent as startIndex. Zero means the next successful reply replaces rooms instead of appending
     * to it. After each non-empty page it grows by the page size, e.g. 0, then 20, then 40.
     */
    public int startIndex = 0;
    public boolean hasMore = true;
    public boolean loading = false;
    /**
     * Holds the rooms from every page loaded so far, and is handed to the adapter after each
     * reply.
     */
    public ArrayList rooms = new ArrayList();
    public View loadingView;

    public RoomListFragment() {
    }

    public static RoomListFragment newInstance() {
        return new RoomListFragment();
    }

    /**
     * msg.what carries the command id and msg.obj the response map. The null check drops replies
     * that arrive after onDestroy has cleared this field, and caught exceptions are only printed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (handler == null)
                return;
            try {
                handleResult(new Object[]{msg.what, msg.obj, msg.arg1});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks for 20 records starting at startIndex. refreshType is sent as refresh_type, and
     * handleResult reads refresh_type back from the reply map to pick the exposure event.
     */
    public final void loadRooms(String refreshType) {
        if(loading){
            return;
        }
        // Set before the request is queued, so repeated scroll callbacks are dropped until
        // handleResult clears it.
        loading=true;
        // The footer gets state 0 for a first page and state 1 when appending.
        if (startIndex == 0) {
            footer.setState(0);
        } else {
            footer.setState(1);
        }
        Map<String, Object> args = new HashMap<>();
        PackageInfo info = Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext());
        args.put("ver", info.versionName);
        args.put("tag_id", 2);
        args.put("startIndex", startIndex);
        args.put("recordNum", 20);
        args.put("refresh_type", refreshType);
        // Command 20009 is the only case that handleResult's switch handles.
        RequestTask getRecommentInfoTask = new RequestTask(20009, (HashMap<String, Object>) args);
        getBaseActivity().addTask(getRecommentInfoTask, getBaseActivity(), handler);
    }

    /**
     * msgResult holds the command id, the response map and arg1, in the order handler packs them.
     * The loading flag and the header refresh are reset before the map is checked, so even a null
     * map allows the next request.
     */
    public final void handleResult(Object... msgResult) {
        Utils.hideLoadingDialog(null);
        refreshView.refreshComplete();
        loading=false;
        int cmd = ((Integer) msgResult[0]).intValue();
        Map<String, Object> data = (Map<String, Object>) msgResult[1];
        if (data != null) {
            int statusCode = (Integer) data.get(ApiConstants.statusCodeKey);
            String message = (String) data.get(ApiConstants.messageKey);
            switch (cmd) {
                case 20009: {
                    if (statusCode == 0) {
                        ArrayList tmOddsList = (ArrayList) data.get("entities");
                        String refresh_type = (String) data.get("refresh_type");
                        reportExposure(refresh_type, tmOddsList);
                        // startIndex is still the offset that was requested at this point, because
                        // it is advanced only below. A value of 0 therefore means this reply
                        // refreshes the list.
                        if (startIndex == 0) {
                            rooms.clear();
                        }
                        if (tmOddsList != null && !tmOddsList.isEmpty()) {
                            rooms.addAll(tmOddsList);
                            // A page shorter than the 20 requested marks the end. For example, 13
                            // items at startIndex 40 set hasMore to false and startIndex to 53.
                            if (tmOddsList.size() < 20) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex = startIndex + tmOddsList.size();
                        } else {
                            hasMore = false;
                        }
                        // Footer state 0 is used when the list is empty or more pages remain, and
                        // state 2 once the end is reached.
                        if (rooms == null || rooms.size() == 0) {
                            footer.setState(0);
                        } else if (hasMore)
                            footer.setState(0);
                        else {
                            footer.setState(2);
                        }
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                    // The adapter is attached here on the first result, not in initViews.
                    if (listView.getAdapter() == null) {
                        listView.setAdapter(adapter);
                    }
                    // Runs after a failed status as well, so the adapter keeps showing the rooms
                    // it already had.
                    adapter.setRooms(rooms);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Runs for every reply, including one with a null map.
        Utils.checkAppUpdate(getActivity());
    }

    public void updateBackground() {
        if (loadingView != null) {
            StatusBarUtils.enterImmersiveWithColor(getActivity(), loadingView, R.color.d,true);
        }
    }

    /**
     * While a request is in flight, the pull is just closed. Otherwise paging restarts at 0.
     * Before the first result has attached the adapter the load is tagged enter_refresh, and later
     * pulls are tagged dropdown_refresh.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshAnchorView view) {
        if (loading) {
            refreshView.refreshComplete();
            return;
        }
        startIndex = 0;
        loadRooms(listView.getAdapter() == null ? "enter_refresh" : "dropdown_refresh");
    }

    @Override
    public void onDestroy() {
        // Clearing the field makes handleMessage ignore replies that arrive after destruction.
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // True when the last visible position is the last item. For example, first 15 plus 6
        // visible minus 1 gives 20, which equals a total of 21 minus 1. The footer view is counted
        // in the total.
        if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            if (hasMore) {
                if (!loading) {
                    loadRooms("pull_up_loading");
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * Sizes the top view to the status bar height, then wires the list, its footer and the scroll
     * and refresh listeners. The adapter is created here but attached only in handleResult. The
     * footer exists before startHeaderRefresh is called, and loadRooms needs it.
     */
    @Override
    public void initViews() {
        loadingView = findViewById2(R.id.oX);
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams(-1, StatusBarUtils.getStatusBarHeight()));
        StatusBarUtils.enterImmersiveWithColor(getActivity(), loadingView, R.color.d,true);
        refreshView = (PullToRefreshAnchorView) findViewById2(R.id.ps);
        refreshView.setHeaderBgColor(getResources().getColor(R.color.z));
        listView = (ListView) findViewById2(R.id.Bp);
        footer = new LoadingViewHelper(getActivity());
        footerView = footer.createView();
        adapter = new RoomThemeAdapter2(getActivity(), 2);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.startHeaderRefresh();
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.i4, null);
    }

    @Override
    public void updateTitle() {

    }

    /**
     * 曝光上报
     * @param refresh_type 刷新类型 enter_refresh、dropdown_refresh、pull_up_loading
     * @param tmOddsList 更新数据
     */
    public final void reportExposure(String refresh_type, ArrayList tmOddsList) {
        JSONArray jsonArray=new JSONArray();
        if(tmOddsList!=null&&tmOddsList.size()>0){//有效数据
            for(int i=0;i<tmOddsList.size();i++){
                ShowRoomBean showRoomBean = (ShowRoomBean) tmOddsList.get(i);
                jsonArray.put(showRoomBean.getRoomid());
            }
        }
        String ids=jsonArray.toString();
        if ("enter_refresh".equals(refresh_type)) {
            RoomTabEvents.reportTabView(2,ids);
        } else if ("dropdown_refresh".equals(refresh_type)) {//下拉刷新
            RoomTabEvents.reportTabFlipDown(2,ids);
        } else if ("pull_up_loading".equals(refresh_type)) {//上拉加载更多
            RoomTabEvents.reportTabFlipUp(2,ids);
        }
    }
}
