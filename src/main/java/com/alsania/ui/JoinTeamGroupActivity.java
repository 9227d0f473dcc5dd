/*
 * Lists army groups the current user can join, loading 20 at a time with pull-to-refresh and
 * load-more on scroll, and sends a join application when a row's join button is tapped. A header
 * refresh sets startIndex to 0 and calls loadGroupList. The response goes through
 * invokeGroupListResult to handleGroupList, which replaces or extends groupList, moves startIndex
 * forward and sets hasMore and the footer state. onScroll calls loadGroupList again when the last
 * row comes into view. The loading flag is shared by these paths, so only one list request runs at
 * a time.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.ArmyGroupListRequest;
import com.alsania.domain.StatusRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.TeamGroupBean;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.adapter2.ArmyTeamAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.AppPrefs;

import app.response.ApiConstants;

public class JoinTeamGroupActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener,
		View.OnClickListener {

	private PullToRefreshView refreshView;
	private ListView listView;
	/**
	 * Offset of the next page: the number of rows received since the last refresh.
	 */
	private int startIndex = 0;
	/**
	 * The last scroll state reported; onScroll ignores calls while it is idle.
	 */
	private int scrollState;
	private boolean hasMore = false;
	private boolean loading = false;
	private UserInfo2 userInfo;
	private LoadingViewHelper adapter;
	private View footerView;
	private ArmyTeamAdapter listAdapter;
	/**
	 * Holds every page received so far and is handed whole to the adapter after each response.
	 */
	private ArrayList groupList = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.nb);
		setLightMode();

		userInfo = AppPrefs.loadCurrentUser(this);
		init();
	}

	public void init() {
		findViewById(R.id.n1).setOnClickListener(this);
		TextView title=((TextView) findViewById(R.id.mO));
		title.setText(getResources().getString(R.string.p4));
		TextView joinAray = (TextView) findViewById(R.id.lO);
		joinAray.setText(R.string.o3);
		joinAray.setVisibility(View.VISIBLE);
		joinAray.setOnClickListener(this);

		refreshView = (PullToRefreshView) findViewById(R.id.ps);
		listView = (ListView) findViewById(R.id.Bp);

		adapter = new LoadingViewHelper(this);
		footerView = adapter.createView();
		listView.addFooterView(footerView);

		listAdapter = new ArmyTeamAdapter(this, this, this);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(this);

		refreshView.setOnHeaderRefreshListener(this);
		// Starts the first load through onHeaderRefresh, just as a user pull would.
		refreshView.triggerRefresh();
	}

	private void loadGroupList() {
		if (loading) {
			return;
		}
		loading = true;
		// The footer is set to state 0 while the first page loads and to state 1 while a later
		// page loads.
		if (startIndex == 0) {
			adapter.setState(0);
		} else {
			adapter.setState(1);
		}
		RequestParams2 params = new RequestParams2();
		params.putInt("uid", userInfo.getUid());
		params.putInt("startindex", startIndex);
		params.putInt("recordnum", 20);
		String url = HttpRequestTask.lookupValue("armyservice/armygroupinfo/getarmygrouplist.do", 1);
		ArmyGroupListRequest jsonRequest = new ArmyGroupListRequest();
		HttpRequestTask task = new HttpRequestTask(url,
				params, jsonRequest, this);
		task.sendJson(new HttpCallback() {

			@Override
			public void onRequestFinish(HttpRequestTask httpRequest, Object jsonResponse) {
				HashMap<String, Object> response =(HashMap<String, Object>) jsonResponse;
				invokeGroupListResult(JoinTeamGroupActivity.this, response);
			}
		});
	}
	public static void invokeGroupListResult(JoinTeamGroupActivity activity, HashMap<String, Object> response) {
		activity.handleGroupList(response);
	}
	/**
	 * The header is reset and loading cleared before the null check, so a failed request still
	 * lets the next refresh or scroll load again. Example: 20 rows at startIndex 0 give startIndex
	 * 20 and hasMore true; 7 more rows then give startIndex 27, hasMore false and footer state 2.
	 * An empty or null list leaves startIndex as it was; on a refresh the list has already been
	 * cleared, so it shows empty.
	 */
	private void handleGroupList(HashMap<String, Object> response) {
		refreshView.resetHeader();
		loading = false;
		if (response == null) {
			return;
		}
		int statusCode = (Integer) response.get(ApiConstants.statusCodeKey);
		String message = (String) response.get(ApiConstants.messageKey);
		if (ApiConstants.resultSuccess == statusCode) {
			ArrayList groupList = (ArrayList) response.get("armyGroupList");
			if (startIndex == 0) {
				this.groupList.clear();
			}
			if (groupList == null || groupList.isEmpty()) {
				hasMore = false;
			} else {
				this.groupList.addAll(groupList);
				if (groupList.size() < 20) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				startIndex = startIndex + groupList.size();
			}
			if (hasMore) {
				adapter.setState(0);
			} else {
				adapter.setState(2);
			}
			listAdapter.setGroups(this.groupList);
		} else {
			Utils.showToast(this, message);
		}
	}

	private void joinGroup(int groupId) {
		RequestParams2 params = new RequestParams2();
		params.putInt("uid", userInfo.getUid());
		params.putInt("armyGroupId", groupId);
		String url = HttpRequestTask
				.lookupValue("armyservice/custarmygroupmemberapply/savearmygroupmemberapply.do", 1);
		StatusRequest jsonRequest = new StatusRequest();
		HttpRequestTask task = new HttpRequestTask(url,
				params, jsonRequest, this);
		task.sendJson(new HttpCallback() {

			@Override
			public void onRequestFinish(HttpRequestTask httpRequest, Object jsonResponse)  {
				HashMap<String, Object> response =(HashMap<String, Object>) jsonResponse;
				invokeJoinResult(JoinTeamGroupActivity.this, response);
			}
		});
	}
	public static void invokeJoinResult(JoinTeamGroupActivity activity, HashMap<String, Object> response) {
		activity.handleJoinResult(response);
	}
	private void handleJoinResult(HashMap<String, Object> response) {
		if (response == null) {
			return;
		}
		int statusCode = (Integer) response.get(ApiConstants.statusCodeKey);
		String message = (String) response.get(ApiConstants.messageKey);
		// A join counts as successful when the status code is exactly 0; any other code shows the
		// server message.
		if (statusCode == 0) {
			Utils.showToast(JoinTeamGroupActivity.this, getResources().getString(R.string.o0));
		} else {
			Utils.showToast(this, message);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull made while a load is running only resets the header; startIndex is left alone.
		if (loading) {
			refreshView.resetHeader();
			return;
		}
		startIndex = 0;
		loadGroupList();
	}

	@Override
	public void refresh(Object... args) {
	}

	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if (scrollState == SCROLL_STATE_IDLE) {
			return;
		}
		// This is true when the last item, which includes the footer, is visible. Example: first
		// 15, visible 6, total 21 gives 20 == 20, so a page loads if hasMore is set and no load is
		// running.
		if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
				&& hasMore && !loading) {
			loadGroupList();
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.n1) {
			finish();
		} else if (vId == R.id.tv_army_join) {
			// Join buttons carry their TeamGroupBean as the view tag, and its id is sent as
			// armyGroupId.
			TeamGroupBean group = (TeamGroupBean) v.getTag();
			joinGroup(group.getId());
		} else if (vId == R.id.lO) {
			startActivity(new Intent(this,
					ArmyCreateActivity.class));
		}
	}

}
