/*
 * Shows a paged list of the users linked to the user named in the "id" extra, fetched in pages of
 * pageSize through request 10015, and lets rows change a follow relation through request 10118.
 * Pull-to-refresh resets the paging and scrolling to the footer requests the next page; both go
 * through loadFollows, which sends nothing while a page is loading or after the last page. refresh
 * receives every reply, updates the shared follows list, the paging state and the footer, and
 * redraws the adapter. init has to run before the first triggerRefresh because it assigns the
 * views and adapter that the callbacks use.
 */
package com.alsania.ui.relation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.UserListAdapter6;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationFollowActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private UserListAdapter6 adapter;
	private LoadingViewHelper footer;
	private ListView listView;
	private View footerView;
	private PullToRefreshView refreshView;
	/**
	 * Handed to the adapter, which reads rows from it, so refresh edits it in place and then
	 * notifies the adapter.
	 */
	private List follows = new ArrayList();
	private TextView titleView;
	private Button btnBack;
	private int pageOffset = 0;
	private int pageSize = 20;
	private boolean hasMore = true;
	private boolean loading = false;
	private int scrollState;
	private int targetId;
	private int userId;
	private Bundle extras;
	/**
	 * Row to update when the 10118 reply comes back; only the most recent changeFollow call is
	 * remembered.
	 */
	private int position;

	public class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.n1:
					RelationFollowActivity.this.finish();
					break;
			}
		}
	}

	/**
	 * 改变关注状态
	 */
	public void changeFollow(int type, int fuid, int position) {
		this.position = position;
		// Follow changes are sent only while no page load is out, and they do not set loading
		// themselves.
		if (!loading) {
			HashMap m = new HashMap();
			m.put("fuid", fuid);
			m.put("type", type);
			RequestTask loadTask = new RequestTask(10118, m);
			addTask(loadTask, this.getApplicationContext());
		}

	}

	private void loadFollows(int fuid, int offset, int num) {
		if (hasMore && !loading) {
			loading = true;
			// Footer state 0 for a first page, 1 while a later page loads.
			if (offset == 0) {
				footer.setState(0);
			} else {
				footer.setState(1);
			}
			HashMap m = new HashMap();
			m.put("fuid", fuid);
			m.put("type", 1);// 关注: the server's type 1 (FollowFragment's too), its 2 lists the fans
			m.put("startindex", offset);
			m.put("recordnum", num);
			RequestTask loadTask = new RequestTask(10015, m);
			addTask(loadTask, this);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// While a page is loading, a pull only closes the header and keeps the current offset.
		if (loading) {
			refreshView.resetHeader();
			return;
		}
		pageOffset = 0;
		hasMore = true;
		loadFollows(targetId, pageOffset, pageSize);
	}

	public void init() {
		btnBack = (Button) findViewById(R.id.n1);
		btnBack.setOnClickListener(new BackClickListener());
		titleView = (TextView) findViewById(R.id.mO);
		// When the signed-in user's id equals targetId, the own-list title and a true adapter flag
		// are used; otherwise the other title and false.
		if (AppPrefs.loadCurrentUser(this).getUserId() == targetId) {
			titleView.setText(R.string.O5);
			adapter = new UserListAdapter6(this, follows, this, true);
		} else {
			titleView.setText(R.string.oa);
			adapter = new UserListAdapter6(this, follows, this, false);
		}

		footer = new LoadingViewHelper(this);
		footerView = footer.createView();

		refreshView = (PullToRefreshView) findViewById(R.id.Js);
		listView = (ListView) findViewById(R.id.vp);
		listView.addFooterView(footerView);
		refreshView.setOnHeaderRefreshListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Only scrolling by the user can load a page; scroll callbacks while idle are
				// ignored.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
					// totalItemCount includes the footer row, so the next page loads once the
					// footer becomes visible: 20 rows plus the footer give 21 items and a last
					// index of 20.
					if (visibleLastIndex == totalItemCount - 1) {
						loadFollows(targetId, pageOffset, pageSize);
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				RelationFollowActivity.this.scrollState = scrollState;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.L8);
		setLightMode();
		extras = getIntent().getExtras();
		// Expects extras with "id"; "userId" is optional and stays 0 otherwise.
		targetId = extras.getInt("id");
		if (extras.containsKey("userId")) {
			userId = extras.getInt("userId");
		}
		init();
		refreshView.triggerRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};

	@Override
	public void refresh(Object... params) {
		// Every reply clears loading, closes the header and dismisses the dialog, whether it
		// answers a page or a follow change.
		loading = false;
		refreshView.resetHeader();
		LoadingDialogHelper.dismiss(this);
		int apiType = (Integer) params[0];
		HashMap m = (HashMap) params[1];
		// A null map returns at once, leaving the footer and list as they are.
		if (m == null) {
			return;
		}
		int resultCode = (Integer) m.get(ApiConstants.statusCodeKey);
		String resultMsg = (String) m.get(ApiConstants.messageKey);
		switch (apiType) {
			case 10015:

				if (resultCode == ApiConstants.resultSuccess) {
					// A first page (offset 0) replaces the rows, so a refresh does not append
					// duplicates.
					if (pageOffset == 0) {
						follows.clear();
					}
					List tmp = (List) m.get("friends");
					if (tmp != null) {
						follows.addAll(tmp);

						// Fewer rows than pageSize marks the last page: pages of 20 then 5 move
						// pageOffset from 0 to 20 to 25 and leave hasMore false.
						if (tmp.size() < pageSize) {
							footer.setState(2);
							hasMore = false;
						} else {
							footer.setState(0);
							hasMore = true;
						}

						pageOffset += tmp.size();

						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						footer.setState(2);
						hasMore = false;
					}
				} else {
					Utils.showToast(this, resultMsg);
				}

				break;
			case 10118:
				// The server message is shown for either outcome; only success sets the row's
				// relation to 1 and redraws.
				Utils.showToast(this, resultMsg);
				if (resultCode == ApiConstants.resultSuccess) {
					((UserProfile) follows.get(position)).setRelation(1);
					adapter.notifyDataSetChanged();
				}

				break;
		}
	}
}
