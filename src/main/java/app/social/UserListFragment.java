/*
 * Lists nearby users page by page and lets the user filter them by type from a bottom menu.
 * Pulling down or choosing a filter resets paging and calls requestUsers, which sends the filter,
 * offset, page size and stored coordinates through the activity. The reply comes back on handler
 * into onResult, which appends the page, advances offset and sets hasMore. updateListState then
 * redraws the header, footer and list. Scrolling to the end asks for the next page. loading keeps
 * a single request in flight, and pendingRefresh makes a refresh during a load start again from
 * the first page.
 */
package app.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrivan.live.R;
import com.alsania.ui.StorActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.DialogBuilder;

import app.adapter2.NearbyGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppPrefs;
import app.util.ChatConfig;
import task.RequestTask;
import app.response.ApiConstants;

/**
 * 附近的人列表 Fragment
 * <p>
 * 实现下拉刷新、上拉加载更多、按类型筛选等功能
 */
public class UserListFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    /**
     * Created in the instance initializer, so it already exists when onCreateView posts to it.
     * onDestroy sets it to null.
     */
    public Handler handler;
    public BaseActivity activity;
    public Context appContext;
    /**
     * This is the adapter's backing list, so it is cleared and filled in place rather than
     * replaced. onDestroy sets it to null.
     */
    public List users = new ArrayList();
    public PullToRefreshView refreshView;
    public ListView listView;
    public Button menuButton;
    /**
     * 是否还有更多数据可加载
     */
    public boolean hasMore = true;

    public NearbyGridAdapter adapter;
    public int filterType = 3;// 1: male 2: on the way 3: female
    /**
     * Start index of the next page, equal to the number of users received since the last reset.
     */
    public int offset = 0;
    /**
     * A reply shorter than this many rows ends paging.
     */
    public int pageSize = 40;
    /**
     * True from sending a request until onResult runs, and blocks any second request in that time.
     */
    public boolean loading = false;
    /**
     * Set when a refresh happens while a request is in flight. The late reply is then dropped and
     * a first-page request is sent instead.
     */
    private boolean pendingRefresh = false;

    // 列表底部"加载中"
    public LoadingViewHelper footer;
    public View footerView;
    /**
     * Copied from ChatConfig once in onCreate, so later changes there do not reach requests.
     */
    public double longitude;
    public double latitude;
    /**
     * Last value from onScrollStateChanged. onScroll uses it so that more rows load only while the
     * list is moving.
     */
    public int scrollState;

    /**
     * Offers to open StorActivity; updateListState decides when it is shown.
     */
    public final void showGoToStorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.show_stor, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(appContext.getApplicationContext(), StorActivity.class);
                UserListFragment.this.startActivity(intent);
            }
        });
        builder.setMessage(R.string.show_room_filter_truth);
        builder.show();
    }

    /**
     * Paging is reset before the request. If a load is already running, requestUsers returns at
     * once because loading is set. pendingRefresh then makes onResult throw that reply away and
     * ask again from offset 0.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        offset = 0;
        hasMore = true;
        footer.setState(0);
        pendingRefresh = loading;
        requestUsers();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        DialogBuilder dialog = null;
        // Filter buttons carry their menu dialog as a tag so that this shared handler can close
        // it. The toolbar button carries none.
        if (null != v.getTag() && v.getTag() instanceof DialogBuilder) {
            dialog = (DialogBuilder) v.getTag();
        }
        switch (v.getId()) {
            case R.id.spinner_filter:
                showFilterMenu();
                break;
            // Each filter sets filterType and empties the list at once, so old rows do not show
            // under the new label. It then renames the menu button and asks the refresh view to
            // refresh.
            case R.id.show_room_filter_onway:
                filterType = 2;
                users.clear();
                adapter.notifyDataSetChanged();
                menuButton.setText(R.string.show_room_filter_onway);
                if (null != dialog) {
                    dialog.dismissDialog();
                }
                refreshView.triggerRefresh();
                break;
            case R.id.show_room_filter_male:
                filterType = 1;
                users.clear();
                adapter.notifyDataSetChanged();
                menuButton.setText(R.string.show_room_filter_male);
                if (null != dialog) {
                    dialog.dismissDialog();
                }
                refreshView.triggerRefresh();
                break;
            case R.id.show_room_filter_female:
                filterType = 3;
                users.clear();
                adapter.notifyDataSetChanged();
                menuButton.setText(R.string.show_room_filter_female);
                if (null != dialog) {
                    dialog.dismissDialog();
                }
                refreshView.triggerRefresh();
                break;
            case R.id.button_cancle:
                if (null != dialog) {
                    dialog.dismissDialog();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, because requests go through its addTask.
        activity = (BaseActivity) getActivity();
        appContext = activity.getApplicationContext();
        longitude = ChatConfig.longitude;
        latitude = ChatConfig.latitude;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_list, null, false);
        listView = rootView.findViewById(R.id.showroom_list_view);
        refreshView = rootView.findViewById(R.id.showroom_list_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);

        adapter = new NearbyGridAdapter(activity, users);

        footer = new LoadingViewHelper(activity);
        footerView = footer.createView();
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // More rows load only while scrolling and only when the last row, footer included,
                // is visible. For example, first 35, 6 visible and 41 total gives 40 == 40. The
                // footer switches to state 1 even when requestUsers returns early.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || firstVisibleItem + visibleItemCount - 1 != totalItemCount - 1) {
                    return;
                }
                if (hasMore) {
                    requestUsers();
                    footer.setState(1);
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollStat) {
                scrollState = scrollStat;
            }
        });

        // The filter button belongs to the activity layout, not this fragment's view, so it is
        // shown here and again in onResume.
        menuButton = activity.findViewById(R.id.spinner_filter);
        menuButton.setText(R.string.show_room_filter_female);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this);

        // 无定位信息时提示，否则延迟触发刷新
        if (ChatConfig.latitude == 0 && ChatConfig.longitude == 0) {
            showNoLocationDialog();
        } else {
            // This is posted through handler, so removeCallbacksAndMessages in onDestroy cancels
            // it if the fragment goes away within the 200 ms.
            handler.postDelayed(new Runnable() {
                public void run() {
                    refreshView.triggerRefresh();
                }
            }, 200);
        }

        return rootView;
    }

    // 初始化成员变量
    {
        // Handler() with no Looper binds to the thread that creates the fragment. Messages are
        // unpacked as what, obj and arg1, so onResult finds the reply map at index 1. The null
        // check skips any message handled after onDestroy has cleared the field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (handler == null)
                    return;
                onResult(msg.what, msg.obj, msg.arg1);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Pending messages and the delayed refresh are removed before the field is nulled.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (users != null) {
            users.clear();
            users = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        menuButton.setVisibility(View.VISIBLE);
    }

    public void showFilterMenu() {
        DialogBuilder dialog = new DialogBuilder();
        View menu = LayoutInflater.from(appContext).inflate(R.layout.popup_user_list_filter,
                null);
        Button buttonOnWay = menu.findViewById(R.id.show_room_filter_onway);
        Button buttonMale = menu.findViewById(R.id.show_room_filter_male);
        Button buttonFemale = menu.findViewById(R.id.show_room_filter_female);
        Button buttonCancel = menu.findViewById(R.id.button_cancle);

        // The tags are set after the menu is shown. All four buttons share onClick, which tells
        // them apart by id.
        dialog.setCanceledOnTouchOutside(true);
        dialog.showSimpleDialog(activity, menu, 1.0f, Gravity.BOTTOM);

        buttonOnWay.setTag(dialog);
        buttonMale.setTag(dialog);
        buttonFemale.setTag(dialog);
        buttonCancel.setTag(dialog);

        buttonOnWay.setOnClickListener(this);
        buttonMale.setOnClickListener(this);
        buttonFemale.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    public final void showNoLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.need_location_service);
        builder.setPositiveButton(R.string.show_stor,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    public final void requestUsers() {
        // 如果已经加载完全部数据，则不再向服务器发送请求
        if (!hasMore) {
            return;
        }
        if (loading) {
            return;
        } else {
            loading = true;
        }

        // Paging works by start index and count. With pageSize 40, the page after two full pages
        // sends startIndex 80 and recordNum 40.
        HashMap params = new HashMap<String, Object>();
        params.put("type", filterType);
        params.put("startIndex", offset);
        params.put("recordNum", pageSize);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // The activity runs the task and reports back through handler, which leads to onResult.
        RequestTask task = new RequestTask(10056, params);
        this.activity.addTask(task, appContext, handler);

    }

    @SuppressWarnings({"unchecked", "unused"})
    public void onResult(Object... results) {
        // loading is cleared before the isAdded check, so a detached fragment is not left locked.
        loading = false;
        if (!isAdded()) {
            return;
        }
        // This reply answers the request made before the refresh, so it is discarded.
        if (pendingRefresh) {
            pendingRefresh = false;
            requestUsers();
            return;
        }
        HashMap object;
        List friends;
        object = (HashMap) (results[1]);
        if (null != object) {
            Integer statusCode = (Integer) object.get(ApiConstants.statusCodeKey);
            String message = (String) object.get(ApiConstants.messageKey);
            // The status is unboxed directly, so the map must hold an Integer under the status
            // key.
            if (statusCode == 0) {
                // An offset of 0 marks a first-page reply, so it replaces the old rows instead of
                // adding to them.
                if (offset == 0) {
                    users.clear();
                }
                friends = (List) object.get("users");
                if (friends != null) {
                    // 如果服务器返回的数量比请求的数量少，则说明不再有更多数据，设置hasMore为false
                    // 这样，当再向下滑动的时候不会向服务器发请求
                    this.users.addAll(friends);
                    if (friends.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // For example, replies of 40 and then 15 rows move offset to 40 and then 55,
                    // and hasMore turns false after the second.
                    offset += friends.size();
                } else {
                    // A reply without a user list also ends paging.
                    hasMore = false;
                }
            } else {
                // An error keeps hasMore and offset, so the next scroll to the end asks for the
                // same page again.
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        }

        // Runs for every reply that gets this far, including errors and a null map, so the pull
        // header is reset each time.
        updateListState();
    }

    public final void updateListState() {
        refreshView.resetHeader();

        // 86400000 / 10 is 8,640,000 ms, or 2.4 hours. The dialog shows when more time than that
        // has passed since the stored date, or when none is stored yet (0), and the time is then
        // marked.
        if (System.currentTimeMillis() - AppPrefs.getNearByDate() > (86400000 / 10)
                || AppPrefs.getNearByDate() == 0) {
            showGoToStorDialog();
            AppPrefs.markNearByDate();
        }

        // The footer shows state 0 while more pages remain and state 2 once paging has ended.
        // onScroll sets state 1 when it asks for more.
        if (hasMore) {
            footer.setState(0);
        } else {
            footer.setState(2);
        }
        this.adapter.notifyDataSetChanged();
    }
}
