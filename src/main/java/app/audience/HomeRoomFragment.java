/*
 * Shows the home room tab for one tag id: rooms are paged 10 at a time into HomeRoomAdapter inside
 * a SmartRefreshLayout, and poster data is replaced whenever the first page is loaded. A
 * first-page load starts when the tab becomes visible, on pull-down, and on resume after a
 * configured stay has expired; load-more fetches later pages while hasMore holds. Replies reach
 * handleResponse through handler, which updates rooms, startIndex and hasMore, reports room ids,
 * and finishes the refresh layout, on a first page after a one-second delay with a refreshed
 * toast. The shared HallPlayerManager is bound to the list and refreshed after scroll idle, resume
 * and each reply, and is reset, stopped or released when the tab hides, stops or is destroyed.
 */
package app.audience;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.eventbus.FloatButtonEvent;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.Utils;
import com.alsania.view.ActivityResultHelper;
import com.alsania.view.hall.HomeRoomListRecyclerView;

import app.AppConfig;
import app.elneza.BaseBindingFragment;
import app.elneza.LiveShowHomeFragment;
import app.home.adapter.HomeRoomAdapter;
import app.response.ApiConstants;
import app.stats.HomeEvents;
import app.stats.RoomTabEvents;
import app.util.DensityUtils;
import app.util.GiftUtils;
import app.util.SchemeRouter;
import app.util.StatusBarUtils;
import app.util.ViewUtils;

import live.room.events.BottomIconEvent;

import message.MessageEvent2;

import task.RequestTask;


import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 首页-房间 Fragment
 */
public class HomeRoomFragment extends BaseBindingFragment {
    public SmartRefreshLayout refreshLayout;
    public HomeRoomListRecyclerView roomList;
    public HomeRoomAdapter roomAdapter;
    /**
     * Offset of the next page. It is reset to 0 for first-page loads and grows by each page's
     * size.
     */
    public int startIndex = 0;
    public boolean hasMore = false;
    public BaseActivity hostActivity3;
    public HashMap contextMap;

    public boolean requesting = false;
    public ArrayList rooms = new ArrayList();
    /**
     * The toast from showRefreshedToast is kept so it can be cancelled before a new one is shown,
     * and on hide, stop and destroy.
     */
    public Toast inflateLayout;
    /**
     * Set when a request is sent and again on pause; onResume measures the elapsed stay from it.
     */
    public long lastRequestTime = 0;

    public int tagId;
    /**
     * Written only by setUserVisibleHint, and it gates requests in initViews and onResume.
     */
    public boolean userVisible;

    public HallPlayerManager roomController;
    /**
     * True when the last reply took the delayed first-page path, and it selects the longer delay
     * for the player refresh.
     */
    public boolean autoRefresh = false;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checks the field, so messages after onDestroy are dropped.
            if (handler == null)
                return;
            try {
                handleResponse(msg.what, msg.obj, msg.arg1);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };
    public ActivityResultHelper activityResultHelper;

    public static HomeRoomFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        HomeRoomFragment fragment = new HomeRoomFragment();
        args.putInt("id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated rapid taps are ignored.
            if (Utils.isRapidClick()) {
                return;
            }
            //判断登录
            if (LoginListDialogActivity.startWithEventBus(getActivity(), true)) {
                return;
            }
            // The tapped view's tag holds the poster JSON with an "action" field. A failure while
            // parsing leaves intent null, so nothing is dispatched. The contextMap from the latest
            // reply is attached only when it is non-empty.
            JSONObject data = (JSONObject) v.getTag();
            Intent intent = null;
            try {
                HomeEvents.reportPosterClick(data.optString("action"));
                intent = SchemeRouter.parseLaunchIntent(data.optString("action"), getActivity(), 1);
                if (contextMap != null && contextMap.size() > 0)
                    intent.putExtra("contextMap", contextMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) SchemeRouter.dispatchIntent(hostActivity3, intent);
        }
    };

    /**
     * The event is posted only when the parent is LiveShowHomeFragment and its pager shows the
     * first page.
     */
    private void updateBottomIcon(boolean visible) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LiveShowHomeFragment) {
            ViewPager viewPager = ((LiveShowHomeFragment) parentFragment).viewPager;
            if (viewPager != null) {
                if (viewPager.getCurrentItem() == 0) {
                    EventBus.getDefault().post(new BottomIconEvent(BottomIconEvent.BottomIconEventType.UPDATE_BOTTOM_ICON, visible));
                }
            }
        }
    }

    private void onDropdownRefresh(RefreshLayout refreshLayout) {
        startIndex = 0;
        requestRooms("dropdown_refresh");
    }

    private void onPullUpLoading(RefreshLayout refreshLayout) {
        if (hasMore)
            requestRooms("pull_up_loading");
    }


    private void onScrollIdle() {
        roomController.refreshVideoPlayer();
    }

    public final void reportRoomIds(String refreshType, ArrayList resultList) {
        JSONArray jsonArray = new JSONArray();
        if (resultList != null && resultList.size() > 0) {
            int size = resultList.size();
            for (int i = 0; i < size; ++i) {
                ShowRoomBean data = (ShowRoomBean) resultList.get(i);
                jsonArray.put(data.getRoomid());
            }
        }
        String roomIds = jsonArray.toString();
        if ("enter_refresh".equals(refreshType)) {
            RoomTabEvents.reportTabView(tagId, roomIds);
        } else if ("dropdown_refresh".equals(refreshType)) {
            RoomTabEvents.reportTabFlipDown(tagId, roomIds);
        } else if ("pull_up_loading".equals(refreshType)) {
            RoomTabEvents.reportTabFlipUp(tagId, roomIds);
        }
    }

    /**
     * While a request is running, a pull-down still closes the refresh and load-more indicators so
     * they do not keep spinning. Other refresh types are simply dropped.
     */
    public final void requestRooms(String refreshType) {
        if (requesting) {
            if ("dropdown_refresh".equals(refreshType)) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        requesting = true;
        lastRequestTime = System.currentTimeMillis();
        HashMap hashMap = new HashMap();
        hashMap.put("ver", Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
        hashMap.put("tag_id", tagId);
        hashMap.put("startIndex", startIndex);
        hashMap.put("recordNum", 10);
        hashMap.put("refresh_type", refreshType);

        // The task id 20009 is the one handleResponse matches in its switch.
        RequestTask requestTask = new RequestTask(20009, hashMap);
        getBaseActivity().addTask(requestTask, getBaseActivity(), handler);
    }

    /**
     * startIndex has already been advanced by count, so a difference of 0 marks a reply for the
     * first page. Example: the first page of 10 gives 10 - 10 = 0, which finishes after 1000 ms.
     * Page two gives 20 - 10 = 10, which finishes load-more at once.
     */
    public void onRequestComplete(int count, String refreshType, boolean needToast) {
        if ((refreshType.equals("dropdown_refresh") || refreshType.equals("enter_refresh")) && startIndex - count == 0) {
            autoRefresh = true;
            refreshLayout.postDelayed(() -> onRequestDone(refreshType, needToast), 1000);
        } else {
            autoRefresh = false;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Only a pull-down has a refresh indicator to close here.
     */
    private void onRequestDone(String refreshType, boolean needToast) {
        if (refreshType.equals("dropdown_refresh")) {
            refreshLayout.finishRefresh();
        }
        if (needToast) {
            showRefreshedToast();
        }
    }

    private void onResumeDelayed() {
        roomController.refreshVideoPlayer();
    }

    private void onRefreshDelayed() {
        roomController.refreshVideoPlayer();
    }

    public final void handleResponse(Object... results) {
        // Cleared first, so requests made while this reply is handled are not refused.
        requesting = false;
        int taskId = (int) results[0];
        HashMap<String, Object> map = (HashMap<String, Object>) results[1];
        if (map != null) {
            int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
            String message = (String) map.get(ApiConstants.messageKey);
            switch (taskId) {
                case 20009:
                    if (statusCode == 0) {
                        // Replaced on every successful reply, so it may become null.
                        this.contextMap = (HashMap) map.get("contextMap");

                        //处理海报数据
                        if (0 == startIndex) {
                            JSONArray postersArray = (JSONArray) map.get("posters");
                            if (postersArray != null) {
                                roomAdapter.setPosterJson(postersArray);
                            }
                            //处理新的海报数据
                            JSONArray postersArray2 = (JSONArray) map.get("posters2");
                            if (postersArray2 != null) {
                                int middlePosterIndex = 2;
                                if (map.get("middlePosterIndex") != null) {
                                    middlePosterIndex = (int) map.get("middlePosterIndex");
                                }
                                roomAdapter.setJsonItems(postersArray2, middlePosterIndex);
                            }
                        }
                        ArrayList resultList = (ArrayList) map.get("entities");
                        String refreshType = (String) map.get("refresh_type");
                        reportRoomIds(refreshType, resultList);
                        if (resultList != null && !resultList.isEmpty()) {
                            if (0 == startIndex) {
                                rooms.clear();
                            }
                            rooms.addAll(resultList);
                            startIndex += resultList.size();
                            // A full page of 10 means more may follow; a short page ends paging.
                            if (resultList.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        } else {
                            // A null or empty page ends paging and leaves rooms and startIndex
                            // untouched.
                            hasMore = false;
                        }
                        // Keeps the layout's load-more state in step with hasMore.
                        refreshLayout.setNoMoreData(!hasMore);
                        // Enter and pull-down replace the adapter's items with this page, while
                        // pull-up appends it. The adapter is fed the page, not the rooms list.
                        if ("enter_refresh".equalsIgnoreCase(refreshType)
                                || "dropdown_refresh".equalsIgnoreCase(refreshType)) {
                            roomAdapter.setItems(resultList);
                        } else if ("pull_up_loading".equalsIgnoreCase(refreshType)) {
                            roomAdapter.appendItems(resultList);
                        }
                        onRequestComplete(GiftUtils.sizeOf(resultList), refreshType, true);
                    } else {
                        Utils.showToast(getActivity(), message);
                        onRequestComplete(0, (String) map.get("refresh_type"), false);
                    }
                    // The player refresh waits 1400 ms after a delayed first-page finish, which
                    // itself takes 1000 ms, and 100 ms otherwise.
                    if (handler != null)
                        handler.postDelayed(() -> onRefreshDelayed(), autoRefresh ? 1400 : 100);
                    break;
            }
        }
        // Runs after every reply, including one with a null map.
        Utils.checkAppUpdate(getActivity());
    }

    /**
     * Any earlier toast is cancelled first. A new one is shown only when HomeActivity is on top,
     * this tab is user-visible and shown, and no ad or popup is pending there.
     */
    public final void showRefreshedToast() {
        if (inflateLayout != null) {
            inflateLayout.cancel();
        }
        if (!(BaseActivity.getTopActivity() instanceof HomeActivity)) {
            return;
        }
        if (!this.userVisible) {
            return;
        }
        if (!this.isVisible()) {
            return;
        }
        if (hostActivity3 instanceof HomeActivity) {
            if (((HomeActivity) hostActivity3).isAdPending()) {
                return;
            }
        }
        if (BaseActivity.getTopActivity() instanceof HomeActivity && ((HomeActivity) BaseActivity.getTopActivity()).popupPending) {
            return;
        }
        inflateLayout = new Toast(requireContext());
        int[] location = new int[2];
        findViewById2(R.id.bA).getLocationInWindow(location);
        // Places the toast 12 dp below the top of the refresh layout, with the offset measured
        // from below the status bar.
        inflateLayout.setGravity(Gravity.TOP, 0, location[1] - StatusBarUtils.getStatusBarHeight() + DensityUtils.dp2px(12));
        TextView textView = new TextView(requireContext());
        textView.setText("已刷新新的主播");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(6), DensityUtils.dp2px(16), DensityUtils.dp2px(6));
        textView.setTextColor(getResources().getColor(R.color.d));
        textView.setBackgroundResource(R.drawable.y);
        inflateLayout.setView(textView);
        // Duration 0 is Toast.LENGTH_SHORT.
        inflateLayout.setDuration(0);
        inflateLayout.show();
    }

    @Override
    public void initViews() {
        ViewUtils.fitStatusBar(findViewById2(R.id.bA));
        // The guard prevents a second registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        tagId = getArguments().getInt("id");
        hostActivity3 = (BaseActivity) getActivity();
        refreshLayout = (SmartRefreshLayout) findViewById2(R.id.bA);
        roomList = (HomeRoomListRecyclerView) findViewById2(R.id.Hy);
        roomAdapter = new HomeRoomAdapter(getActivity(), tagId);
        roomList.setAdapter(roomAdapter);
        roomList.setCallback(this::updateBottomIcon);
        refreshLayout.setOnRefreshListener(this::onDropdownRefresh);
        refreshLayout.setOnLoadMoreListener(this::onPullUpLoading);

        // A request is sent here only if the tab was already marked visible. Otherwise
        // setUserVisibleHint sends it once refreshLayout exists.
        if (userVisible) {
            startIndex = 0;
            requestRooms("enter_refresh");
        }
        roomController = HallPlayerManager.getInstance();
        roomList.setOnScrollStateIdleListener(this::onScrollIdle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            // A refresh needs the app flag set and a recorded request time. The stay counts from
            // the last pause, and the expiry in seconds is converted to milliseconds. The flag is
            // cleared whether or not the stay has expired.
            if (ShowSelfApp.flagS && lastRequestTime != 0) {
                if ((System.currentTimeMillis() - lastRequestTime) >= AppConfig.getHallStayExpireSeconds() * 1000L) {
                    startIndex = 0;
                    requestRooms("enter_refresh");
                }
                ShowSelfApp.flagS = false;
            }
            if (roomList != null) {
                roomController.bindRecyclerView(roomList);
            }
            if (handler != null)
                handler.postDelayed(() -> onResumeDelayed(), 100);
        }
    }

    @Override
    public void onPause() {
        // Marks the start of the stay checked in onResume.
        lastRequestTime = System.currentTimeMillis();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        roomController.onStop();
        if (inflateLayout != null)
            inflateLayout.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while the helper is showing.
        if (activityResultHelper != null && activityResultHelper.isShowing())
            activityResultHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetFloatMessage(FloatButtonEvent floatButtonEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(MessageEvent2 mainEvent) {

        switch (mainEvent.getAction()) {
            case "CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER":
                boolean boo = (Boolean) mainEvent.getData();

                break;
        }
    }

    @Override
    public void updateTitle() {

    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.G3, null);
    }

    @Override
    public void onDestroy() {
        // Unregistering before clearing handler stops new events and replies from reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Pending callbacks are removed and handler is nulled so handleMessage drops responses that arrive later.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        roomController.release();
        if (inflateLayout != null) {
            inflateLayout.cancel();
            inflateLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before initViews, hence the null checks. When visible, a first-page request
        // is sent once the views exist and the player is bound and refreshed. When hidden, the
        // player is reset and any toast is cancelled.
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (refreshLayout != null) {
                startIndex = 0;
                requestRooms("enter_refresh");
            }
            if (roomList != null) {
                roomController.bindRecyclerView(roomList);
            }
            if (roomController != null)
                roomController.refreshVideoPlayer();
        } else {
            if (roomController != null)
                roomController.resetPlayer2();
            if (inflateLayout != null)
                inflateLayout.cancel();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
