/*
 * Shows an activity's detail page: a cover image header, a paged list of participants, and buttons
 * to leave or open the participant view. requestDetail fetches pages through request 10038 using
 * startIndex and pageSize. refresh handles each response map: it appends partners, advances
 * startIndex and updates hasMore, then updateView redraws the list. Pull-to-refresh restarts
 * paging from zero, and scrolling to the last row loads the next page. The loading flag keeps a
 * single request in flight, and refreshPending makes refresh discard a stale page and ask for the
 * first page again.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ActivityInfo4;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.activity.ActivityDiscussActivity;
import com.alsania.ui.activity.ActvyPersonActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.PersonGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.ListCleaner;
import task.LoadingDialogHelper;
import task.RequestTask;

public class StopedActiActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,View.OnClickListener {
	public PullToRefreshView refreshView;
	public ListView listView;
	public TextView titleText;
	public Button backButton;
	public Button personButton;
	public View headerView;
	public View footerView;
	public ImageView coverImage;
	public ImageLoader imageLoader;
	public String imageUrl;
	public String activityName;
	public String ruleUrl;
	public PersonGridAdapter adapter;
	public UserInfo2 userInfo;
	
	/**
	 * Cleared when a page returns fewer than pageSize partners or no partner list, which stops
	 * further scroll-triggered loads.
	 */
	public boolean hasMore = true;
	public boolean loading = false;
	private boolean refreshPending = false;
	public LoadingViewHelper footerHelper;
	public ActivityInfo4 activityInfo;
	/**
	 * Offset of the next page. It grows by the number of partners received, so two full pages
	 * leave it at 40.
	 */
	public int startIndex = 0;
	public int pageSize = 20;
	public int friendId;
	public int status;
	/**
	 * Last scroll state reported by the list. onScroll uses it to ignore calls that arrive while
	 * the list is idle.
	 */
	public int scrollState;
	public List items = new ArrayList<>();
	public int activityId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.X);
		// The user is loaded before init because init copies its user id into friendId.
		userInfo = AppPrefs.loadCurrentUser(this);
		init();
		refreshView.triggerRefresh();
		imageLoader = ImageLoader.getInstance(getApplicationContext());
	}
	
	
	public void init(){
		backButton = (Button)findViewById(R.id.n1);
		personButton = (Button)findViewById(R.id.q1);
		refreshView = (PullToRefreshView)findViewById(R.id.ps);
		listView = (ListView)findViewById(R.id.Ko);
		titleText = (TextView)findViewById(R.id.mO);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
			titleText.setSelected(true);
		}
		// The activity id defaults to 202 when the aid extra is missing.
		activityId = getIntent().getIntExtra("aid",202);
		friendId = userInfo.getUserId();
		backButton.setOnClickListener(this);
		personButton.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		headerView = View.inflate(this, R.layout.H, null);
		coverImage = (ImageView)headerView.findViewById(R.id.Mc);
		// The cover is made half as tall as the display is wide, so a 1080-pixel-wide screen gives
		// a 540-pixel-high cover.
		coverImage.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth()/2;
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.createView();
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		coverImage.setOnClickListener(this);
		adapter = new PersonGridAdapter(this,items);
		adapter.setUserId(activityId);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int state) {
				scrollState = state;
			}
			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// load the next page once the last item is visible while scrolling
				boolean end = firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1;
				// The end test reduces to firstVisible + visibleCount == totalCount, and
				// totalCount includes the header and footer rows. For example, 15 + 7 == 22
				// triggers a load. The footer shows state 1 even when requestDetail returns early
				// because a load is running.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE&& end && hasMore) {
					requestDetail();
					footerHelper.setState(1);
				}
			}
		});
	}
	
	public final void requestDetail(){
		// Repeated onScroll calls while the last row stays visible are absorbed here, so only one
		// page request is outstanding.
		if (hasMore && !loading) {
			loading = true;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("aid", activityId);
			param.put("fuid", friendId);
			param.put("startindex", startIndex);
			param.put("recordnum", pageSize);
			this.addTask(new RequestTask(10038, param),StopedActiActivity.this);
		}
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Paging restarts from offset zero, and the footer is reset before the first page is
		// fetched.
		startIndex = 0;
		hasMore = true;
		footerHelper.setState(0);
		if (loading) {
			// A page still in flight is dropped when it arrives and the first page is requested then.
			refreshPending = true;
		}
		// If a load is running, this call does nothing. The first page is requested instead from
		// refresh once it sees refreshPending.
		requestDetail();
	}
	
	public final void updateView(){
		refreshView.resetHeader();
		// imageUrl stays null until a successful response sets it.
		imageLoader.displayImage(imageUrl, coverImage);
		if (hasMore) {
			footerHelper.setState(0);
		}else{
			footerHelper.setState(2);
		}
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void refresh(Object... params) {
		// loading is cleared first so that both the pending-refresh request below and later scroll
		// loads can proceed.
		loading = false;
		if (refreshPending) {
			refreshPending = false;
			requestDetail();
			return;
		}
		// A null response map skips parsing, but the header is still reset and the dialog still
		// dismissed.
		HashMap map = (HashMap) params[1];
		if (map != null) {
			int code = (Integer) map.get(ApiConstants.statusCodeKey);
			if (code == 0) {
				activityInfo = (ActivityInfo4) map.get("activity");
				titleText.setText(activityInfo.getTitle());
				titleText.setSelected(true);
				imageUrl = activityInfo.getImage();
				activityName = activityInfo.getTitle();
				ruleUrl = activityInfo.getRuleUrl();
				// The join id is kept in status. Value 1 reveals the person button with its
				// selector background, and nothing in this class hides it again.
				status = activityInfo.getJoinId();
				
				if (status == 1) {
					personButton.setBackgroundDrawable(Utils.createSelectorDrawable(R.drawable.nb,R.drawable.mb));
					personButton.setVisibility(View.VISIBLE);
				}
				// The first page replaces the list, and later pages append to it.
				if (startIndex == 0)
					items.clear();

				List userInfo1s = activityInfo.getPartners();
				if (userInfo1s != null) {
					items.addAll(userInfo1s);
					// A short page ends paging. For example, pages of 20 and then 7 partners leave
					// startIndex at 27, hasMore false and the footer in state 2.
					if (userInfo1s.size() < pageSize) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += userInfo1s.size();
				}else {
					hasMore = false;
				}

			}else{
				String msg = (String) map.get(ApiConstants.messageKey);
				// On a non-zero status the server message is shown with a prefix. Paging state is
				// left unchanged, so the next scroll load retries the same offset.
				Toast.makeText(this,this.getString(R.string.x3)+msg, Toast.LENGTH_SHORT).show();
			}
		}
		updateView();
		LoadingDialogHelper.dismiss(this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.n1) {
			finish();
		}else if(id == R.id.q1){
			// activityInfo is passed as is, so it is null if no successful response has arrived
			// yet.
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ActvyPersonActivity.class);
			intent.putExtra("id", activityId);
			intent.putExtra("fuid",friendId);
			intent.putExtra("activityInfo",activityInfo);
			startActivity(intent);
		}else if(id == R.id.Mc){
			// Tapping the cover opens the discussion screen with the id, name and rule URL taken
			// from the last successful response.
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ActivityDiscussActivity.class);
			intent.putExtra("aid", activityId);
			intent.putExtra("aname", activityName);
			intent.putExtra("ruleUrl", ruleUrl);
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ListCleaner.clear(items);
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onStop() {
		super.onStop();
	}
}
