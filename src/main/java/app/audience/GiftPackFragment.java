/*
 * Shows a room's gift packs as a paged list with pull-to-refresh and load-on-scroll. Pages are
 * sent as task 20017 with up to 200 records through the base activity, and the handler hands each
 * reply to handlePackResult as request id and result map. The loading flag, startIndex, hasMore
 * and packs are shared by the request, result, refresh and scroll code. A refresh sets startIndex
 * to 0 so the next result replaces the list. newInstance stores only the room id in the arguments.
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

import app.adapter2.GiftPackAdapter;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import statistics.BoxStatistics;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftPackFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private int roomId;
    private GiftPackAdapter adapter;

    private int startIndex = 0;
    private boolean hasMore = true;
    private boolean loading = false;
    private LoadingViewHelper footerHelper;
    private PullToRefreshView refreshView;
    private View footerView;
    /**
     * Kept as the one list for the whole fragment; handlePackResult clears and appends it, then
     * passes it to the adapter with setGifts.
     */
    private ArrayList packs = new ArrayList();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hands what and obj over as request id and result map, the order handlePackResult
            // reads them in.
            handlePackResult(new Object[]{msg.what, msg.obj, msg.arg1});
        }
    };

    public static GiftPackFragment newInstance(int roomId, int anchorUid) {
        GiftPackFragment fragment = new GiftPackFragment();
        Bundle args = new Bundle();
        args.putInt("roomid", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_gift_pack, null);
    }

    @Override
    public void updateTitle() {

    }

    private void requestPacks() {
        if (!loading) {
            loading = true;

            // Footer state 0 for a first-page request, 1 for a later page.
            if (startIndex == 0) {
                footerHelper.setState(0);
            } else {
                footerHelper.setState(1);
            }

            HashMap requestMap = new HashMap();
            RequestTask task = new RequestTask(20017, requestMap);
            // 200 records per page; handlePackResult treats fewer than 200 as the last page.
            requestMap.put("recordNum", 200);
            requestMap.put("startIndex", startIndex);
            requestMap.put("roomid", roomId);

            getBaseActivity().addTask(task, getActivity(), handler);
        }
    }

    private void handlePackResult(Object... rtnResult) {

        // Header, dialog and loading flag are reset first, so a null result, another request id or
        // an error status does not block the next load.
        Utils.hideLoadingDialog(null);
        refreshView.resetHeader();

        loading = false;
        int requestId = (Integer) rtnResult[0];
        HashMap result = (HashMap) rtnResult[1];

        if (result != null) {
            int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            if (requestId == 20017) {
                if (statusCode == 0) {
                    ArrayList list = (ArrayList) result.get("giftpack");

                    // An empty or missing list ends paging, and on a refresh it empties the packs.
                    if (list != null && !list.isEmpty()) {
                        if (startIndex == 0) {
                            packs.clear();
                        }
                        packs.addAll(list);
                        // startIndex grows by the rows actually received. For example, 200 rows
                        // from index 0 give startIndex 200 with hasMore true; a next page of 150
                        // gives 350 with hasMore false.
                        startIndex += list.size();
                        if (list.size() < 200) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    } else {
                        if (startIndex == 0) {
                            packs.clear();
                        }
                        hasMore = false;
                    }

                    // Footer state 0 while more pages may follow, 2 when paging has ended.
                    if (hasMore) {
                        footerHelper.setState(0);
                    } else {
                        footerHelper.setState(2);
                    }

                    // The adapter gets the list each time a page arrives, since it is built in
                    // initViews without one.
                    adapter.setGifts(packs);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-zero status only the server message is shown; list and paging keep
                    // their state.
                    Utils.showToast(this.getActivity(), message);
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh during a running load is dropped without resetting the header; the header is
        // reset when that load's result reaches handlePackResult.
        if (loading) {
            return;
        }
        // hasMore is not reset here; the result sets it again, so a refresh works after the last
        // page.
        startIndex = 0;
        requestPacks();
    }

    @Override
    public void initViews() {
        roomId = getArguments().getInt("roomid");

        refreshView = (PullToRefreshView) findViewById2(R.id.refresh_view);

        listView = (ListView) findViewById2(R.id.lv_gift_pack);
        footerHelper = new LoadingViewHelper(getActivity());
        footerView = footerHelper.createView();
        listView.addFooterView(footerView);
        adapter = new GiftPackAdapter(getBaseActivity(), roomId);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Requests the next page only while scrolling and only once the last row, counting
                // the footer, is visible: for example, first visible 30, visible 8, total 38 give
                // 37 == 37.
                if (scrollState != 0) {
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        if (hasMore && !loading) {
                            requestPacks();
                        }
                    }
                }

            }
        });

        // The listener is set before triggerRefresh so a refresh started there can reach
        // onHeaderRefresh and send the first request.
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.triggerRefresh();
        BoxStatistics.onGiftPackShow(roomId);
    }
}
