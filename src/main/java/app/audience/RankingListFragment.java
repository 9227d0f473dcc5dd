/*
 * Shows a paged ranking list, with the first three entries in a header view and the rest in the
 * list adapter. requestRanking sends a page request with id 999 starting at startIndex. The reply
 * reaches handleRankingResponse through uiHandler, which merges the page into items, advances
 * startIndex and reports the shown ids to RankingFlipTracker. Resume, pull-to-refresh and
 * scrolling to the list end all call requestRanking. The loading flag lets only one request run at
 * a time, and hasMore stops end-of-list loads once a short page arrives.
 */
package app.audience;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talrivan.live.R;
import com.alsania.domain.RankResult;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListAnchorHeader;

import app.adapter2.RankListAdapter3;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.stat.track.RankingFlipTracker;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RankingListFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

	/**
	 * Offset of the next page to request; it is reset to 0 before a full reload and advanced by
	 * the size of each received page.
	 */
	public int startIndex = 0;

	public ListView rankingList;

	public RankListAdapter3 rankingAdapter;

	public PullToRefreshView refreshLayout;

	/**
	 * True from the moment a request is sent until its reply is handled; while it is set,
	 * requestRanking sends nothing.
	 */
	public boolean loading = false;

	public View footerView;

	public LoadingViewHelper footerLoader;

	public boolean hasMore = true;

	public int category;

	public int subcategory;

	/**
	 * Backing list of all loaded entries; its first three are shown in anchorHeader and the rest
	 * are passed to the adapter.
	 */
	public List items = new ArrayList();

	public Context appContext;

	public BaseActivity parentActivity;

	public RankingListAnchorHeader anchorHeader;

    public Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // After onDestroy nulls uiHandler this lookup returns null, so replies that arrive
            // later are dropped instead of touching released views.
            Handler handler = getHandler(RankingListFragment.this);
            if (handler == null) return;
            try {
                RankingListFragment.this.handleRankingResponse(msg.what, msg.obj, msg.arg1);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

	public static RankingListFragment newInstance(int category, int subcategory) {
		RankingListFragment fragment = new RankingListFragment();
		Bundle args = new Bundle();
		args.putInt("category", category);
		args.putInt("subcategory", subcategory);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.i0, null);
    }

    @Override
    public void updateTitle() {
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        category = args.getInt("category");
        subcategory = args.getInt("subcategory");

        parentActivity = (BaseActivity) getActivity();
        appContext = parentActivity.getApplicationContext();
        backToTopView = findViewById2(R.id.fY);
        backToTopView.setVisibility(View.GONE);
        refreshLayout = (PullToRefreshView) findViewById2(R.id.Es);
        refreshLayout.setHeaderTextColor(R.color.Z);
        rankingList = (ListView) findViewById2(R.id.pp);
        anchorHeader = new RankingListAnchorHeader(parentActivity);
        // The flag is true only for category 30, the same category that switches exposure
        // reporting to user ids.
        anchorHeader.setRankIdsWithFlag(category, subcategory, category == 30);
        // Header and footer are added before setAdapter, since older ListView versions reject them
        // once an adapter is set.
        rankingList.addHeaderView(anchorHeader);
        footerLoader = new LoadingViewHelper(parentActivity);
        footerView = footerLoader.createView();
        rankingAdapter = new RankListAdapter3(parentActivity, items, category, subcategory);
        rankingList.addFooterView(footerView);
        rankingList.setAdapter(rankingAdapter);
        rankingAdapter.notifyDataSetChanged();
        rankingList.setOnScrollListener(this);
        refreshLayout.setOnHeaderRefreshListener(this);
    }

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// If a request is still pending, startIndex is kept and requestRanking ignores this call;
		// the pending reply then resets the header.
		if (!loading) startIndex = 0;
		requestRanking("dropdown_refresh");
	}

    @Override
    public void onDestroy() {
        uiHandler = null;
        super.onDestroy();
    }

	/**
	 * Every resume reloads from the first page, unless a request is still pending.
	 */
	@Override
	public void onResume(){
		super.onResume();
		if (!loading) startIndex = 0;
		requestRanking("enter_refresh");
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Loads the next page only while the list is moving and the last visible position is the
		// last adapter position, header and footer included. Example: first 10, visible 6, total
		// 16 gives 15 == 15.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
			if (hasMore && !loading) {
				requestRanking("pull_up_loading");
			}
		}

		// The back-to-top view appears once the first child has scrolled partly above the list's
		// top edge.
		if (rankingList.getChildAt(0) != null) {
			if (rankingList.getChildAt(0).getTop() < 0) {
				backToTopView.setVisibility(View.VISIBLE);
			} else {
				backToTopView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Latest state from onScrollStateChanged; onScroll reads it so that layout passes while idle
	 * do not trigger paging.
	 */
	public int scrollState;
	public View backToTopView;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	public static Handler getHandler(RankingListFragment fragment) {
		return fragment.uiHandler;
	}

	public void handleRankingResponse(Object... args) {
		// The flag and the header are reset before any check, so error, empty or unrelated replies
		// still unlock further requests.
		loading = false;
		refreshLayout.resetHeader();
		final int MID = ((Integer) args[0]).intValue();
		HashMap<String, Object> response = (HashMap<String, Object>) args[1];
		if (response != null) {
			int statusCode = ((Integer) response.get(ApiConstants.statusCodeKey));
			String message = (String) response.get(ApiConstants.messageKey);
			if (MID == 999) {
				if (statusCode == 0) {
					ArrayList items = (ArrayList) response.get("items");
					String refreshType = (String) response.get("refresh_type");
					// Exposure is reported before the null check, so a null page is still
					// reported, as an empty JSON array.
					reportRankingExposure(refreshType, items);
					if (items == null) {
						footerLoader.setState(2);
						return;
					}
					// A reply to a request made from offset 0 replaces the list instead of
					// appending to it.
					if (startIndex == 0) {
						this.items.clear();
					}
					startIndex = startIndex + items.size();
					// 20 is the page size sent as recordnum; a shorter page means the end has been
					// reached.
					if (items.size() < 20) {
						hasMore = false;
						footerLoader.setState(2);
					} else {
						hasMore = true;
					}
					this.items.addAll(items);
					List anchorItems = null;
					List others = null;
					// Both parts are subList views over this.items, not copies. Example: 25
					// entries put indexes 0 to 2 in the header and 22 entries in the adapter; with
					// 3 or fewer, the header gets them all and the adapter receives null.
					if (this.items.size() > 3) {
						anchorItems = this.items.subList(0, 3);
						others = this.items
								.subList(3, this.items.size());
					} else {
						anchorItems = this.items;
					}
					anchorHeader .setData(anchorItems, category);
                    rankingAdapter.setItems(others);
				} else {
					Utils.showToast(appContext, message);
				}
			}
		}
	}

	public final void reportRankingExposure(String refreshType, ArrayList items) {
        JSONArray jsonArray = new JSONArray();
        if (items != null && items.size() > 0) {
            // Category 30 sends user ids to the user variant of each event; every other category
            // sends room ids.
            if (category == 30) {
                for (int i = 0; i < items.size(); i ++) {
                    jsonArray.put(((RankResult) items.get(i)).getRankData().getUid());
                }
            } else {
                for (int i = 0; i < items.size(); i ++) {
                    jsonArray.put(((RankResult) items.get(i)).getRankData().getRoomId());
                }
            }
        }
        String rooms = jsonArray.toString();
        // The refresh type picks the event; any value other than the three this class sends
        // reports nothing.
        if ("enter_refresh".equals(refreshType)) {
            if (category == 30) {
                RankingFlipTracker.reportViewUsers(category, subcategory, rooms);
            } else {
                RankingFlipTracker.reportViewRooms(category, subcategory, rooms);
            }
        } else if ("dropdown_refresh".equals(refreshType)) {
            if (category == 30) {
                RankingFlipTracker.reportFlipDownUsers(category, subcategory, rooms);
            } else {
                RankingFlipTracker.reportFlipDownRooms(category, subcategory, rooms);
            }
        } else if ("pull_up_loading".equals(refreshType)) {
            if (category == 30) {
                RankingFlipTracker.reportFlipUpUsers(category, subcategory, rooms);
            } else {
                RankingFlipTracker.reportFlipUpRooms(category, subcategory, rooms);
            }
        }
    }

	public final void requestRanking(final String refreshType) {
		// Calls made while a request is pending are dropped without queueing.
		if (!loading) {
			loading = true;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("startindex", startIndex);
			params.put("recordnum", 20);
			params.put("category", category);
			params.put("subcategory", subcategory);
			params.put("ver", Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
			params.put("refresh_type", refreshType);
			// The reply comes back on uiHandler with what set to 999, which is the id
			// handleRankingResponse checks for.
			RequestTask task = new RequestTask(999, params);
			parentActivity.addTask(task, appContext, uiHandler);
		}
	}
}
