/*
 * Shows a paged ranking list for one category and subcategory inside a pull-to-refresh list.
 * Resuming the fragment or pulling the header down reloads the first page through
 * refreshFirstPage. Scrolling to the last row loads the next page. requestItems sends a task with
 * the current offset and a page size of 20 through the host activity, and the reply comes back on
 * handler to handleResponse, which updates items, startIndex and hasMore and reports the returned
 * uids by refresh type. The requesting flag allows one request at a time; a first-page refresh
 * asked for during a request is parked and sent when the reply arrives.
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

import app.adapter2.RankingListAdapter;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.stat.track.RankingFlipTracker;

import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CategoryListFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
	private static final int ITEM_REQUEST_COUNT = 20;

	public ListView listView;
	public View topView;
	public View footerView;
	public RankingListAdapter itemAdapter;

	/**
	 * Offset of the next page to ask for. It is reset to 0 for a first-page load and grows by the
	 * size of each page received.
	 */
	public int startIndex = 0;
	public int scrollState;
	public boolean requesting = false;
	public boolean hasMore = true;
	/**
	 * Only the latest parked refresh type is kept, so a second refresh during the same request
	 * overwrites the first.
	 */
	private String pendingRefreshType;

	public PullToRefreshView refreshView;
	public LoadingViewHelper footerLoader;
	public BaseActivity hostActivity4;
	public List items = new ArrayList();
	public Context appContext;

	public int category;
	public int subcategory;
	public int position;

	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Clearing the field makes handleMessage ignore replies that arrive after destruction.
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshFirstPage("enter_refresh");
	}

	/**
	 * While a request is running, the refresh is parked instead of dropped, because requestItems
	 * would ignore it. handleResponse then discards the running reply and starts this refresh from
	 * offset 0.
	 */
	private void refreshFirstPage(String refreshType) {
		if (requesting) {
			pendingRefreshType = refreshType;
			return;
		}
		startIndex = 0;
		requestItems(refreshType);
	}

	/**
	 * 列表fragment，静态工厂方法
	 *
	 * @param category    所属分类id
	 * @param subcategory 所属子分类id
	 * @param position    所属列表顺位
	 * @return new CategoryListFragment
	 */
	public static CategoryListFragment newInstance(int category, int subcategory, int position) {
		CategoryListFragment categoryListFragment = new CategoryListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("category", category);
		bundle.putInt("subcategory", subcategory);
		bundle.putInt("position", position);
		categoryListFragment.setArguments(bundle);
		return categoryListFragment;
	}

	@Override
	public void initViews() {
		Bundle bundle = getArguments();
		// Reads the values stored by newInstance; the arguments bundle must have been set.
		category = bundle.getInt("category");
		subcategory = bundle.getInt("subcategory");
		position = bundle.getInt("position");
		hostActivity4 = (BaseActivity) getActivity();
		appContext = hostActivity4.getApplicationContext();
		topView = findViewById2(R.id.fY);
		topView.setVisibility(View.GONE);
		refreshView = (PullToRefreshView) findViewById2(R.id.Es);
		refreshView.setHeaderTextColor(R.color.Z);
		listView = (ListView) findViewById2(R.id.pp);
		footerLoader = new LoadingViewHelper(hostActivity4);
		footerView = footerLoader.createView();
		itemAdapter = new RankingListAdapter(hostActivity4, items, category, subcategory, position);
		listView.addFooterView(footerView);
		listView.setAdapter(itemAdapter);
		itemAdapter.notifyDataSetChanged();
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
	}

	@Override
	public View createView() {
		View view = View.inflate(getActivity(), R.layout.i0, null);
		return view;
	}

	@Override
	public void updateTitle() {
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checks the field, not this instance, so any message after onDestroy is dropped.
			if (handler == null)
				return;
			try {
				// The task id comes from msg.what and the result map from msg.obj; handleResponse
				// does not read the third value.
				handleResponse(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Collects the uid of each result into a JSON array, which stays empty for a null or empty
	 * list. A refresh type other than the three known ones reports nothing.
	 */
	public final void reportItemIds(String refreshType, ArrayList resultList) {
		JSONArray jsonArray = new JSONArray();
		if (resultList != null && resultList.size() > 0) {
			int size = resultList.size();
			for (int i = 0; i < size; ++i) {
				RankResult result = (RankResult) resultList.get(i);
				jsonArray.put(result.getRankData().getUid());
			}
		}
		String idsStr = jsonArray.toString();
		if ("enter_refresh".equals(refreshType)) {
			RankingFlipTracker.reportViewRooms(category, subcategory, idsStr);
		} else if ("dropdown_refresh".equals(refreshType)) {
			RankingFlipTracker.reportFlipDownRooms(category, subcategory, idsStr);
		} else if ("pull_up_loading".equals(refreshType)) {
			RankingFlipTracker.reportFlipUpRooms(category, subcategory, idsStr);
		}
	}

	public final void requestItems(String refreshType) {
		if (requesting)
			return;
		requesting = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("startindex", startIndex);
		params.put("recordnum", ITEM_REQUEST_COUNT);
		params.put("category", category);
		params.put("subcategory", subcategory);
		params.put("ver", Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
		params.put("refresh_type", refreshType);
		// The task id 999 is the one handleResponse matches in its switch.
		RequestTask requestTask = new RequestTask(999, params);
		hostActivity4.addTask(requestTask, appContext, handler);
	}

	public void handleResponse(Object ...results) {
		requesting = false;
		// A parked refresh wins: the reply just received is not applied, the header is not reset,
		// and a new first-page request is sent.
		if (pendingRefreshType != null) {
			String refreshType = pendingRefreshType;
			pendingRefreshType = null;
			startIndex = 0;
			requestItems(refreshType);
			return;
		}
		refreshView.resetHeader();
		int taskId = (int) results[0];
		HashMap<String, Object> map = (HashMap<String, Object>) results[1];
		// A null map leaves the list, footer and offset unchanged.
		if (map == null)
			return;
		int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
		String message = (String) map.get(ApiConstants.messageKey);
		switch (taskId) {
			case 999:
				if (statusCode == 0) {
					ArrayList resultList = (ArrayList) map.get("items");
					String refreshType = (String) map.get("refresh_type");
					reportItemIds(refreshType, resultList);
					// A null page marks the footer with state 2, the same state used when paging
					// ends, and keeps the current items.
					if (resultList == null) {
						footerLoader.setState(2);
						return;
					}
					// Example: a first page of 20 sets startIndex to 20 and hasMore to true. If
					// the next page returns 7, startIndex becomes 27, hasMore becomes false and
					// the footer is set to state 2.
					if (0 == startIndex) {
						this.items.clear();
					}
					startIndex += resultList.size();
					if (resultList.size() < ITEM_REQUEST_COUNT) {
						hasMore = false;
						footerLoader.setState(2);
					} else {
						hasMore = true;
					}
					this.items.addAll(resultList);
					itemAdapter.setItems(items);
				} else {
					Utils.showToast(appContext, message);
				}
				break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshFirstPage("dropdown_refresh");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Paging triggers only while the list is moving. The test holds when the last visible
		// position is the last position, footer included. Example: first 15, visible 6, total 21
		// gives 20 == 20.
		if (!(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
			if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
				if (hasMore && !requesting) {
					requestItems("pull_up_loading");
				}
			}
		}
		// The top view shows once the first visible child is partly scrolled above the list top.
		if (listView.getChildAt(0) != null) {
			if (listView.getChildAt(0).getTop() < 0) {
				topView.setVisibility(View.VISIBLE);
			} else {
				topView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for onScroll, which ignores the idle state.
		this.scrollState = scrollState;
	}
}
