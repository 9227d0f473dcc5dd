/*
 * Shows the current user's "love" notifications as a paged list, using items and a UserCardAdapter
 * inside a pull-to-refresh ListView. onCreate builds the views in init and then triggers a
 * refresh. onHeaderRefresh resets paging to the first page, and loadPage sends request 10018 with
 * startindex and recordnum. refresh takes the response, replaces or extends items, advances
 * startIndex and sets hasMore, then updateView redraws. Scrolling to the end of the list calls
 * loadPage again, and the loading flag blocks a new request while one is pending. Tapping a row
 * opens PersonInfoActivity for that entry's uid.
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

import app.adapter2.UserCardAdapter;

import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveNotificationActivity extends BaseActivity implements com.alsania.view.PullToRefreshView.OnHeaderRefreshListener {

	public Button backButton;
	public TextView titleView;
	
	/**
	 * Shared by the adapter and refresh, so changes to this list appear only after
	 * notifyDataSetChanged in updateView.
	 */
	public List items;
	public ListView listView;
	public UserCardAdapter adapter;
	public View footerView;
	public PullToRefreshView refreshView;
	public LoadingViewHelper footerHelper;

	/**
	 * Holds the last value from onScrollStateChanged. It starts at 0, which equals
	 * SCROLL_STATE_IDLE, so onScroll calls made during layout load nothing until the user scrolls.
	 */
	public int scrollState;

	/**
	 * Offset of the next page to request. refresh adds each page's size to it, and a pull refresh
	 * sets it back to 0.
	 */
	public int startIndex = 0;
	public int pageSize = 20;
	/**
	 * Becomes false once a page returns fewer than pageSize rows or no list at all. loadPage does
	 * nothing while it is false.
	 */
	public boolean hasMore = true;
	
	public boolean loading = false;//当前是否处于加载新数据的状态
	
	public LoveNotificationActivity() {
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

	@Override	//刷新
	public void onHeaderRefresh(PullToRefreshView view) {
		// When a request is already pending, only the header is reset, so the pull indicator stops
		// and no second request is sent.
		if (loading) {
			refreshView.resetHeader();
			return;
		}
		startIndex = 0;//刷新是从第一页开始
		hasMore = true;//默认有更多
		loadPage();
	}

	/**
	 * Called after every response, including failed or null ones, so the header always stops and
	 * the footer state follows hasMore.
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
		// Guards against both an exhausted list and overlapping requests. The flag is cleared only
		// at the start of refresh.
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
		taskParam.put("type", "love");//设置事件的类型
		// refresh recognises the response by this same key, 10018.
		RequestTask task = new RequestTask(10018, taskParam);
		addTask(task, this);//添加任务
	}
	
	public void init() {
		backButton = (Button) this.findViewById(R.id.n1);
		titleView = (TextView) this.findViewById(R.id.mO);
		titleView.setText(getResources().getString(R.string.i5));
		
		backButton.setOnClickListener(backClickListener);
		
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.createView();
		
		refreshView = (PullToRefreshView) findViewById(R.id.Ns);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.Cp);
		
		// The footer is added before setAdapter, which older Android versions require for
		// ListView.
		listView.addFooterView(footerView);
		
		adapter = new UserCardAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LoveItemClickListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				LoveNotificationActivity.this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				}
				// Bottom check. For example, first 15, visible 6 and total 21 give 15+6-1 = 20 =
				// 21-1. The total counts the footer view, so this fires once the footer row is
				// visible.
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
		// init must run after setContentView because it looks up views in that layout, and before
		// triggerRefresh because it assigns refreshView.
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
		// A null result skips every list change but still reaches updateView and the dialog
		// dismissal.
		if (result != null) {
			int state = ((Integer)result.get(ApiConstants.statusCodeKey)).intValue();
			String message = (String) result.get(ApiConstants.messageKey);
			if (key == 10018) {
				if (state == ApiConstants.resultSuccess) {
					// startIndex is 0 only for the first page after a refresh, so that response
					// replaces the list instead of appending to it.
					if (startIndex == 0) {
						items.clear();
					}
					List retList = (List) result.get("friends");
					if (retList != null) {
						items.addAll(retList);//集合中加入多个元素
						// With pageSize 20, a first page of 20 leaves hasMore true and startIndex
						// at 20. A next page of 7 sets hasMore false and startIndex to 27.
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
					// On a failure status, items, startIndex and hasMore stay as they were.
					Utils.showToast(this, message);//提示错误信息	
				}
			}
		}
		updateView();//更新视图
		LoadingDialogHelper.dismiss(this);
	}
	
	public class LoveItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// Positions at or past items.size() belong to the footer view, so clicks there are
			// ignored.
			if (items != null && items.size() > 0 && position < items.size()) {
				PagedInfo object = (PagedInfo) items.get(position);
				Intent intent = new Intent();
				intent.setClass(LoveNotificationActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", object.getUid());
				startActivity(intent);
			}
		}
		
	}
}
