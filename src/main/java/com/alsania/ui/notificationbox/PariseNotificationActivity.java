/*
 * Shows a paged list of "praisephoto" notifications for the current user, using a
 * MomentListAdapter over items inside a pull-to-refresh ListView. onCreate sets up the views,
 * calls init and triggers a refresh. onHeaderRefresh restarts paging at offset 0, and loadPage
 * sends request 10018 with the offset and page size. refresh merges the returned "friends" list
 * into items, moves startIndex forward and decides whether more pages exist, then updateView
 * redraws the list. Scrolling to the bottom of the list asks for the next page, and the loading
 * flag holds back further requests until a response arrives.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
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

import app.adapter2.MomentListAdapter;

import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PariseNotificationActivity extends BaseActivity implements com.alsania.view.PullToRefreshView.OnHeaderRefreshListener {

	public Button backButton;
	public TextView titleView;
	
	public List items;
	public ListView listView;
	public MomentListAdapter adapter;
	public PullToRefreshView refreshView;
	public View footerView;
	public LoadingViewHelper footerHelper;
	
	/**
	 * Starts at 0, equal to SCROLL_STATE_IDLE, so onScroll ignores calls until the user actually
	 * scrolls.
	 */
	public int scrollState;
	
	/**
	 * Offset sent as startindex. It grows by each returned page size and returns to 0 on a pull
	 * refresh.
	 */
	public int startIndex = 0;
	public int pageSize = 20;
	public boolean hasMore = true;//第一页时候默认有更多
	
	public boolean loading = false;//当前是否处于加载新数据的状态
	
	public PariseNotificationActivity() {
		items = new ArrayList();
	}
	
	public View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.n1) {
				finish();
			}
		}
	};
	
	@Override
	public void addTask(RequestTask task, Context context) {
		super.addTask(task, context);
	}
	
	@Override	//头部往下拉，刷新
	public void onHeaderRefresh(PullToRefreshView view) {
		// While a request is pending, the pull only resets the header, and no duplicate request is
		// sent.
		if (loading) {
			refreshView.resetHeader();
			return;
		}
		startIndex = 0;
		hasMore = true;
		loadPage();
	}

	/**
	 * Runs after every response, successful or not, so the header never stays in its refreshing
	 * state.
	 */
	private void updateView() {
		refreshView.resetHeader();
		if (hasMore) {
			footerHelper.setState(0);
		}else {
			footerHelper.setState(2);
		}
		adapter.notifyDataSetChanged();
	}
	private void loadPage() {
		// Skips the request when the list is exhausted or a request is still pending. loading is
		// cleared only in refresh.
		if (!hasMore || loading) {
			return;
		}
		loading = true;
		if (startIndex == 0) {
			footerHelper.setState(0);
		}else{
			footerHelper.setState(1);
		}
		HashMap<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("fuid", AppPrefs.loadCurrentUser(this).getPropUrl());
		taskParam.put("startindex", startIndex);
		taskParam.put("recordnum", pageSize);
		taskParam.put("type", "praisephoto");//赞了相册
		// The same key, 10018, is what refresh checks to accept the response.
		RequestTask task = new RequestTask(10018, taskParam);
		addTask(task, this);
	}
	
	public void init() {
		backButton = (Button) this.findViewById(R.id.n1);
		titleView = (TextView) this.findViewById(R.id.mO);
		titleView.setText(getResources().getString(R.string.J7));
		backButton.setOnClickListener(backClickListener);
		
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.createView();
		
		refreshView = (PullToRefreshView) findViewById(R.id.Ns);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.Cp);
		// Added before setAdapter, as older ListView versions require.
		listView.addFooterView(footerView);
		
		adapter = new MomentListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				PariseNotificationActivity.this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				}
				// True when the last visible position is the last position overall. For example,
				// 12+9-1 = 20 with a total of 21. The total includes the footer view.
				if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					loadPage();
				}
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cb);
		setLightMode();
		// init needs the layout set just before it, and it must assign refreshView before
		// triggerRefresh uses it.
		init();
		refreshView.triggerRefresh();//调用刷新的界面
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void refresh(Object... params) {
		loading = false;
		int key = ((Integer) params[0]).intValue();
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		// With a null result, no list state changes, but the view is still updated and the dialog
		// dismissed.
		if (result != null) {
			int state = ((Integer)result.get(ApiConstants.statusCodeKey)).intValue();
			String message = (String) result.get(ApiConstants.messageKey);
			if (key == 10018) {
				if (state == ApiConstants.resultSuccess) {
					// A refresh resets startIndex to 0, so the first page replaces the old items
					// instead of appending to them.
					if (startIndex == 0) {
						items.clear();
					}
					List retList = (List) result.get("friends");
					if (retList != null) {
						items.addAll(retList);
						// A short page ends paging. For example, 20 then 5 rows gives startIndex
						// 25 with hasMore false.
						if (retList.size() < pageSize) {
							hasMore = false;
						}else{
							hasMore = true;
						}
						startIndex += retList.size();
					}else{
						hasMore = false;
					}
				}else{
					// On failure, items and the paging fields are left untouched.
					Utils.showToast(this, message);
				}
			}
		}
		updateView();
		LoadingDialogHelper.dismiss(this);
	}
}
