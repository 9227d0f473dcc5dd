/*
 * Lists a room's visitors for one tab in a paged list, loaded by HTTP GET with pull-to-refresh and
 * load-on-scroll. loadVisitors builds the URL from roomId, tabType and startIndex. handleResponse
 * then merges the page into members, sets hasMore from the server's hasNext flag and moves
 * startIndex by the rows received. Counts from each reply go to an optional listener. For reqType
 * 2 the guard block is shown or hidden. Tapping a row posts an event to open that member's
 * profile, and the guard button posts an event with the close-VIP-dialog type. initViews must run
 * before any load, since the load and its reply use the views and the tabType it sets.
 */
package app.audience;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.ShowMember;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.elneza.BaseBindingFragment;
import live.room.events.BagMoneyEvent;
import live.room.events.ProfileDialogEvent;
import app.audio.popup.VipMenuController;
import statistics.AudienceStatistics;
import stats.ClickStatsHelper;
import tracking.ClickElement;
import tracking.PageName;
import app.util.AppPrefs;
import app.util.ImageLoadListener;
import app.live.widget.MemberAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客列表
 */
public class VisitorListFragment extends BaseBindingFragment implements
        PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

    private int startIndex = 0;
    /**
     * Sent as recordnum, but hasMore comes from hasNext in the reply, not from the number of rows
     * received.
     */
    private int pageSize = 20;
    private boolean hasMore = true;

    /**
     * True from the start of loadVisitors until its callback returns; it blocks both scroll loads
     * and delayed refreshes.
     */
    private boolean loading;
    private LoadingViewHelper footerHelper;
    private View footerView;

    private int roomId;
    private int type;

    private boolean isAnchor = false;
    private int reqType;
    private View emptyView;

    /**
     * Path segment of the request URL, set in initViews from reqType; 3 also turns off the empty
     * view in handleResponse.
     */
    private int tabType = 3;
    private ListView listView;

    /**
     * Shared with the adapter, cleared only on a first page and appended in place, never
     * reassigned.
     */
    private List<ShowMember> members = new ArrayList<ShowMember>();
    private MemberAdapter adapter;
    private PullToRefreshView refreshView;

    /**
     * Last scroll state from the list; onScroll only loads while it is not idle.
     */
    private int scrollState;
    /**
     * Receives the three counts of every successful reply; it may be null.
     */
    private VipMenuController.OnResultListener countListener;
    private View guardView;
    private TextView vipButton;

    /**
     * 获取访客列表
     */
    public void loadVisitors() {
        // Guards run in order: a load in flight, no further pages, or no attached context each
        // return without a request.
        if (loading) {
            return;
        }
        if (!hasMore) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        loading = true;
        RequestParams2 requestParams = new RequestParams2();
        String url = String.format("v2/yrooms/%d/visitors/%d", roomId,tabType);

        String lookupHostUrl = HttpRequestTask.lookupValue(url,1);
        // Paging and page size are added as query parameters after the host lookup. For example,
        // startIndex 40 gives startindex=40&recordnum=20&terminal=2.
        String httpUrl = lookupHostUrl + "&startindex=" + startIndex + "&recordnum=" + pageSize + "&terminal=" + 2;
        ResponseParser responseParser = new ResponseParser(1);
        HttpRequestTask requestTask = new HttpRequestTask(httpUrl,requestParams,responseParser,requireContext());
        requestTask.sendGet(new HttpCallback(){

            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object response) {
                // loading is cleared and the header reset even for a null response or a detached
                // fragment, so a later refresh can run; in those cases paging stays as it was.
                loading = false;
                refreshView.resetHeader();
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    if (getContext()== null ) {
                        return;
                    }
                    handleResponse(jsonObject);
                }
            }
        });
    }


    /**
     * Starts a header refresh through the refresh view, and does nothing before initViews has set
     * it.
     */
    public void stopRefresh() {
        if (refreshView != null) {
            refreshView.triggerRefresh();
        }
    }

    private void handleResponse(JSONObject jsonObject) {
        int statusCode = jsonObject.optInt("statuscode");
        String message = jsonObject.optString("message");

        JSONObject data = jsonObject.optJSONObject("data");
        // An error status or missing data shows the message and leaves members, paging and footer
        // untouched.
        if (statusCode != 0 || data == null)  {
            Utils.showToast(requireContext() , message);
            return ;
        }
        try {
            // Only a first page clears members, so a refresh replaces the list while later pages
            // append to it.
            if (startIndex == 0) {
                members.clear();
            }
            List<ShowMember> toMembers = new ArrayList<ShowMember>();
            JSONArray arrayUser = data.optJSONArray("user");
            // optInt gives 0 when hasNext is missing, which ends paging below.
            int hasNext = Integer.valueOf(data.optInt("hasNext"));
            if (arrayUser != null && arrayUser.length() > 0) {
                int len = arrayUser.length();
                for (int i = 0 ; i < len ;i++) {
                    ShowMember member =  ShowMember.json2Bean(arrayUser.getJSONObject(i));
                    toMembers.add(member);
                }
            }
            if (reqType == 2) {
                showGuardInfo(data);
            }

           int lockesCount =  data.optInt("vnum_plus_guest");
           int onlineCount = data.optInt("guest");
           int onVoizCount = data.optInt("admin_num");
           int beMeonVoiseCount = data.optInt("wand_num");
           if (countListener != null) {
               // Passed as total, then wand_num, then admin_num; a missing field counts as 0.
               countListener.onResult(lockesCount , beMeonVoiseCount , onVoizCount);
           }

            members.addAll(toMembers);
            if (hasNext < 1) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            // Checked before startIndex moves on, so only the uids of a first page are cached.
            if (startIndex == 0) {
                cacheMembers(members);
            }
            //获取到的实际的line
            startIndex +=  toMembers.size();
            adapter.notifyDataSetChanged();
            // With no members the empty view replaces the footer, except on tab 3, which keeps the
            // footer shown for an empty list.
            if ((members.size() == 0) && tabType != 3) {
                emptyView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                // Footer state 0 while more pages may follow, 2 after the last page.
                if (hasMore) {
                    footerHelper.setState(0);
                } else {
                    footerHelper.setState(2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCountListener(VipMenuController.OnResultListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Saves the uids of the given members, in list order, as a JSON array string for this room; an
     * empty or null list saves an empty array.
     */
    private void cacheMembers(List<ShowMember> showMembers) {
        JSONArray array = new JSONArray();
        if (showMembers != null) {
            int len = showMembers.size();
            if (len > 0) {
                for (int i = 0 ; i < len ; i++) {
                    array.put(showMembers.get(i).getUid());
                }
            }
        }
        ClickStatsHelper.saveVisitorUids(roomId,array.toString());
    }


    /**
     * 显示守护信息
     */
    private void showGuardInfo(JSONObject data) {
        JSONObject roomUserGuard = data.optJSONObject("roomUserGuard");
        // Outside TelraFenActivity the guard views are left untouched.
        if( (requireActivity() instanceof TelraFenActivity) ){
            // The block is shown only to a non-anchor viewer whose reply has roomUserGuard while
            // the activity is not paused; otherwise it is hidden.
            if (!isAnchor && (roomUserGuard != null) && ( (TelraFenActivity)requireActivity()).paused ==false) {
                findViewById2(R.id.ll_guard_title).setVisibility(View.VISIBLE);
                findViewById2(R.id.v_guard_divider).setVisibility(View.VISIBLE);
                guardView.setVisibility(View.VISIBLE);
                if (getContext() == null ) {
                    return ;
                }
                // Each avatar image view is passed both as target and to its own load listener.
                ImageLoader.getInstance(requireContext()).displayImage(roomUserGuard.optString("userAvatar"),
                        (ImageView) guardView.findViewById(R.id.iv_guard_user_avatar),
                        new ImageLoadListener((ImageView)guardView.findViewById(R.id.iv_guard_user_avatar)));
                ImageLoader.getInstance(requireContext()).displayImage(roomUserGuard.optString("anchorAvatar"),
                        (ImageView) guardView.findViewById(R.id.iv_guard_anchor_avatar)
                        ,new ImageLoadListener((ImageView)guardView.findViewById(R.id.iv_guard_anchor_avatar))
                );
                vipButton.setText(roomUserGuard.optString("desc"));
            } else {
                findViewById2(R.id.ll_guard_title).setVisibility(View.GONE);
                findViewById2(R.id.v_guard_divider).setVisibility(View.GONE);
                guardView.setVisibility(View.GONE);
            }
        }
    }




    /**
     * Argument keys must match those read in initViews; reqType falls back to 0 there when it is
     * absent.
     */
    public static VisitorListFragment newInstance(int roomId, int reqType , boolean isAnchor , int type) {
        VisitorListFragment fragment = new VisitorListFragment();
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putInt("reqType", reqType);
        args.putInt("type", type);
        args.putBoolean("anchor" , isAnchor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_visitor_list, null);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // After a 1000 ms delay, paging is reset before loading so the first page replaces the
        // list. If a load is still running, the refresh is dropped and paging is left as it is.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loading) {
                    return;
                }
                startIndex = 0;
                hasMore = true;
                loadVisitors();
            }
        }, 1000);
    }

    @Override
    public void initViews() {
        roomId = getArguments().getInt("roomId");
        type = getArguments().getInt("type");
        isAnchor = getArguments().getBoolean("anchor");
        reqType = getArguments().getInt("reqType", 0);
        // reqType 0 maps to tab 3 and 1 to tab 4; any other value is taken modulo 3, so 2 gives 2,
        // 3 gives 0 and 5 gives 2.
        if (reqType == 0) {
            tabType = 3;
        } else if (reqType == 1) {
            tabType = 4;
        } else {
            tabType = (reqType % 3);
        }
        // In a paused TelraFenActivity, reqType 2 uses tab 0 instead of 2.
        if (((getActivity() instanceof TelraFenActivity) && ((TelraFenActivity) getActivity()).paused)) {
            if (reqType == 2) {
                tabType = 0;
            }
        }
        guardView = findViewById2(R.id.rl_guard_info);
        emptyView = findViewById2(R.id.ll_visitor_empty);
        refreshView = (PullToRefreshView) findViewById2(R.id.refresh_visitor);
        refreshView.setRefreshAnim("lottie/refresh.json");
        vipButton = (TextView) findViewById2(R.id.tv_guard_button);
        listView = (ListView) findViewById2(R.id.lv_visitor);
        footerHelper = new LoadingViewHelper(getActivity());
        footerView = footerHelper.createView();
        listView.addFooterView(footerView);
        // The adapter is built on members itself, so changes made by handleResponse show after
        // notifyDataSetChanged.
        adapter = new MemberAdapter(requireContext(), members,reqType);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        vipButton.setOnClickListener(this);
        // The first page is requested directly here, not through the refresh view, once list,
        // footer and adapter exist.
        loadVisitors();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position members.size(), so this check keeps footer taps
                // from reading past the list.
                if (position >= members.size()) {
                    return;
                }
                // The profile event gets source 2 when type is 0, 1 otherwise, along with the
                // current tab.
                EventBus.getDefault().post(new ProfileDialogEvent(ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG , new ProfileDialogEvent.Params(members.get(position).getUid()) ,  type == 0 ? 2 : 1, tabType));
                AudienceStatistics.onVisitorClick(AppPrefs.loadCurrentUser(requireContext()).getUserId(), roomId , type , tabType);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState != 0) {
                    // A load is tried whenever the last row, the footer included, is visible
                    // during a scroll; loadVisitors itself drops it if a load is running or paging
                    // has ended.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        loadVisitors();
                    }
                }
            }
        });
    }

    @Override
    public void updateTitle() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_guard_button) {
            // Posts the close-VIP-dialog event with the value "1", then logs the click with the
            // current user, room and type.
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.CLOSE_VIP_DIALOG , "1"));
            AudienceStatistics.onElementClick(AppPrefs.loadCurrentUser(requireContext()).getUserId(),roomId ,type, PageName.WardPage, ClickElement.WardButton);
            return;
        }
    }
}
