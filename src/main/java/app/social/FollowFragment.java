/*
 * Shows the users a given user follows, with pull-to-refresh, scroll paging and follow toggling on
 * each row. A row whose count is 1 opens that user's room; any other row opens the profile.
 * Requests are queued on the host activity with the fragment's Handler, and handleResult
 * dispatches each reply by request code, sharing loading, startIndex and hasMore with the request
 * methods. When the signed-in user's own list comes back empty, a room list is fetched and the
 * ListView is switched to the room adapter under a header, and a later first page with rows
 * switches it back. FollowEvent posts of type FOLLOW_LIST either toggle a row or, without params,
 * force a reload.
 */
package app.social;

import stats.ClickStatsHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.FollowListAdapter;
import app.adapter2.RoomThemeAdapter2;
import app.elneza.BaseBindingFragment;
import app.event.EventBuilder;
import app.event.Tracker;
import app.response.ApiConstants;
import app.util.AppPrefs;
import live.room.events.FollowEvent;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener {
    private View headerView;
    private View footerView;
    private LoadingViewHelper footerHelper;
    private PullToRefreshView refreshView;
    private RoomThemeAdapter2 roomAdapter;
    private ListView listView;
    private FollowListAdapter adapter;
    private List follows = new ArrayList();
    /**
     * Holds the rooms shown in place of an empty own follow list; only a non-empty 200077 reply
     * clears and refills it.
     */
    private ArrayList rooms = new ArrayList();
    private int startIndex = 0;
    private int pageSize = 20;
    private boolean hasMore = true;
    private boolean loading = false;
    private BaseActivity activity;
    private int userId;
    private boolean hideTitle;
    /**
     * Last scroll state; idle callbacks are ignored so that only user scrolling pages.
     */
    private int scrollState;

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_friend_list, null);
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // The arguments must come from newInstance; a missing "hideTitle" leaves the title shown.
        userId = bundle.getInt("fuid");
        hideTitle = bundle.getBoolean("hideTitle", false);
        if (hideTitle) {
            findViewById2(R.id.title_layout).setVisibility(View.GONE);
        }
        refreshView = (PullToRefreshView) findViewById2(R.id.refresh_view);
        refreshView.setRefreshAnim("lottie/refresh.json");
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById2(R.id.list_view);
        // Must run after listView is found and before setAdapter, since it adds the header and
        // footer to the list.
        initHeaderFooter();
        roomAdapter = new RoomThemeAdapter2(getActivity(), 0);
        // isSelf is kept so that onResume can follow a change of signed-in user.
        if (AppPrefs.loadCurrentUser(activity).getUserId() == userId) {
            isSelf = true;
            adapter = new FollowListAdapter(true, activity, follows, 4);
        } else {
            isSelf = false;
            adapter = new FollowListAdapter(false, activity, follows, 4);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 如果点击的是header或者footer ， 点击事件不做点击跳转
                if (position == 0 || position > follows.size()) {
                    return;
                }
                UserProfile profile = (UserProfile) follows.get(position - 1);
                // A count of 1 records a room-enter stat and enters the room, with the source code
                // picked by whether the title is hidden; other rows open the profile.
                if (profile.getCount() == 1) {
                    ClickStatsHelper.recordRoomEnter(profile.getRoomId(), PageName.RecordRoomList);
                    RoomEnterHelper.EnterSource enterSource;
                    if (hideTitle) {
                        enterSource = RoomEnterHelper.EnterSource.HOME_FOLLOW_TAB;
                    } else {
                        enterSource = RoomEnterHelper.EnterSource.CARD_PAGE_FOLLOW_ENTRY;
                    }
                    RoomEnterHelper.enterRoomWithRoute(
                            requireActivity(),
                            profile.getRoomId(),
                            enterSource.getCode()
                    );
                } else {
                    Intent intent = new Intent(requireActivity(), PersonInfoActivity.class);
                    intent.putExtra("uid", Integer.valueOf(profile.getUid()));
                    startActivity(intent);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                FollowFragment.this.scrollState = state;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑动到底部时加载下一页
                if (scrollState == SCROLL_STATE_IDLE)
                    return;
                if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    // Paging passes "enter_refresh", for which finishRefresh leaves the pull
                    // header alone.
                    requestFollows("enter_refresh");
                }
            }
        });
    }

    @Override
    public void updateTitle() {

    }

    /**
     * Each view is wrapped in a vertical container, and the list holds the container, so setting
     * the inner view to GONE collapses it while list positions stay the same. The click handler's
     * header offset of one relies on this. Both views start hidden, and handleResult decides which
     * one shows.
     */
    private void initHeaderFooter() {
        LinearLayout headerContainer = new LinearLayout(requireContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        headerView = inflater.inflate(R.layout.follow_empty_header, null);
        headerContainer.addView(headerView);

        headerView.setVisibility(View.GONE);
        //添加新FooterView
        LinearLayout footerContainer = new LinearLayout(requireContext());
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerHelper = new LoadingViewHelper(activity);
        footerView = footerHelper.createView();
        footerContainer.addView(footerView);
        listView.addHeaderView(headerContainer);
        listView.addFooterView(footerContainer);
        footerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Same dispatch as the fans screen: what 1 is a plain redraw, and any other what is a request
     * code with the result map in obj. A null field means the fragment was destroyed, and the
     * message is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            int what = msg.what;
            if (what != 1) {//1不需要网络解析直接刷新
                Object params[] = {what, msg.obj, msg.arg1};
                FollowFragment.this.handleResult(params);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Lets handleMessage discard replies that arrive after destroy.
        handler = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent event) {
        switch (event.getType()) {
            case FOLLOW_LIST:
                Object[] params = event.getParams();
                if (params != null) {
                    int type = (Integer) params[0];
                    int fuid = (Integer) params[1];
                    int position = (Integer) params[2];
                    onFollowChanged(type, fuid, position);
                } else {
                    startIndex = 0;
                    hasMore = true;
                    loading = false;
                    requestFollows("enter_refresh");
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request still in flight is left to finish, and the resume reload is skipped.
        if (!loading) {
            startIndex = 0;
            hasMore = true;
        }
        // For the signed-in user's own list, userId is read again so the list follows a change of
        // account.
        if (isSelf) {
            int selfId = AppPrefs.loadCurrentUser(activity).getUserId();
            if (userId != selfId) {
                userId = AppPrefs.loadCurrentUser(activity).getUserId();
            }
        }
        requestFollows("enter_refresh");
    }

    /**
     * Sends request 10118 with fuid and type. The stored position picks the row whose
     * danceRelation a successful reply sets to 1. Nothing is sent while loading is set.
     */
    public void requestDanceRelation(int type, int fuid, int position) {
        this.position = position;
        if (loading) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fuid", fuid);
        params.put("type", type);
        RequestTask task = new RequestTask(10118, params);
        activity.addTask(task, activity, handler);
    }

    /**
     * 关注或取消关注
     *
     * @param type     1：关注，其他：取消关注
     * @param fuid     目标用户id
     * @param position 点击的位置
     */
    public void onFollowChanged(int type, int fuid, int position) {
        this.position = position;
        if (loading) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fuid", fuid);
        params.put("type", type);
        RequestTask task = new RequestTask(10052, params);
        activity.addTask(task, activity.getApplicationContext(), handler);
        Tracker.track(EventBuilder.create().withCategory(Section.Following).withPage(PageName.Home).withAction
                (type == 1 ?
                        ClickElement.FollowRoom : ClickElement.UnFollowRoom)
                .withType(EventAction.Click).putParam("roomId", ((UserProfile)
                        follows.get(position)).getRoomId()).build());
    }

    /**
     * Sends the next page only when more remain and nothing is pending; the footer shows 0 for a
     * first page and 1 for a later one. refreshType goes out as "refresh_type", and handleResult
     * reads that key back from the result map.
     */
    private void requestFollows(String refreshType) {
        if (hasMore && !loading) {
            loading = true;
            if (startIndex == 0) {
                footerHelper.setState(0);
            } else {
                footerHelper.setState(1);
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("fuid", userId);
            params.put("type", 1);
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            params.put("refresh_type", refreshType);
            RequestTask task = new RequestTask(10015, params);
            activity.addTask(task, activity, handler);
        }
        // Whenever a request is in flight, new or earlier, a pull-down refresh gets its header
        // reset one second later, whenever the reply arrives.
        if (loading)
            finishRefresh(refreshType);
    }

    private  int position;
    private boolean isSelf;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (loading) {
            refreshView.resetHeader();
            return;
        }
        startIndex = 0;
        hasMore = true;
        requestFollows("dropdown_refresh");
    }

    /**
     * Sets loading itself. It is reached from handleResult after loading was cleared, so its check
     * passes there. The app's version name is the only parameter.
     */
    private void requestRoomList() {
        if (loading) {
            return;
        }
        loading = true;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ver", Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
        RequestTask task = new RequestTask(200077, params);
        getBaseActivity().addTask(task, getBaseActivity(), handler);
    }

    /**
     * Only "dropdown_refresh" resets the header, after a 1000 ms delay; any other type leaves the
     * header as it is.
     */
    public void finishRefresh(String refreshType) {
        if (refreshType.equals("dropdown_refresh")) {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.resetHeader();
                }
            }, 1000);
        }
    }

    /**
     * Clears loading for every reply. A null result returns before any view changes, so the footer
     * keeps its last state.
     */
    private void handleResult(Object... params) {
        loading = false;
        LoadingDialogHelper.dismiss(activity);
        final int what = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result == null) {
            return;
        }
        int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
        String message = (String) result.get(ApiConstants.messageKey);
        UserProfile userProfile;
        switch (what) {
            // Here, status 0 is success. The list switches to the room adapter only for a
            // non-empty list, and the footer is set to state 2 either way.
            case 200077: {
                if (statusCode == 0) {
                    ArrayList tempRooms = (ArrayList) result.get("rooms");
                    if (tempRooms != null && tempRooms.size() > 0) {
                        rooms.clear();
                        rooms.addAll(tempRooms);
                        roomAdapter.setRooms(rooms);
                        listView.setAdapter(roomAdapter);
                    }
                    footerHelper.setState(2);
                    roomAdapter.notifyDataSetChanged();
                } else {
                    Utils.showToastDefault(message);
                }
            }
            break;
            case 10015:
                if (statusCode == ApiConstants.resultSuccess) {
                    if (startIndex == 0) {
                        follows.clear();
                    }
                    String refreshType = (String) result.get("refresh_type");
                    List followsList = (List) result.get("friends");
                    int newIndex;
                    // A missing "hasNext" counts as 0, so that page ends the list and startIndex
                    // advances by its size.
                    if (result.containsKey("hasNext")) {
                        newIndex = (Integer) result.get("hasNext");
                    } else {
                        newIndex = 0;
                    }

                    if (followsList != null) {
                        follows.addAll(followsList);
                        if (newIndex < 1) {
                            footerHelper.setState(2);
                            hasMore = false;
                        } else {
                            footerHelper.setState(0);
                            hasMore = true;
                        }
                        if (newIndex != 0)
                            startIndex = newIndex;
                        else
                            startIndex += followsList.size();
                    } else {
                        footerHelper.setState(2);
                        hasMore = false;
                    }
                    // The three indicator views are hidden first, and the code below shows at most
                    // one of them.
                    findViewById2(R.id.empty_view).setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    // startIndex stays 0 when no rows have been loaded. For the signed-in user's
                    // own list this starts the room request and shows the header; for anyone
                    // else's list, the empty view shows.
                    if (startIndex == 0) {
                        if (AppPrefs.loadCurrentUser(activity).getUserId() == userId) {
                            requestRoomList(); //跟随者列表为空 -- 房主列表
                            headerView.setVisibility(View.VISIBLE);
                        } else {
                            findViewById2(R.id.empty_view).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // startIndex minus this page's size is 0 for a first page with rows, which
                        // reattaches the follow adapter in case the room adapter had replaced it;
                        // later pages just redraw. Example: a first page of 20 with hasNext 20
                        // gives 20 - 20 = 0, and a second page of 20 with hasNext 40 gives 40 - 20
                        // = 20.
                        if (startIndex - (followsList != null ? followsList.size() : 0) == 0) {
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        footerView.setVisibility(View.VISIBLE);
                    }
                    finishRefresh(refreshType);
                } else {
                    finishRefresh("enter_refresh");
                    Utils.showToast(activity, message);
                }
                if (refreshView.isActivated()) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 10052:
                // Status -770 counts as success. After a bound check on position, relations 0 and
                // 2 swap and 1 and 3 swap; any other value is left unchanged.
                if (statusCode == ApiConstants.resultSuccess || statusCode == -770) {
                    if (follows.size() <= position)
                        return;
                    userProfile = (UserProfile) follows.get(position);
                    if (userProfile.getRelation() == 0) {
                        userProfile.setRelation(2);
                    } else if (userProfile.getRelation() == 1) {
                        userProfile.setRelation(3);
                    } else if (userProfile.getRelation() == 2) {
                        userProfile.setRelation(0);
                    } else if (userProfile.getRelation() == 3) {
                        userProfile.setRelation(1);
                    }

                    adapter.notifyDataSetChanged();
                }
                Utils.showToast(activity, message);
                break;
            // The message is shown first; on success, only the row's danceRelation is set to 1.
            case 10118:
                Utils.showToast(activity, message);
                if (statusCode == ApiConstants.resultSuccess) {
                    userProfile = (UserProfile) follows.get(position);
                    userProfile.setDanceRelation(1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Sets the "fuid" and "hideTitle" keys that initViews reads.
     */
    public static FollowFragment newInstance(int fuid, boolean hideTitle) {
        FollowFragment fragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", fuid);
        bundle.putBoolean("hideTitle", hideTitle);
        fragment.setArguments(bundle);
        return fragment;
    }
}
