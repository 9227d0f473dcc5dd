/*
 * Shows a paged list of system notices, titled according to the "type" intent extra, using a
 * UserGridAdapter over items inside a pull-to-refresh ListView. onCreate reads the extras, builds
 * the views in init and triggers a refresh. onHeaderRefresh restarts at offset 0, and loadPage
 * sends request 10019 with type "system". refresh takes the "systems" list from the response,
 * replaces or extends items, advances startIndex and sets hasMore, then updateView redraws.
 * Reaching the bottom while scrolling loads the next page, and the loading flag holds back a new
 * request until refresh runs.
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

import app.adapter2.UserGridAdapter;

import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统公告、荣耀通知
 *
 */
public class SystemNotificationActivity extends BaseActivity implements com.alsania.view.PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Read from the intent in onCreate before init, which uses it only to choose the title text.
	 */
	public String type;
	public Button backButton;
	public TextView titleView;
	
	public List items;
	public ListView listView;
	public UserGridAdapter adapter;
	public PullToRefreshView refreshView;
	public View footerView;
	public LoadingViewHelper footerHelper;
	
	/**
	 * Initially 0, the same as SCROLL_STATE_IDLE, so no page loads from onScroll until the user
	 * scrolls.
	 */
	public int scrollState;
	
	/**
	 * Offset for the next request. It rises by each page's size and is reset to 0 by a pull
	 * refresh.
	 */
	public int startIndex = 0;
	public int pageSize = 20;
	public boolean hasMore = true;
	
	public boolean loading = false;//当前是否处于加载新数据的状态
	/**
	 * Set from the "currentType" extra only when that key is present, and otherwise left at 0.
	 */
	public int currentType;
	
	public SystemNotificationActivity() {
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
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull while a request is pending just closes the header instead of sending another
		// request.
		if (loading) {
			refreshView.resetHeader();
			return;
		}
		startIndex = 0;
		hasMore = true;
		loadPage();
	}

	/**
	 * Called after every response, including failed ones, so the header is always reset.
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
		// Both conditions block the request. loading is set here and cleared only at the start of
		// refresh.
		if (!hasMore || loading) {
			return;
		}
		loading = true;
		if(startIndex == 0){
			footerHelper.setState(0);
		}else{
			footerHelper.setState(1);
		}
		HashMap<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("fuid", AppPrefs.loadCurrentUser(this).getPropUrl());
		taskParam.put("startindex", startIndex);
		taskParam.put("recordnum", pageSize);
		taskParam.put("type", "system");
		// Key 10019 is the one refresh checks, and the request type is "system" whichever title
		// was chosen.
		RequestTask task = new RequestTask(10019, taskParam);
		addTask(task, this);
	}
	
	public void init() {
		backButton = (Button) this.findViewById(R.id.n1);
		titleView = (TextView) this.findViewById(R.id.mO);
		// A type other than "system" or "glory", including null, leaves the title as the layout
		// defines it.
		if ("system".equals(type)) {
			titleView.setText(getResources().getString(R.string.ma));
		}else if ("glory".equals(type)) {
			titleView.setText(this.getResources().getString(R.string.J3));
		}
		backButton.setOnClickListener(backClickListener);
		
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.createView();
		
		refreshView = (PullToRefreshView) findViewById(R.id.Ns);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.Cp);
		// The footer must be added before setAdapter on older Android versions.
		listView.addFooterView(footerView);
		
		adapter = new UserGridAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				SystemNotificationActivity.this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				}
				// Fires when the last visible position equals the last position. For example,
				// 10+11-1 = 20 with a total of 21. The footer view counts toward the total.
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
		this.type = getIntent().getStringExtra("type"); //获得前一个Activity传过来的类型
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("currentType")) {
			currentType = bundle.getInt("currentType");
		}
		// init must follow setContentView and reading type, and must assign refreshView before
		// triggerRefresh runs.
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

	@Override
	public void refresh(Object... params) {
		loading = false;
		int key = ((Integer) params[0]).intValue();
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		// A null result leaves all list state as it was but still updates the view and dismisses
		// the dialog.
		if (result != null) {
			int state = ((Integer)result.get(ApiConstants.statusCodeKey)).intValue();
			String message = (String) result.get(ApiConstants.messageKey);
			if (key == 10019) {
				if (state == ApiConstants.resultSuccess) {
					// Offset 0 marks the first page after a refresh, so the old items are cleared
					// rather than appended to.
					if (startIndex == 0) {
						items.clear();
					}
					List retList = (List) result.get("systems");
					if (retList != null) {
					
						items.addAll(retList);
						// With pageSize 20, pages of 20 and 3 give startIndex 23 and set hasMore
						// false.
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
					// A failure status only shows the message, and the paging fields are kept.
					Utils.showToast(this, message);
				}
			}
		}
		updateView();
		LoadingDialogHelper.dismiss(this);
	} 
}
