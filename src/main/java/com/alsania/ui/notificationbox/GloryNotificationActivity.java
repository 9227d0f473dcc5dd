/*
 * Shows a paged list of system or glory notifications, with the title chosen from the "type"
 * intent extra. loadData sends the user id, offset and page size with type "glory", and refresh
 * appends the reply's "systems" list to dataList, which the adapter displays. startIndex, hasMore
 * and isLoading are shared between the scroll listener, the header-refresh callback and refresh. A
 * header refresh resets the offset, so that the next successful reply replaces the list instead of
 * appending to it.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.response.ApiConstants;
import app.adapter2.UserGridAdapter;
import task.RequestTask;
import task.TaskManager;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GloryNotificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{

	public Button backButton;
	public TextView titleView;
	public ListView listView;
	public UserGridAdapter adapter;
	public PullToRefreshView refreshView;
	public int scrollState;
	public LoadingViewHelper footerView;
	public View footer;
	/**
	 * Filled from the "currentType" extra only when that key is present, and otherwise it keeps
	 * its default of 0.
	 */
	public int currentType;
	/**
	 * Raw "type" extra, and it may be null when the intent does not carry it.
	 */
	public String type;
	public List dataList = new ArrayList<>();
	public int startIndex = 0;
	public int pageSize = 20;
	public boolean hasMore = true;
	public boolean isLoading = false;
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button_title_back) {
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list);
		type = getIntent().getStringExtra("type");
		BaseBundle extras = getIntent().getExtras();
		// The extras bundle is null when the intent has no extras, so it is checked before the key
		// lookup.
		if (extras != null && extras.containsKey("currentType")) {
			currentType = extras.getInt("currentType");
		}
		init();
		refreshView.triggerRefresh();
	}

	public void init() {
		backButton = (Button) findViewById(R.id.button_title_back);
		titleView = (TextView) findViewById(R.id.textview_title_text);
		// Any other value, null included, leaves the layout's default title text.
		if ("system".equals(type)) {
			titleView.setText(getResources().getString(R.string.system_notification_title));
		} else if ("glory".equals(type)) {
			titleView.setText(getResources().getString(R.string.glory_notification_title));
		}
		backButton.setOnClickListener(clickListener);
		footerView = new LoadingViewHelper(this);
		footer = footerView.createView();
		refreshView = (PullToRefreshView) findViewById(R.id.notification_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.notification_list_view);
		// Added before setAdapter, because older Android versions accept footers only in that
		// order.
		listView.addFooterView(footer);
		adapter = new UserGridAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page once the last item is visible
				if (scrollState != 0 && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					// loadData's own hasMore and isLoading checks stop this from sending duplicate
					// requests when the end is reached repeatedly.
					loadData();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Called at the end of every reply. The footer gets state 0 while pages remain and state 2
	 * once hasMore is false.
	 */
	public final void onLoadFinished() {
		refreshView.resetHeader();
		if (hasMore) {
			footerView.setState(0);
		} else {
			footerView.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * While a request is pending, or when no pages remain, the method does nothing. Footer state 0
	 * is used for the first page and state 1 for later pages.
	 */
	public final void loadData() {
		if (hasMore && !isLoading) {
			isLoading = true;
			if (startIndex == 0) {
				footerView.setState(0);
			} else {
				footerView.setState(1);
			}
			HashMap map = new HashMap<>();
			map.put("fuid", AppPrefs.loadCurrentUser(this).getUserId());
			map.put("startindex", startIndex);
			map.put("recordnum", pageSize);
			// The type is always sent as "glory", whichever title was chosen in init.
			map.put("type", "glory");
			addTask(new RequestTask(10019, map), this);
		}
	}

	@Override
	public void addTask(RequestTask task, Context context) {
		super.addTask(task, context);
	}

	/**
	 * A pull during a pending load only resets the header. Otherwise paging starts again from
	 * offset 0.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isLoading) {
			refreshView.resetHeader();
			return;
		}
		startIndex = 0;
		hasMore = true;
		loadData();
	}

	/**
	 * Handles the reply: os[0] is the request id and os[1] is the response map, which may be null.
	 */
	@Override
	public void refresh(Object... os) {
		// Reset before any parsing, so a failed or null reply still unblocks the next loadData.
		isLoading = false;
		int requestId = (Integer) os[0];
		HashMap map = (HashMap) os[1];
		if (map != null) {
			int status = (Integer) map.get(ApiConstants.statusCodeKey);
			String message = (String) map.get(ApiConstants.messageKey);
			if (requestId == 10019) {
				if (status == ApiConstants.resultSuccess) {
					// A zero offset marks a first page or a refresh, so the earlier rows are
					// dropped only at this point.
					if (startIndex == 0) {
						dataList.clear();
					}
					// When the "systems" key is missing, paging stops and startIndex is left
					// unchanged.
					List list = (List) map.get("systems");
					if (list != null) {
						dataList.addAll(list);
						// A full page of 20 rows keeps hasMore true and moves startIndex from 0 to
						// 20, while a page of 5 ends paging.
						if (list.size() < pageSize) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						startIndex += list.size();
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(this, message);
				}
			}
		}
		// Always reached, so the header, footer and task bookkeeping are updated even after an
		// error toast.
		onLoadFinished();
		TaskManager.taskFinished(this);
	}
}
