package com.alsania.ui.notificationbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UnreadCountManager;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.response.ApiConstants;
import app.adapter2.FriendListAdapter;
import task.RequestTask;
import task.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the "users" list for one of four tab types (currentType 1–4). Pages are fetched by offset,
 * and the offset is always how many rows dataList already holds.
 */
public class FollowNotificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{

	public TextView titleView;
	public Button backButton;
	public TextView tabOne, tabTwo, tabThree, tabFour;
	public TextView badgeOne, badgeTwo, badgeThree, badgeFour;
	public ButtonClickListener clickListener;
	public PullToRefreshView refreshView;
	public ListView listView;
	public FriendListAdapter adapter;
	public UpdateReceiver updateReceiver;
	public LoadingViewHelper footerView;
	public View footer;
	public int scrollState;
	public ImageView indicatorView;
	public int tabWidth;
	public float firstX;
	public float secondX;
	public float thirdX;
	public float fourthX;
	/**
	 * The adapter gets this same list. Each page is appended here, and header refresh empties it,
	 * so its size is the next start index.
	 */
	public List dataList = new ArrayList<>();
	public int pageSize = 20;
	public boolean hasMore = true;
	/**
	 * Only values 1–4 start requests. With any other value, scroll loads and header refresh send
	 * nothing.
	 */
	public int currentType = 1;
	public float currentX = 0.0F;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_follow_notification);
		clickListener = new ButtonClickListener();
		init();
	}

	public void init() {
		backButton = (Button) findViewById(R.id.button_title_back);
		backButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.textview_title_text);
		titleView.setText("\u6211\u7684\u5173\u6ce8");
		tabOne.setOnClickListener(clickListener);
		tabTwo.setOnClickListener(clickListener);
		tabThree.setOnClickListener(clickListener);
		tabFour.setOnClickListener(clickListener);

		updateReceiver = new UpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.haixiu.updata_load");
		registerReceiver(updateReceiver, intentFilter);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		refreshView.setOnHeaderRefreshListener(this);
		footerView = new LoadingViewHelper(this);
		footer = footerView.createView();
		listView = (ListView) findViewById(R.id.listView);
		adapter = new FriendListAdapter(this, dataList);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		refreshView.triggerRefresh();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page once the last item is visible
				if (scrollState != 0 && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					// The check above runs only while the user scrolls or flings (state not idle).
					// totalItemCount includes the footer row.
					switch (currentType) {
					case 1:
					case 2:
					case 3:
					case 4:
						if (!hasMore) {
							return;
						}
						// The offset is the current row count. After two full pages of 20, the
						// next request starts at 40.
						requestList(currentType, dataList.size(), pageSize);
						footerView.setState(1);
						break;
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
			}
		});

		// Each tab takes a quarter of the screen width. On a 1080 px display that is 270, giving x
		// offsets 0, 270, 540 and 810.
		tabWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
		ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
		layoutParams.width = tabWidth;
		firstX = 0.0F;
		secondX = 0.0F + tabWidth;
		thirdX = secondX + tabWidth;
		fourthX = thirdX + tabWidth;
		showUnreadCount();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// The field is nulled after unregistering so a later onStop skips the call. Unregistering
		// a receiver that is not registered throws IllegalArgumentException.
		UpdateReceiver receiver = updateReceiver;
		if (receiver != null) {
			unregisterReceiver(receiver);
			updateReceiver = null;
		}
		super.onStop();
	}

	public final void requestList(int type, int startIndex, int recordNum) {
		HashMap map = new HashMap<>();
		map.put("type", type);
		map.put("startindex", startIndex);
		map.put("recordnum", recordNum);
		addTask(new RequestTask(10063, map), getApplicationContext());
	}

	/**
	 * A badge shows only for a count above zero. Zero or a negative count hides it.
	 */
	public final void showUnreadCount() {
		int countOne = UnreadCountManager.getInstance().getCounts().getTabOneCount();
		int countTwo = UnreadCountManager.getInstance().getCounts().getTabTwoCount();
		int countThree = UnreadCountManager.getInstance().getCounts().getTabThreeCount();
		int countFour = UnreadCountManager.getInstance().getCounts().getTabFourCount();
		if (countOne > 0) {
			badgeOne.setText("" + countOne);
			badgeOne.setVisibility(View.VISIBLE);
		}else {
			badgeOne.setVisibility(View.GONE);
		}
		
		if (countTwo > 0) {
			badgeTwo.setText("" + countTwo);
			badgeTwo.setVisibility(View.VISIBLE);
		}else {
			badgeTwo.setVisibility(View.GONE);
		}
		
		if (countThree > 0) {
			badgeThree.setText("" + countThree);
			badgeThree.setVisibility(View.VISIBLE);
		}else {
			badgeThree.setVisibility(View.GONE);
		}
		
		if (countFour > 0) {
			badgeFour.setText("" + countFour);
			badgeFour.setVisibility(View.VISIBLE);
		}else {
			badgeFour.setVisibility(View.GONE);
		}
	}

	public class ButtonClickListener implements View.OnClickListener {

		public ButtonClickListener() {
		}

		@Override
		public void onClick(View v) {
			// hasMore is reset so scrolling can request pages again after the end was reached.
			hasMore = true;
			v.getId();
			showUnreadCount();
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is emptied first so the page fetched from offset 0 replaces the rows instead of
		// following them.
		dataList.clear();
		switch (currentType) {
		case 1:
		case 2:
		case 3:
		case 4:
			requestList(currentType, 0, pageSize);
			break;
		}
	}

	@Override
	public void refresh(Object... os) {
		// The header spinner stops for every response, whatever its id or status.
		refreshView.resetHeader();
		int requestId = (Integer) os[0];
		HashMap map = (HashMap) os[1];
		if (map != null) {
			// The response must carry the status as an Integer. A missing value fails on unboxing.
			int status = (Integer) map.get(ApiConstants.statusCodeKey);
			String message = (String) map.get(ApiConstants.messageKey);
			if (requestId == 10063) {
				if (status == 0) {
					List list = (List) map.get("users");
					if (list == null) {
						footerView.setState(2);
						Utils.showToastResId(this, R.string.get_data_failed);
						return;
					}
					// A page shorter than 20 marks the end of the data. Only a tab click sets
					// hasMore back to true.
					if (list.size() < 20) {
						hasMore = false;
						footerView.setState(2);
					}
					switch (currentType) {
					case 1:
						dataList.addAll(list);
						adapter.setMode(1);
						adapter.setItems(dataList);
						// Loading tab type 1 clears its unread count, and the badges are redrawn
						// to match.
						UnreadCountManager.getInstance().getCounts().setTabOneCount(0);
						showUnreadCount();
						break;
					case 2:
						dataList.addAll(list);
						adapter.setMode(2);
						adapter.setItems(dataList);
						break;
					case 3:
						dataList.addAll(list);
						adapter.setMode(3);
						adapter.setItems(dataList);
						break;
					case 4:
						dataList.addAll(list);
						adapter.setMode(4);
						adapter.setItems(dataList);
						break;
					}
				} else {
					Utils.showToast(this, message);
				}
			}
		}
		TaskManager.taskFinished(this);
	}
	
	/**
	 * A "com.haixiu.updata_load" broadcast reloads the list from offset 0. It is registered in
	 * init and dropped in onStop, so it acts only until the first stop.
	 */
	public class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshView.triggerRefresh();
		}
	}
}
