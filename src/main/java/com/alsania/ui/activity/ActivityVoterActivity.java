/*
 * Lists the voters for one user in one event under two tabs and opens a voter's profile on a tap.
 * A tab click sets voterType and calls refreshTabs, which restyles the buttons and triggers a
 * header refresh; onHeaderRefresh resets the offset and calls requestVoters. requestVoters records
 * the tab and offset it asked for, and refresh compares them with the current values so that a
 * reply for a list no longer shown is dropped and the current list is requested instead. The
 * loading flag keeps a single request pending at a time, and startIndex counts the records already
 * loaded.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talrivan.live.R;
import com.alsania.domain.VoterInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.RankListAdapter2;
import app.response.ApiConstants;
import app.util.AppPaths;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityVoterActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	// UI
	private Button backButton;
	private Button firstTabButton;
	private Button secondTabButton;
	private ListView listView;
	private PullToRefreshView refreshView;
	private LoadingViewHelper footerLoader;
	private View footerView;

	// params
	private int activityId;
	/**
	 * Sent as "fuid" in every request; taken from the launching intent.
	 */
	private int targetUid;
	/** Selected tab, 1 or 2; sent as the "type" parameter. */
	private int voterType = 1;

	/**
	 * Shared with the adapter created in init.
	 */
	private List<VoterInfo> voters = new ArrayList<VoterInfo>();
	/**
	 * Offset into the server list; each accepted page advances it by its size.
	 */
	private int startIndex = 0;
	private int pageSize = 20;
	private boolean hasMore = true;
	private boolean loading = false;
	/** Tab and offset of the request that is pending. */
	private int requestedType;
	private int requestedStart;
	private RankListAdapter2 adapter;
	private int scrollState;

	/**
	 * Clicking the tab that is already selected does nothing, so it does not reload.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.E0) {
				finish();
			} else if (id == R.id.C0) {
				if (voterType != 1) {
					voterType = 1;
					refreshTabs();
				}
			} else if (id == R.id.D0) {
				if (voterType != 2) {
					voterType = 2;
					refreshTabs();
				}
			}
		}
	};

	@Override
	public void addTask(RequestTask taskUnit, Context handler) {
		super.addTask(taskUnit, handler);
	}

	public void refresh(Object... params) {
		// Cleared before the reply is handled so that the stale-reply branch can send a new
		// request at once.
		loading = false;
		int action = (Integer) params[0];
		HashMap<String, Object> results = (HashMap<String, Object>) params[1];
		if (results != null) {
			int statusCode = (Integer) results.get(ApiConstants.statusCodeKey);
			String message = (String) results.get(ApiConstants.messageKey);
			switch (action) {
			case 10044:
				// Example: the user switches from tab 1 to tab 2 while a tab 1 page is pending.
				// The request from onHeaderRefresh was refused because loading was set. This reply
				// then carries requestedType 1 against voterType 2, so the tab 2 list is requested
				// now.
				if (requestedType != voterType || requestedStart != startIndex) {
					// The reply belongs to a list that is no longer shown; load the current one.
					requestVoters();
				} else if (statusCode == ApiConstants.resultSuccess) {
					if (startIndex == 0) {
						voters.clear();
					}
					List<VoterInfo> list = (List<VoterInfo>) results.get("voters");
					if (list != null) {
						voters.addAll(list);
						if (list.size() < pageSize) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						// A first page of 20 moves the offset to 20, and the next page of 20 moves
						// it to 40.
						startIndex += list.size();
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(this, message);
				}
				break;
			}
		}
		updateView();
		LoadingDialogHelper.finishTask(this);
	}

	/**
	 * Footer state 0 while more pages exist and 2 at the end.
	 */
	private void updateView() {
		refreshView.resetHeader();
		if (hasMore) {
			footerLoader.setState(0);
		} else {
			footerLoader.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		startIndex = 0;
		// Without this reset, a refresh after the last page would be refused by requestVoters.
		hasMore = true;
		requestVoters();
	}

	private void requestVoters() {
		// Both the scroll listener and the stale-reply path rely on this guard to avoid duplicate
		// or useless requests.
		if (hasMore && !loading) {
			loading = true;
			requestedType = voterType;
			requestedStart = startIndex;
			if (startIndex == 0) {
				footerLoader.setState(0);
			} else {
				footerLoader.setState(1);
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("type", voterType);
			params.put("aid", activityId);
			params.put("fuid", targetUid);
			params.put("startindex", startIndex);
			params.put("recordnum", pageSize);
			addTask(new RequestTask(10044, params), this);
		}
	}

	public void init() {
		backButton = (Button) findViewById(R.id.E0);
		firstTabButton = (Button) findViewById(R.id.C0);
		secondTabButton = (Button) findViewById(R.id.D0);

		backButton.setOnClickListener(tabClickListener);
		firstTabButton.setOnClickListener(tabClickListener);
		secondTabButton.setOnClickListener(tabClickListener);

		footerLoader = new LoadingViewHelper(this);
		footerView = footerLoader.createView();
		refreshView = (PullToRefreshView) findViewById(R.id.vs);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.Mo);
		listView.addFooterView(footerView);
		adapter = new RankListAdapter2(this, voters);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VoterItemClickListener());

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ActivityVoterActivity.this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires on each scroll callback at the list's end; requestVoters filters these
				// calls by hasMore and loading.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					requestVoters();
				}
			}
		});
	}

	/**
	 * 刷新tab状态
	 */
	private void refreshTabs() {
		if (voterType == 1) {
			firstTabButton.setBackgroundResource(R.drawable.ab);
			firstTabButton.setTextColor(AppPaths.themeColor);
			secondTabButton.setBackgroundResource(R.drawable.db);
			secondTabButton.setTextColor(Color.WHITE);
		} else {
			firstTabButton.setBackgroundResource(R.drawable.Za);
			firstTabButton.setTextColor(Color.WHITE);
			secondTabButton.setBackgroundResource(R.drawable.eb);
			secondTabButton.setTextColor(AppPaths.themeColor);
		}
		refreshView.triggerRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e0);
		Bundle bundle = getIntent().getExtras();
		// Unlike the discussion screen, this reads the extras without a null check on the bundle.
		if (bundle.containsKey("aid")) {
			activityId = bundle.getInt("aid");
		}
		if (bundle.containsKey("fuid")) {
			targetUid = bundle.getInt("fuid");
		}
		init();
		// Styles the tabs for voterType 1 and starts the first load through the header refresh.
		refreshTabs();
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
	 * Opens the tapped voter's profile by passing the voter's partner id as "uid".
	 */
	class VoterItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// The footer row sits at position voters.size(), so this check ignores taps on it.
			if (position < voters.size()) {
				VoterInfo voter = voters.get(position);
				Intent intent = new Intent();
				intent.setClass(ActivityVoterActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", voter.getPartnerId());
				startActivity(intent);
			}
		}
	}
}
