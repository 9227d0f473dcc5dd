/*
 * Shows the members of one group in a paged list, twenty per request. The group id comes from the
 * starting intent. A header refresh resets the offset to zero and calls loadMembers, and scrolling
 * to the bottom calls it again while more pages remain. applyMemberList clears the list for the
 * first page and appends later pages, advances startIndex, sets hasMore and the footer state, and
 * titles the screen from the reply's team record. The loading flag allows only one member request
 * at a time.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.TeamMembersRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.response.ApiConstants;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamManagerActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener,
		View.OnClickListener {

	private String groupName;
	private PullToRefreshView refreshView;
	private ArrayList members;
	private ListView listView;
	/**
	 * Offset of the next page; it equals the number of members fetched since the last reset.
	 */
	private int startIndex;
	private int scrollState;
	private LoadingViewHelper footer;
	/**
	 * True only when the last page came back full with 20 rows.
	 */
	private boolean hasMore;
	private boolean loading;
	private NoOpClickListener clickListener;
	private View footerView;
	private UserInfo2 user;
	private int armyGroupId;
	private TextView titleView;
	private TeamPersonBean teamPerson;
	private android.widget.ArrayAdapter<Object> memberAdapter;

	private class NoOpClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// NoOp
		}
	}

	public TeamManagerActivity() {

		members = new ArrayList();
		startIndex = 0;
		hasMore = false;
		loading = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_manager);
		setLightMode();
		user = AppPrefs.loadCurrentUser(this);
		// The group id arrives as the int extra jid, and is 0 if the extra is absent.
		armyGroupId = getIntent().getIntExtra("jid", 0);
		groupName = getIntent().getStringExtra("name");
		init();
	}

	public void init() {
		this.findViewById(R.id.ib_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		listView = (ListView) findViewById(R.id.lv_taskaward);
		footer = new LoadingViewHelper(this);
		footerView = footer.createView();
		listView.addFooterView(footerView);
		// Each item is cast to TeamMemberListBean, so memberList must hold only that type; the
		// stock row layout is a single TextView whose text is set to the nickname.
		memberAdapter = new android.widget.ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, members) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(((com.alsania.show.bean.TeamMemberListBean) getItem(position)).getNickName());
				return row;
			}
		};
		listView.setAdapter(memberAdapter);
		clickListener = new NoOpClickListener();
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.triggerRefresh();
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A refresh while a request is pending is dropped and leaves startIndex untouched.
		if (loading) {
			return;
		}
		// Resetting to 0 makes applyMemberList clear members before adding the first page.
		startIndex = 0;
		loadMembers();
	}

	private void loadMembers() {
		if (!loading) {
			loading = true;
			// While the request runs, the footer is in state 0 for a first page and state 1 for a
			// later one; applyMemberList then sets it to 0 or 2.
			if (startIndex == 0) {
				footer.setState(0);
			} else {
				footer.setState(1);
			}

			RequestParams2 params = new RequestParams2();
			params.putInt("armyGroupId", armyGroupId);
			params.putInt("uid", user.getUserId());
			params.putInt("startindex", startIndex);
			// The page size of 20 must match the 20 that applyMemberList uses to decide hasMore.
			params.putInt("recordnum", 20);
			String interfaceName = "armyservice/armygroupmemberinfo/getArmyGroupMeberList.do";
			String servicename = HttpRequestTask.lookupValue(interfaceName,
					1);
			TeamMembersRequest parser = new TeamMembersRequest();
			HttpRequestTask task = new HttpRequestTask(servicename, params,parser, this);
			task.sendJson(new HttpCallback() {

				public void onRequestFinish(HttpRequestTask task, Object result) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> response = (HashMap<String, Object>) result;
					applyMemberList(response);
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private void applyMemberList(HashMap<String, Object> response) {
		refreshView.resetHeader();
		loading = false;
		if (response != null) {
			int statusCode = (Integer) response.get(ApiConstants.statusCodeKey);
			String message = (String) response.get(ApiConstants.messageKey);
			if (statusCode == ApiConstants.resultSuccess) {
				ArrayList list  = (ArrayList) response.get("memberList");
				teamPerson = (TeamPersonBean)response.get("teamperson");
				// On success teamperson must be present, since its army name plus a suffix string
				// becomes the screen title.
				titleView.setText(teamPerson.getArmyName()+ getResources().getString(R.string.team_title_suffix));
				if (startIndex == 0) {
					members.clear();
				}
				if (list != null && !list.isEmpty()) {
					members.addAll(list);
					// Worked example: a first page of 20 rows sets startIndex to 20 and hasMore to
					// true; a next page of 7 gives 27 members, startIndex 27 and hasMore false, so
					// the footer goes to state 2.
					if (list.size() < 20) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += list.size();
				} else {
					hasMore = false;
				}
				if (hasMore) {
					footer.setState(0);
				} else {
					footer.setState(2);
				}
				memberAdapter.notifyDataSetChanged();
			} else {
				Utils.showToast(this, message);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The test reduces to the last visible position being the last adapter position, footer
		// included; for example, first 10, 11 visible and total 21 gives 20 == 20. It fires only
		// while the list is not idle.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
				&& hasMore && !loading) {
			loadMembers();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for onScroll, which ignores calls made while the list is idle.
		this.scrollState = scrollState;
	}
}
