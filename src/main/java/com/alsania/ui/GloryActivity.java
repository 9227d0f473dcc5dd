/*
 * Shows a paged list loaded with request 10062, using the title, type, subtype and list template
 * from the launching Intent. Pull to refresh resets paging to the start. Scrolling to the last row
 * while the list is moving loads the next page. refresh appends each page to gloryList and
 * advances startIndex by the number of rows received. It clears hasMore when a page is shorter
 * than recordNum, while loading blocks overlapping requests and the footer helper's state follows
 * both flags.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.adapter2.UserListAdapter5;

import app.response.ApiConstants;
import task.RequestTask;
import task.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GloryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
	private Button backButton;
	private TextView titleView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private View footerView;
	private String title;
	private int type;
	private int subtype;
	private int template;
	private List gloryList = new ArrayList();
	private UserListAdapter5 gloryAdapter;
	private int scrollState;
	private LoadingViewHelper footerHelper;
	
	/**
	 * Paging state: hasMore false stops further requests, loading is true while a request is
	 * outstanding, and startIndex is the offset of the next page.
	 */
	private boolean hasMore = true;
	private boolean loading = false;
	private int startIndex = 0;
	private int recordNum = 20;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.W3);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// Missing extras default to type 10, subtype 0 and template 0; template chooses the
		// adapter's row layout.
		type = intent.getIntExtra("type", 10);
		subtype = intent.getIntExtra("subtype", 0);
		template = intent.getIntExtra("template", 0);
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
		// Cleared whatever the outcome, so a failed or empty reply does not block later loads.
		loading=false;
		int requestCode = (Integer)params[0];
		HashMap result = (HashMap) params[1];
		if(result != null){
	        	Integer code = (Integer) result.get(ApiConstants.statusCodeKey);
	        	String desc = (String) result.get(ApiConstants.messageKey);
			switch (requestCode) {
			case 10062:
				if(code==0){
					// An offset of 0 means a fresh first page, so old rows are dropped before
					// appending.
					if(startIndex==0){
						gloryList.clear();
					}
					List list = (List) result.get("glory");
					if (list != null) {
						gloryList.addAll(list);
						// With recordNum 20, a full page of 20 keeps hasMore true and moves
						// startIndex from 0 to 20, while a page of 7 ends paging at 27.
						if(list.size()<recordNum){
							hasMore = false;
						} else {
							hasMore = true;
						}
						startIndex += list.size();
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(this, desc);
				}
				break;
			}
		}
		// The adapter is rebound and the footer updated even on error or a null result.
		gloryAdapter.setItems(gloryList);
		finishRefresh();
		LoadingDialogHelper.dismiss(GloryActivity.this);
	}
	
	private void requestGlory() {
		if (hasMore && !loading) {
			loading = true;
			HashMap params = new HashMap();
			params.put("type", type);
			params.put("subtype", subtype);
			params.put("startindex", startIndex);
			params.put("recordnum", recordNum);
			RequestTask task = new RequestTask(10062,params);
			addTask(task, this);
		}
	}
	
	private void finishRefresh() {
		refreshView.resetHeader();
		// Footer state 0 while more pages exist, 2 once paging has ended.
		if (hasMore) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(2);
		}
		gloryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// While a load is in flight a pull only resets the header; otherwise paging restarts from
		// offset 0.
		if (loading) {
			refreshView.resetHeader();
			return;
		}
		startIndex = 0;
		hasMore = true;
		footerHelper.setState(0);
		requestGlory();
	}

	private class GloryBackListener implements View.OnClickListener{
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.n1:
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	public void init() {
		backButton = (Button) findViewById(R.id.n1);
		titleView = (TextView) findViewById(R.id.mO);
		titleView.setText(title);
		titleView.setSelected(true);
		backButton.setOnClickListener(new GloryBackListener());
		refreshView = (PullToRefreshView) findViewById(R.id.Bs);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.ip);
		footerHelper = new LoadingViewHelper(GloryActivity.this);
		footerView = footerHelper.createView();
		listView.addFooterView(footerView);
		gloryAdapter = new UserListAdapter5(this, gloryList, template);
		listView.setAdapter(gloryAdapter);
		
		/* 加载更多 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Only reacts while the user is scrolling or flinging, not to onScroll calls made
				// while idle.
				if(scrollState==SCROLL_STATE_IDLE)
					return;
				// True when the last item, which includes the footer, is visible, e.g. first 15,
				// visible 6, total 21 gives 20 == 20; the footer shows state 1 even if
				// requestGlory skips because a load is running.
				if (firstVisibleItem+visibleItemCount-1==totalItemCount-1 && hasMore) {
					requestGlory();
					footerHelper.setState(1);
				}
			}
		});
	}
}
