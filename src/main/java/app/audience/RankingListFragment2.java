/*
 * Shows one ranking board, chosen by category and subcategory, as an expandable list whose first
 * three entries sit in a header view. Pages of 20 entries are requested through the host activity
 * with request id 999. Results come back on the handler and pass to onRequestResult, which appends
 * them to rankItems, advances startIndex and splits the entries between the header and the
 * adapter. Resuming or pulling down reloads from index 0, and scrolling to the last row while
 * hasMore is set fetches the next page. The loading flag blocks overlapping requests, and each
 * received page is reported to RankingFlipTracker under the refresh_type value found in the
 * response.
 */
package app.audience;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.talrivan.live.R;
import com.alsania.domain.GiftRankUser;
import com.alsania.domain.RankResult;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListGiftHeader;

import app.adapter2.RankExpandableAdapter;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.stat.track.RankingFlipTracker;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RankingListFragment2 extends BaseBindingFragment implements
        PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    /**
     * Set when a request is dispatched and cleared in onRequestResult; resume, pull-down and
     * scroll paging all skip their request while it is true.
     */
    public boolean loading = false;
    /**
     * Cleared when a page returns fewer than 20 entries; scroll paging only fires while it is
     * true.
     */
    public boolean hasMore = true;
    public int category;
    public int subcategory;
    /**
     * Offset of the next page: reset to 0 for a fresh load and advanced by the size of each
     * received page, so pages of 20 and then 7 entries leave it at 27.
     */
    public int startIndex = 0;
    public BaseActivity hostActivity2;
    public Context appContext;
    public PullToRefreshView refreshLayout;
    public RankExpandableAdapter rankAdapter;
    public RankingListGiftHeader rankHeader;
    public View footerView;
    public LoadingViewHelper loadMoreHelper;
    /**
     * Every entry loaded so far, in server order; indices 0 to 2 feed the header and the rest feed
     * the adapter, which is why group positions are offset by 3.
     */
    public ArrayList<RankResult> rankItems = new ArrayList<>();
    /**
     * Last state from onScrollStateChanged; it starts at 0, which is SCROLL_STATE_IDLE, so paging
     * waits for a real scroll.
     */
    public int scrollState;
    public ExpandableListView rankListView;
    public View topView;


    /**
     * The arguments are stored in a Bundle so initViews can read them back, including after the
     * fragment is recreated.
     */
    public static RankingListFragment2 newInstance(int category, int subcategory) {
        RankingListFragment2 fragment = new RankingListFragment2();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("subcategory", subcategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects the ids of every top-level entry and of each of its sub-entries, in list order,
     * into one JSON array and sends it to the tracker event picked by type. Category 35 reports
     * room ids and any other category reports user ids. A null or empty list sends an empty array,
     * and an unknown type sends nothing.
     */
    public final void reportRankList(String type, ArrayList<RankResult> dcRooms) {
        JSONArray jsonArray = new JSONArray();
        if (dcRooms != null && dcRooms.size() > 0) {
            for (int i = 0; i < dcRooms.size(); i++) {
                if (category == 35) {
                    jsonArray.put(dcRooms.get(i).getRankData().getRoomId());
                } else {
                    jsonArray.put(dcRooms.get(i).getRankData().getUid());
                }
                ArrayList<GiftRankUser> ranks = dcRooms.get(i).getSubRankDataList();
                if (ranks != null && ranks.size() > 0) {
                    for (int j = 0; j < ranks.size(); j++) {
                        if (category == 35) {
                            jsonArray.put(ranks.get(j).getRoomId());
                        } else {
                            jsonArray.put(ranks.get(j).getUid());
                        }
                    }
                }
            }
        }
        String jsonArrayString = jsonArray.toString();
        if ("enter_refresh".equals(type)) {
            if (category == 35) {
                RankingFlipTracker.reportViewRooms(category, subcategory, jsonArrayString);
            } else {
                RankingFlipTracker.reportViewUsers(category, subcategory, jsonArrayString);
            }
        } else if ("dropdown_refresh".equals(type)) {
            if (category == 35) {
                RankingFlipTracker.reportFlipDownRooms(category, subcategory, jsonArrayString);
            } else {
                RankingFlipTracker.reportFlipDownUsers(category, subcategory, jsonArrayString);
            }
        } else if ("pull_up_loading".equals(type)) {
            if (category == 35) {
                RankingFlipTracker.reportFlipUpRooms(category, subcategory, jsonArrayString);
            } else {
                RankingFlipTracker.reportFlipUpUsers(category, subcategory, jsonArrayString);
            }
        }
    }


    /**
     * Builds the page request from startIndex, a fixed page size of 20, category, subcategory, the
     * app version name and refreshType. It then marks loading and hands the task to the host
     * activity, which reports back through handler.
     */
    public final void requestRankData(String refreshType) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("startindex", startIndex);
        param.put("recordnum", 20);
        param.put("category", category);
        param.put("subcategory", subcategory);
        String version = Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName;
        param.put("ver", version);
        param.put("refresh_type", refreshType);
        RequestTask task = new RequestTask(999, param);
        loading = true;
        hostActivity2.addTask(task, appContext, handler);
    }


    /**
     * args[0] is the request id and args[1] the response map, as packed by handler. The header
     * reset and the loading reset run before any check, so a null map still ends the pull-down
     * animation and unblocks the next request.
     */
    public void onRequestResult(Object... args) {
        refreshLayout.resetHeader();
        loading = false;
        int what = (Integer) args[0];
        HashMap res = (HashMap) args[1];
        if (res == null) {
            return;
        }
        int statusCode = (Integer) res.get(ApiConstants.statusCodeKey);
        String message = (String) res.get(ApiConstants.messageKey);
        switch (what) {
            case 999:
                if (statusCode == 0) {
                    ArrayList<RankResult> rankList = (ArrayList<RankResult>) res.get("items");
                    String refreshType = (String) res.get("refresh_type");
                    reportRankList(refreshType, rankList);
                    // Reporting runs before this check, so a null list is still reported as an
                    // empty array.
                    if (rankList == null) {
                        loadMoreHelper.setState(2);
                        return;
                    }
                    // A short page means paging stops; a page of 20 keeps it open.
                    if (rankList.size() < 20) {
                        hasMore = false;
                        loadMoreHelper.setState(2);
                    } else {
                        hasMore = true;
                    }
                    // A fresh load (startIndex 0) replaces the old entries; later pages append to
                    // them.
                    if (startIndex == 0) {
                        rankItems.clear();
                    }
                    rankItems.addAll(rankList);
                    startIndex += rankList.size();
                    // The first three entries go to the header, the rest to the list
                    List<RankResult> items;
                    List<RankResult> ranks = null;
                    // With 27 entries, the header gets indices 0 to 2 and the adapter gets 3 to
                    // 26; with 3 or fewer, all entries go to the header and the adapter is given
                    // null.
                    if (rankItems.size() > 3) {
                        items = rankItems.subList(0, 3);
                        ranks = rankItems.subList(3, rankItems.size());
                    } else {
                        items = rankItems;
                    }
                    rankHeader.setData(items);
                    rankAdapter.updateData(ranks, subcategory);
                } else {
                    // A non-zero status shows the server message as a toast and leaves the loaded
                    // entries as they are.
                    Utils.showToast(appContext, message);
                }
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down while a request is in flight is ignored.
        if (loading) {
            return;
        }
        // Restarting at 0 makes onRequestResult clear rankItems when the first page returns.
        startIndex = 0;
        rankAdapter.notifyDataSetChanged();
        requestRankData("dropdown_refresh");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clearing handler makes handleMessage drop any result that arrives after destroy.
        handler = null;
        super.onDestroy();
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_ranking_list, null);
    }

    @Override
    public void initViews() {
        Bundle arg = getArguments();
        this.category = arg.getInt("category");
        this.subcategory = arg.getInt("subcategory");
        // Subcategory values outside 1 and 2 fall back to 1.
        if (subcategory > 2 || subcategory < 1) {
            subcategory = 1;
        }
        hostActivity2 = (BaseActivity) (getActivity());
        appContext = hostActivity2.getApplicationContext();
        refreshLayout = (PullToRefreshView) findViewById2(R.id.ranking_refresh_view);
        refreshLayout.setHeaderTextColor(R.color.ranking_refresh_text);
        topView = findViewById2(R.id.ranking_top_view);
        topView.setVisibility(View.GONE);
        rankListView = (ExpandableListView) findViewById2(R.id.ranking_list);
        // Header and footer are attached before setAdapter, which ListView on older Android
        // releases requires.
        rankHeader = new RankingListGiftHeader(hostActivity2);
        rankHeader.bindShow(category, subcategory);
        rankListView.addHeaderView(rankHeader);
        loadMoreHelper = new LoadingViewHelper(hostActivity2);
        footerView = loadMoreHelper.createView();

        // The adapter starts with rankItems itself; updateData later passes it only the entries
        // after the header's three.
        rankAdapter = new RankExpandableAdapter(hostActivity2, rankItems, subcategory, category);
        rankListView.addFooterView(footerView);
        rankListView.setAdapter(rankAdapter);
        rankListView.setGroupIndicator(null);//隐藏left indicator.
        rankListView.setOnScrollListener(this);
        refreshLayout.setOnHeaderRefreshListener(this);
        rankListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Only groups with child rows in subcategory 1 may expand; the arrow follows the new state
                if (subcategory == 1 && rankItems.get(groupPosition + 3).getSubRankDataList() != null
                        && rankItems.get(groupPosition + 3).getSubRankDataList().size() > 0) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        v.findViewById(R.id.iv_group_arrow).setBackgroundResource(R.drawable.ranking_group_collapsed);
                    } else {
                        v.findViewById(R.id.iv_group_arrow).setBackgroundResource(R.drawable.ranking_group_expanded);
                    }
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void updateTitle() {

    }

    /**
     * Delivers task results on the main thread, with msg.what as the request id and msg.obj as the
     * response map. Any exception from onRequestResult is printed and swallowed, so one bad
     * response does not crash the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == handler) {
                return;
            }
            try {
                onRequestResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A resume reloads from the first page unless a request is pending, and the load is
        // reported as an entry refresh.
        if (loading) {
            return;
        }
        startIndex = 0;
        requestRankData("enter_refresh");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // position is the index of the last visible row, counting header and footer; with 15
        // first, 6 visible and 21 in total it is 20, the last row, so the next page is requested.
        int position = firstVisibleItem + visibleItemCount - 1;
        // Requests are made only while the list is moving, so laying out a short list does not
        // start paging.
        if (this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && position == (totalItemCount - 1)
                && hasMore && !loading) {
            requestRankData("pull_up_loading");
        }
        // topView shows once the first visible child has scrolled above the list's top edge and
        // hides when it is back in place.
        if (rankListView.getChildAt(0) != null) {
            if (rankListView.getChildAt(0).getTop() < 0) {
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
