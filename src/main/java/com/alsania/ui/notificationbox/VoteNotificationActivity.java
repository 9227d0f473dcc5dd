/*
 * Shows a paged list of "showoff4act" notifications for the current user, using a RankListAdapter4
 * over items inside a pull-to-refresh ListView. onCreate calls init to wire up the views and then
 * triggers a refresh. onHeaderRefresh resets paging, and loadPage sends request 10018 with the
 * offset and page size. refresh handles the response by replacing or extending items, advancing
 * startIndex and setting hasMore, then calls updateView to redraw. Scrolling to the bottom of the
 * list fetches the next page while no request is pending. Tapping a row opens PersonInfoActivity
 * with the uid of the tapped entry.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.PagedInfo;
import com.alsania.domain.UserProfile;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.RankListAdapter4;

import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoteNotificationActivity extends BaseActivity implements com.alsania.view.PullToRefreshView.OnHeaderRefreshListener {

	public Button backButton;
	public TextView titleView;
	
	/**
	 * Backs the adapter. refresh changes it, and the list shows the changes after updateView calls
	 * notifyDataSetChanged.
	 */
	public List items;
	public ListView listView;
	public RankListAdapter4 adapter;
	public PullToRefreshView refreshView;
	public View footerView;
	public LoadingViewHelper footerHelper;

	/**
	 * Starts at 0, which equals SCROLL_STATE_IDLE, so onScroll callbacks during layout load no
	 * page.
	 */
	public int scrollState;

	/**
	 * Offset of the next page. Each response adds its row count, and a pull refresh sets it to 0.
	 */
	public int startIndex = 0;
	public int pageSize = 20;
	/**
	 * Turned false by a short or missing page, after which loadPage sends nothing until a pull
	 * refresh sets it back to true.
	 */
	public boolean hasMore = true;
	
	public boolean loading = false;//当前是否处于加载新数据的状态
	
	public VoteNotificationActivity() {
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
		// When a request is pending, the pull only resets the header, so no overlapping request
		// starts.
		if (loading) {
			refreshView.resetHeader();
			return;
		}
		startIndex = 0;
		hasMore = true;
		loadPage();
	}

	/**
	 * Runs after every response, including null or failed ones, so the header stops and the footer
	 * matches hasMore.
	 */
	private void updateView() {
		refreshView.resetHeader();
		if (hasMore) {
			footerHelper.setState(0);
		}else{
			footerHelper.setState(2);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void loadPage() {
		// Prevents requests past the end of the list and overlapping requests. The flag is cleared
		// only in refresh.
		if (!hasMore || loading) {
			return;
		}
		loading = true;//设置开始加载
		if (startIndex == 0) {
			footerHelper.setState(0);
		}else{
			footerHelper.setState(1);
		}
		HashMap<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("fuid", AppPrefs.loadCurrentUser(this).getPropUrl());
		taskParam.put("startindex", startIndex);
		taskParam.put("recordnum", pageSize);
		taskParam.put("type", "showoff4act");//设置事件的类型
		// refresh accepts only responses tagged with this key, 10018.
		RequestTask task = new RequestTask(10018, taskParam);
		addTask(task, this);//添加任务
	}
	
	public void init() {
		backButton = (Button) this.findViewById(R.id.n1);
		titleView = (TextView) this.findViewById(R.id.mO);
		titleView.setText(getResources().getString(R.string.xb));
		
		backButton.setOnClickListener(backClickListener);
		
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.createView();
		
		refreshView = (PullToRefreshView) findViewById(R.id.Ns);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.Cp);
		
		// The footer goes on before setAdapter, which older Android versions need.
		listView.addFooterView(footerView);
		
		adapter = new RankListAdapter4(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VoteItemClickListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				VoteNotificationActivity.this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				}
				// Reached the bottom when the last visible position equals the last position. For
				// example, 14+7-1 = 20 with a total of 21. The total includes the footer.
				if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {//滑动到了底部
					loadPage();//加载更多的数据
				}
			}
		});
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cb);
		// init needs the layout from setContentView and assigns refreshView, which triggerRefresh
		// then uses.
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
		// A null result makes no list changes but still updates the view and dismisses the dialog.
		if (result != null) {
			int state = ((Integer)result.get(ApiConstants.statusCodeKey)).intValue();
			String message = (String) result.get(ApiConstants.messageKey);
			if (key == 10018) {
				if (state == ApiConstants.resultSuccess) {
					// startIndex is 0 only for the first page after a refresh, so the response
					// replaces the list instead of appending to it.
					if (startIndex == 0) {
						items.clear();
					}
					List retList = (List) result.get("friends");
					if (retList != null) {
						items.addAll(retList);//集合中加入多个元素
						// With pageSize 20, a page of 20 keeps paging open with startIndex 20. A
						// following page of 11 ends it with startIndex 31.
						if (retList.size() < pageSize) {
							hasMore = false;
						}else{
							hasMore = true;
						}
						startIndex += retList.size();//下次开始的起始位置
					}else{
						hasMore = false;
					}
				}else{
					// A failure status leaves items, startIndex and hasMore unchanged.
					Utils.showToast(this, message);//提示错误信息	
				}
			}
		}
		updateView();//更新视图
		LoadingDialogHelper.dismiss(this);
	}
	
	public class VoteItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// Positions from items.size() upward are the footer view, so clicks there open
			// nothing.
			if (items != null && items.size() > 0 && position < items.size()) {
				PagedInfo object = (PagedInfo) items.get(position);
				Intent intent = new Intent();
				intent.setClass(VoteNotificationActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", object.getUid());
				startActivity(intent);
			}
		}
		
	}

}
