/*
 * Shows a paged list of fans for the user whose id arrives in the "id" extra, loading pages of
 * pageSize through request 10015 and letting rows change a follow relation through request 10052.
 * Pull-to-refresh and scrolling to the end of the list both call loadFans, whose hasMore and
 * loading flags stop duplicate or needless requests. Replies come back through refresh, which
 * replaces or appends rows in the shared fans list, advances pageOffset and redraws the adapter
 * and footer. init must run before any refresh, because it creates the footer, adapter and refresh
 * view that those steps use.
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

import app.adapter2.RelationListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationFansActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private RelationListAdapter adapter;
	private LoadingViewHelper footer;
	private ListView listView;
	private View footerView;
	private PullToRefreshView refreshView;
	/**
	 * Handed to the adapter, which reads its rows from it, so rows are changed in place here and
	 * then redrawn with notifyDataSetChanged.
	 */
	private List fans = new ArrayList();
	private TextView titleView;
	private Button btnBack;
	/**
	 * Index of the next row to request; reset to 0 on pull-to-refresh and advanced by the size of
	 * each page that arrives.
	 */
	private int pageOffset = 0;
	private int pageSize = 20;
	private boolean hasMore = true;
	/**
	 * Set while a page request is out and cleared by refresh on any reply, so only one page load
	 * runs at a time.
	 */
	private boolean loading = false;
	private int scrollState;
	private int targetId;
	private int currentType;
	private int userId;
	private Bundle extras;
	/**
	 * Row whose relation is updated when the 10052 reply arrives; each call overwrites it, so only
	 * the latest row is remembered.
	 */
	private int position;


	public class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.n1:
				RelationFansActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}


	/**
	 * 改变关注状态
	 */
	public void changeFollow(int type,int fuid,int position){
		// Stored before the loading check, so the row is recorded even when no request is sent.
		this.position = position;
		if(!loading){
			HashMap m = new HashMap();
			m.put("fuid", fuid);
			m.put("type", type);
			RequestTask loadTask = new RequestTask(10052, m);
			addTask(loadTask, this.getApplicationContext());
		}
	}

	private void loadFans(int fuid, int offset, int num) {

		if (hasMore && !loading) {
			loading = true;
			// Footer state 0 for the first page and 1 for later pages.
			if (offset == 0) {
				footer.setState(0);
			} else {
				footer.setState(1);
			}
			HashMap m = new HashMap();
			m.put("fuid", fuid);
			m.put("type", 1);// 1是粉丝
			m.put("startindex", offset);
			m.put("recordnum", num);
			RequestTask loadTask = new RequestTask(10015, m);
			addTask(loadTask, this);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull while a page is loading only closes the header; the running request still
		// delivers its reply.
		if (loading) {
			refreshView.resetHeader();
			return;
		}

		pageOffset = 0;
		hasMore = true;
		loadFans(targetId, pageOffset, pageSize);
	}

	private void updateFooter() {
		// State 0 while more pages may exist, state 2 once a short or empty page has ended the
		// list.
		if (hasMore) {
			footer.setState(0);
		} else {
			footer.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	public void init() {
		titleView = (TextView) findViewById(R.id.mO);
		btnBack = (Button) findViewById(R.id.n1);
		btnBack.setOnClickListener(new BackClickListener());
		
		// The list belongs to the signed-in user when the stored user's id equals targetId; the
		// title and the flag passed to the adapter follow that test.
		if(AppPrefs.loadCurrentUser(this).getUserId() == targetId){
			titleView.setText(R.string.N5);
			adapter = new RelationListAdapter(this, fans, this, true);
		}else{
			adapter = new RelationListAdapter(this, fans, this, false);
			titleView.setText(R.string.na);
		}
		
		footer = new LoadingViewHelper(this);
		footerView = footer.createView();

		refreshView = (PullToRefreshView) findViewById(R.id.zs);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.up);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Pages load only while the user is scrolling, not from scroll callbacks made
				// while the list is idle.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
					// totalItemCount counts the footer row, so this fires when the footer comes
					// into view: with 20 fans plus the footer, first index 10 and 11 visible rows
					// give a last index of 20, which equals 21 - 1.
					if (visibleLastIndex == totalItemCount - 1) {
						loadFans(targetId, pageOffset, pageSize);
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				RelationFansActivity.this.scrollState = scrollState;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.K8);
		setLightMode();
		extras = getIntent().getExtras();
		// getExtras and its "id" key are expected to be present; the other two keys are optional
		// and stay 0 when absent.
		targetId = extras.getInt("id");
		if(extras.containsKey("currentType")){
			currentType = extras.getInt("currentType");
		}
		if(extras.containsKey("userId")){
			userId = extras.getInt("userId");
		}
		init();
		// Runs after init, which assigns refreshView; the header callback then loads the first
		// page.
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
		// Any reply, including a follow change reply, clears the loading flag and closes the
		// header and dialog.
		loading = false;
		LoadingDialogHelper.dismiss(this);
		refreshView.resetHeader();
		int apiType = (Integer) params[0];
		HashMap m = (HashMap) params[1];
		// A null map ends here, only redrawing the footer from the current hasMore.
		if (m == null) {
			updateFooter();
			return;
		}
		
		int resultCode = (Integer) m.get(ApiConstants.statusCodeKey);
		String resultMsg = (String) m.get(ApiConstants.messageKey);
		switch (apiType) {
		case 10015:

			if (resultCode == ApiConstants.resultSuccess) {
				if (pageOffset == 0) {
					// A first page replaces the list, so pull-to-refresh drops old rows instead of
					// appending to them.
					fans.clear();
				}
				List tmp = (List) m.get("friends");
				if (tmp != null) {
					fans.addAll(tmp);

					// A short page ends paging: with pageSize 20, a page of 20 keeps hasMore and
					// moves pageOffset from 0 to 20, and a following page of 7 clears hasMore and
					// moves it to 27.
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
		case 10052:
			// Status -770 is handled the same as success here.
			if(resultCode == ApiConstants.resultSuccess || resultCode == -770){
				((UserProfile) fans.get(position)).setRelation(3);
				adapter.notifyDataSetChanged();
			}else{
				Utils.showToast(this, resultMsg);
			}
			break;
		}

		// Reapplies the footer state from hasMore after every reply, overriding the states set in
		// the branches above.
		updateFooter();
	}
}
