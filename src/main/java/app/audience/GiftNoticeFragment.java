/*
 * Shows a room's gift notices as a paged list with pull-to-refresh and load-on-scroll. Each page
 * is sent as task 20014 through the base activity, and the reply comes back on the handler, which
 * passes the message's what and obj to handleGiftsResult as the request id and the result map. The
 * loading flag allows only one request from requestGifts at a time. The request, the result
 * handler, the refresh callback and the scroll listener all share startIndex, hasMore and gifts. A
 * refresh sets startIndex to 0, so the next result replaces the list instead of extending it.
 */
package app.audience;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import statistics.BoxStatistics;
import task.RequestTask;
import app.live.widget.GiftNoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftNoticeFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private int roomId;
    private int anchorUid;
    private GiftNoticeAdapter adapter;

    private int startIndex = 0;
    private boolean hasMore = true;
    private boolean loading = false;
    private LoadingViewHelper footerHelper;
    private PullToRefreshView refreshView;
    private View footerView;
    /**
     * Only cleared and appended in place by handleGiftsResult and handed to the adapter once in
     * initViews; it is never reassigned.
     */
    private ArrayList gifts = new ArrayList();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what carries the request id and obj the result map, the order handleGiftsResult
            // reads them in.
            handleGiftsResult(new Object[]{msg.what, msg.obj, msg.arg1});
        }
    };

    public static GiftNoticeFragment newInstance(int roomId, int anchorUid) {
        GiftNoticeFragment fragment = new GiftNoticeFragment();
        Bundle args = new Bundle();
        args.putInt("roomid", roomId);
        args.putInt("anchor_uid", anchorUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_gift_notice, null);
    }

    @Override
    public void updateTitle() {

    }

    private void requestGifts() {
        if (!loading) {
            loading = true;

            // Footer state 0 when asking for the first page, 1 when asking for a later one.
            if (startIndex == 0) {
                footerHelper.setState(0);
            } else {
                footerHelper.setState(1);
            }

            HashMap requestMap = new HashMap();
            // Asks for 20 records from startIndex; the page-full check in handleGiftsResult
            // compares against the same 20.
            RequestTask task = new RequestTask(20014, requestMap);
            requestMap.put("recordNum", 20);
            requestMap.put("startIndex", startIndex);
            requestMap.put("roomid", roomId);

            getBaseActivity().addTask(task, getActivity(), handler);
        }
    }

    private void handleGiftsResult(Object... rtnResult) {

        // The dialog, the header and the loading flag are reset before any check, so a null map,
        // another request id or an error status still lets the next refresh or scroll start a
        // request.
        Utils.hideLoadingDialog(null);
        refreshView.resetHeader();

        loading = false;
        int requestId = (Integer) rtnResult[0];
        HashMap result = (HashMap) rtnResult[1];

        if (result != null) {
            int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            if (requestId == 20014) {
                if (statusCode == 0) {
                    ArrayList list = (ArrayList) result.get("giftnotice");

                    // An empty or missing list ends paging, and on a refresh it empties the gifts.
                    if (list != null && !list.isEmpty()) {
                        if (startIndex == 0) {
                            gifts.clear();
                        }
                        gifts.addAll(list);
                        // A short page ends paging. For example, startIndex 0 with 20 rows gives
                        // hasMore true and startIndex 20; a following page of 7 rows gives hasMore
                        // false and startIndex 27.
                        if (list.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        startIndex += list.size();
                    } else {
                        if (startIndex == 0) {
                            gifts.clear();
                        }
                        hasMore = false;
                    }

                    // Footer state 0 while more pages may follow, 2 once paging has ended.
                    if (hasMore) {
                        footerHelper.setState(0);
                    } else {
                        footerHelper.setState(2);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-zero status only the server message is shown; list, paging and
                    // footer stay as they were.
                    Utils.showToast(this.getActivity(), message);
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh during a running load is dropped, and the header is reset at once so it does
        // not stay pulled.
        if (loading) {
            refreshView.resetHeader();
            return;
        }
        // Only startIndex is reset here; hasMore is set again from the result, so a refresh still
        // works after paging has ended.
        startIndex = 0;
        requestGifts();
    }

    @Override
    public void initViews() {
        roomId = getArguments().getInt("roomid");
        anchorUid = getArguments().getInt("anchor_uid");
        listView = (ListView) findViewById2(R.id.lv_gift_notice);
        refreshView = (PullToRefreshView) findViewById2(R.id.refresh_view);
        footerHelper = new LoadingViewHelper(getActivity());
        footerView = footerHelper.createView();
        listView.addFooterView(footerView);
        adapter = new GiftNoticeAdapter(gifts, getActivity(), anchorUid,roomId);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page only while the user is scrolling and the last row, the
                // footer included in totalItemCount, is on screen. For example, first visible 10,
                // visible 5 and total 15 give 14 == 14, so a request starts if hasMore is true and
                // nothing is loading.
                if (scrollState != 0) {
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        if (hasMore && !loading) {
                            requestGifts();
                        }
                    }
                }

            }
        });

        // The listener is set before triggerRefresh so a refresh started there can reach
        // onHeaderRefresh, which sends the first request.
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.triggerRefresh();
        BoxStatistics.onGiftNoticeShow(roomId);

    }
}
