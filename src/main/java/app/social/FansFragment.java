/*
 * Shows a pageable list of the fans of the user whose id arrives in the "fuid" argument, with
 * pull-to-refresh, scroll-to-bottom paging and a follow toggle on each row. List and follow
 * requests are queued on the host activity with this fragment's Handler as the callback, and each
 * reply comes back as a message whose what is the request code. handleResult then fills the shared
 * fans list that the adapter draws. The loading flag is set by list requests, cleared by any
 * reply, and blocks new list and follow requests in between. startIndex and hasMore carry the
 * paging position from call to call.
 */
package app.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.FollowListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import live.room.events.FollowEvent;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {
    private int userId;
    private List fans = new ArrayList();
    private FollowListAdapter adapter;
    private View emptyView;
    private View footerView;
    private LoadingViewHelper footerHelper;
    /**
     * Offset sent as "startindex"; when it is 0, the next reply replaces the list instead of
     * appending to it.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * Cleared when a reply reports no further page. requestFans does nothing while it is false, so
     * only a reset to true by a refresh or resume starts loading again.
     */
    private boolean hasMore = true;
    /**
     * Set when a list request is sent and cleared by handleResult for any reply, so the many
     * scroll callbacks near the bottom send only one request.
     */
    private boolean loading = false;
    private BaseActivity activity;
    private PullToRefreshView refreshView;
    private ListView listView;
    private boolean hideTitle;
    /**
     * Last state reported by the scroll listener; onScroll ignores callbacks while the list is
     * idle, so only user scrolling triggers paging.
     */
    private int scrollState;

    /**
     * While a request is pending, the pull header is reset at once and nothing is sent. Otherwise
     * paging restarts at offset 0, so the reply clears the old rows before adding new ones.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (loading) {
            refreshView.resetHeader();
            return;
        }
        startIndex = 0;
        hasMore = true;
        requestFans(userId, startIndex, pageSize);
    }

    /**
     * The footer follows hasMore: state 0 while more pages remain and 2 once the end is reached.
     * This runs after every reply, including a null result.
     */
    private void updateFooter() {
        if (hasMore) {
            footerHelper.setState(0);
        } else {
            footerHelper.setState(2);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments bundle, so the fragment must be built through newInstance, which
        // sets both keys.
        userId = getArguments().getInt("fuid");
        hideTitle=getArguments().getBoolean("hideTitle",false);
        View view = inflater.inflate(R.layout.fragment_friend_list, null, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
        textView.setText("暂无" + "粉丝");
        // The adapter's flag is true only when the viewed list belongs to the signed-in user.
        if (AppPrefs.loadCurrentUser(activity).getUserId() == this.userId)
            adapter = new FollowListAdapter(true, activity, fans, 3);
        else
            adapter = new FollowListAdapter(false, activity, fans, 3);
        if(hideTitle)
            view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        footerHelper = new LoadingViewHelper(activity);
        footerView = footerHelper.createView();
        // The footer is added before the adapter is set; with no header, it sits at position
        // fans.size().
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 如果是空数据 或者点击的是footer ， 点击事件不做点击跳转
                if (position >= fans.size()) {
                    return;
                }
                UserProfile profile = (UserProfile) fans.get(position);
                Intent intent = new Intent(requireActivity(), PersonInfoActivity.class);
                intent.putExtra("uid", Integer.valueOf(profile.getUid()));
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                FansFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑动到底部时加载下一页
                if (scrollState == SCROLL_STATE_IDLE)
                    return;
                // True when the last adapter item, the footer, is visible. Example: 20 fans plus
                // the footer make 21 items; with item 12 first and 9 visible, 12 + 9 - 1 = 20 = 21
                // - 1, so the next page is requested.
                if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    requestFans(userId, startIndex, pageSize);
                }
            }
        });
        return view;
    }

    /**
     * Builds the fragment with the "fuid" and "hideTitle" keys that onCreateView reads.
     */
    public static FansFragment newInstance(int fuid,boolean hideTitle) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", fuid);
        bundle.putBoolean("hideTitle",hideTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // With the field nulled, handleMessage drops replies that arrive after destroy, and
        // handleResult skips its redraw message.
        handler = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent event) {
        switch (event.getType()) {
            case FANS_LIST:
                Object[] params = event.getParams();
                if (params != null) {
                    int type = (Integer) params[0];
                    int fuid = (Integer) params[1];
                    int position = (Integer) params[2];
                    sendFollowRequest(type, fuid, position);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        startIndex = 0;
        hasMore = true;
        requestFans(userId, startIndex, pageSize);
    }

    /**
     * 关注或取消关注
     *
     * @param type     操作类型
     * @param fuid     目标用户id
     * @param position 点击的位置
     */
    public void sendFollowRequest(int type, int fuid, int position) {
        // Stored for the 10052 reply, which toggles the relation of the row at this index.
        this.position = position;
        if (loading) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fuid", fuid);
        params.put("type", type);
        RequestTask task = new RequestTask(10052, params);
        activity.addTask(task, activity.getApplicationContext(), handler);
    }

    private int position;

    /**
     * Returns without sending when no page remains or a request is pending. Otherwise the footer
     * shows state 0 for a first page and 1 for a later one, and the fixed type 2 goes out with the
     * offset and page size.
     */
    private void requestFans(int userId, int startIndex, int pageSize) {
        if (!hasMore || loading) {
            return;
        }
        loading = true;

        if (startIndex == 0) {
            footerHelper.setState(0);
        } else {
            footerHelper.setState(1);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fuid", userId);
        params.put("type", 2);
        params.put("startindex", startIndex);
        params.put("recordnum", pageSize);
        RequestTask task = new RequestTask(10015, params);
        activity.addTask(task, activity.getApplicationContext(), handler);
    }

    /**
     * params[0] is the request code and params[1] the result map, as built by the handler. loading
     * and the pull header are reset for every reply, success or not, so a failed reply does not
     * block later requests.
     */
    private void handleResult(Object... params) {
        loading = false;
        refreshView.resetHeader();
        LoadingDialogHelper.dismiss(activity);
        final int what = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result == null) {
            updateFooter();
            return;
        }
        int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
        String message = (String) result.get(ApiConstants.messageKey);
        switch (what) {
            case 10015:
                if (statusCode == ApiConstants.resultSuccess) {
                    // Offset 0 marks a first page, so earlier rows are dropped before the new ones
                    // are added.
                    if (startIndex == 0) {
                        fans.clear();
                    }
                    List fansList = (List) result.get("friends");
                    // "hasNext" doubles as the next offset. Example: from offset 0, a page of 20
                    // with hasNext 20 sets startIndex to 20 and keeps hasMore. With hasNext 0,
                    // hasMore becomes false and startIndex advances by the page size to 20.
                    int newIndex = (Integer) result.get("hasNext");
                    if (fansList != null) {
                        fans.addAll(fansList);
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
                            startIndex += fansList.size();

                        // Posts a what-1 message, which the handler turns into a plain adapter
                        // redraw.
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    } else {
                        footerHelper.setState(2);
                        hasMore = false;
                    }

                    // startIndex stays 0 when the first page brought no rows and no next offset,
                    // and that is when the empty view shows.
                    if (startIndex == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.GONE);
                } else {
                    Utils.showToast(activity, message);
                }
                break;
            case 10052:
                // A status of -770 is handled like success. Relation 2 or 3 becomes 1 and any
                // other value becomes 3; the server message is shown in either case.
                if (statusCode == ApiConstants.resultSuccess || statusCode == -770) {
                    UserProfile userProfile = (UserProfile) fans.get(position);
                    if (userProfile.getRelation() == 2
                            || userProfile.getRelation() == 3) {
                        userProfile.setRelation(1);
                    } else {
                        userProfile.setRelation(3);
                    }
                    adapter.notifyDataSetChanged();
                }
                Utils.showToast(activity, message);
                break;
        }
        // Runs after every branch, so the footer ends up matching hasMore even after a failed
        // status.
        updateFooter();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; handleMessage reads this
     * field to detect that the fragment was destroyed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            int what = msg.what;
            // Any what other than 1 is a request code whose obj is the result map. arg1 is passed
            // along, but handleResult reads only the first two entries.
            if (what != 1) {//1不需要网络解析直接刷新
                Object params[] = {what, msg.obj, msg.arg1};
                FansFragment.this.handleResult(params);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

}
