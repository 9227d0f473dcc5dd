/*
 * Shows two switchable lists for the user in the "id" extra: tab 1 lists people who sent gifts and
 * tab 2 lists gifts, both fetched in pages through request 10017 with type 1 or 3. Each tab has
 * its own offset, hasMore and loading flag, while the list view, footer and pull-to-refresh header
 * are shared. The segment control swaps the adapter and sets tabIndex, which decides which loader
 * the header and scroll callbacks call. Each request carries a handler from replyHandler that tags
 * the reply with its tab, so refresh updates the right list even if the user has switched tabs
 * meanwhile. The gift tab's first page is fetched only when that tab is first selected.
 */
package com.alsania.ui.relation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talrivan.live.R;
import com.alsania.domain.GiftPerson;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.ProductGridAdapter;
import app.adapter2.RankAdapter2;
import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationGiftActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private RankAdapter2 giftPersonAdapter;
	private ProductGridAdapter giftAdapter;
	private LoadingViewHelper footer;
	private ListView listView;
	private View footerView;
	private PullToRefreshView refreshView;
	/**
	 * Backs giftPersonAdapter; refresh edits it in place and then notifies the adapter.
	 */
	private List giftPersons = new ArrayList();
	/**
	 * Gift rows; refresh also hands this list to giftAdapter through setItems after each page.
	 */
	private ArrayList gifts = new ArrayList();
	private Button btnBack;
	private int personPageOffset = 0;
	private int giftPageOffset = 0;
	private int pageSize = 20;
	private boolean personHasMore = true;
	private boolean personLoading = false;
	private boolean giftHasMore = true;
	private boolean giftLoading = false;
	private int scrollState;
	private int targetId;
	private int userId;
	private Bundle extras;
	private float headerOffset = 0f;
	/**
	 * True until the gift tab is first selected; that selection triggers its first load and then
	 * sets it false.
	 */
	private boolean giftLoaded = true;
	private int tabIndex = 1;// tab索引值，1送礼物的人，2收到的礼物

	public class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.D1:
				RelationGiftActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicks open a profile only on tab 1; the size check skips the footer row, whose
			// position equals the list size.
			if (tabIndex == 1) {
				if (giftPersons != null && giftPersons.size() > 0 && position < giftPersons.size()) {
					GiftPerson person = (GiftPerson) giftPersons.get(position);
					Intent intent = new Intent(RelationGiftActivity.this, PersonInfoActivity.class);
					intent.putExtra("uid", person.getUid());
					startActivity(intent);
				}
			}
		}

	}

	private void loadGiftPersons(int fuid, int offset, int num) {
		if (personHasMore && !personLoading) {
			personLoading = true;
			// Footer state 0 for a first page, 1 while a later page loads; the footer is shared,
			// so this state also shows on the other tab.
			if (offset == 0) {
				footer.setState(0);
			} else {
				footer.setState(1);
			}
			HashMap m = new HashMap();
			m.put("fuid", fuid);
			m.put("type", 1);
			m.put("startindex", offset);
			m.put("recordnum", num);
			RequestTask loadTask = new RequestTask(10017, m);
			// replyHandler(1) tags the reply so refresh files it under the senders tab.
			addTask(loadTask, this, replyHandler(1));
		}
	}

	/**
	 * Same paging as loadGiftPersons with another type, so both tabs use one request code and
	 * refresh tells them apart by the tab that replyHandler passes with the reply.
	 */
	private void loadGifts(int fuid, int offset, int num) {
		if (giftHasMore && !giftLoading) {
			giftLoading = true;
			if (offset == 0) {
				footer.setState(0);
			} else {
				footer.setState(1);
			}
			HashMap m = new HashMap();
			m.put("fuid", fuid);
			m.put("type", 3);
			m.put("startindex", offset);
			m.put("recordnum", num);
			RequestTask loadTask = new RequestTask(10017, m);
			addTask(loadTask, this, replyHandler(2));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only the visible tab is reset and reloaded, and only while none of its pages is loading.
		if (tabIndex == 1) {
			if (!personLoading) {
				personPageOffset = 0;
				personHasMore = true;
			}
			// While a load is pending the offset is kept and this call sends nothing, because
			// loadGiftPersons checks personLoading itself.
			loadGiftPersons(targetId, personPageOffset, pageSize);
		} else {
			if (!giftLoading) {
				giftPageOffset = 0;
				giftHasMore = true;
			}
			loadGifts(targetId, giftPageOffset, pageSize);
		}
	}

	public void init() {
		btnBack = (Button) findViewById(R.id.D1);
		btnBack.setOnClickListener(new BackClickListener());

		footer = new LoadingViewHelper(this);
		footerView = footer.createView();

		refreshView = (PullToRefreshView) findViewById(R.id.Ks);
		listView = (ListView) findViewById(R.id.wp);
		listView.addFooterView(footerView);
		refreshView.setOnHeaderRefreshListener(this);
		giftPersonAdapter = new RankAdapter2(this, giftPersons);
		giftAdapter = new ProductGridAdapter(this, gifts);
		// The senders tab is shown first, matching tabIndex 1 and segment 0 being selected at the
		// end of init.
		listView.setAdapter(giftPersonAdapter);
		giftPersonAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// totalItemCount counts the footer row, so a page loads once the footer is
					// visible while scrolling: 20 rows plus the footer make 21 items and a last
					// index of 20.
					int visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
					if (visibleLastIndex == totalItemCount - 1) {
						if (tabIndex == 1) {
							loadGiftPersons(targetId, personPageOffset, pageSize);
						} else {
							loadGifts(targetId, giftPageOffset, pageSize);
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				RelationGiftActivity.this.scrollState = scrollState;
			}
		});
		// Segment 0 maps to tabIndex 1 and segment 1 to tabIndex 2 in segmentListener; segment 0
		// is selected at start.
		final String[] mItems = new String[] { getString(R.string.I3), "礼物包" };
		final EnCustomSegmentView view = (EnCustomSegmentView) findViewById(R.id.D3);
		view.setSegments(mItems, segmentListener, 0);
	}

	EnCustomSegmentView.OnSegmentSelectedListener segmentListener = new EnCustomSegmentView.OnSegmentSelectedListener() {

		@Override
		public void onSegmentSelected(int index) {
			switch (index) {
			case 0:
				tabIndex = 1;
				// Swapping the adapter keeps each tab's rows and paging state; only which list the
				// view shows changes.
				listView.setAdapter(giftPersonAdapter);
				break;
			case 1:
				tabIndex = 2;
				listView.setAdapter(giftAdapter);
				// giftLoaded is true only before the first visit, so later visits show the rows
				// already fetched without reloading.
				if (giftLoaded) {// 没拉过数据，拉数据
					refreshView.triggerRefresh();
				}
				giftLoaded = false;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.M8);
		extras = getIntent().getExtras();
		// Expects extras with "id"; "userId" is optional and stays 0 when absent.
		targetId = extras.getInt("id");
		if (extras.containsKey("userId")) {
			userId = extras.getInt("userId");
		}
		init();
		// Runs after init has assigned refreshView; with tabIndex 1, this loads the first page of
		// senders.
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
				// Message 1 follows a senders page and message 2 a gifts page; each closes the
				// header and redraws its own adapter.
				refreshView.finishRefresh(System.currentTimeMillis());
				giftPersonAdapter.notifyDataSetChanged();
				break;
			case 2:
				refreshView.finishRefresh(System.currentTimeMillis());
				giftAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/** Hands a reply to refresh together with the tab (1 or 2) whose request it answers. */
	private Handler replyHandler(final int tab) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Replies arriving after the activity has begun finishing are dropped, so refresh
				// does not run for a closing screen.
				if (!isFinishing()) {
					// msg.what is passed as the request code that refresh switches on, msg.obj as
					// the reply map, and the tab as the third parameter.
					refresh(msg.what, msg.obj, tab);
				}
			}
		};
	}

	@Override
	public void refresh(Object... params) {
		// Clears the flag of the tab whose request returned, which may no longer be the tab shown.
		int tab = (Integer) params[2];
		if (tab == 1) {
			personLoading = false;
		} else {
			giftLoading = false;
		}
		int apiType = (Integer) params[0];
		HashMap m = (HashMap) params[1];
		// A null reply still closes the header and dismisses the dialog but leaves the tab's list
		// and paging unchanged.
		if (m == null) {
			refreshView.finishRefresh(System.currentTimeMillis());
			LoadingDialogHelper.dismiss(this);
			return;
		}
		int resultCode = (Integer) m.get(ApiConstants.statusCodeKey);
		String resultMsg = (String) m.get(ApiConstants.messageKey);
		switch (apiType) {
		case 10017:

			if (resultCode == ApiConstants.resultSuccess) {
				if (tab == 1) {
					// Offset 0 means this page answers a refresh, so the old rows are cleared
					// before appending.
					if (personPageOffset == 0) {
						giftPersons.clear();
					}
					List<GiftPerson> tmp = (List<GiftPerson>) m.get("giftpersons");
					if (tmp != null) {
						giftPersons.addAll(tmp);

						// A page shorter than pageSize ends this tab's paging: pages of 20 then 8
						// move personPageOffset from 0 to 20 to 28 and leave personHasMore false.
						if (tmp.size() < pageSize) {
							// The shared footer takes this tab's state even when the other tab is
							// the one on screen.
							footer.setState(2);
							personHasMore = false;
						} else {
							footer.setState(0);
							personHasMore = true;
						}

						personPageOffset += tmp.size();

						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						footer.setState(2);
						personHasMore = false;
					}
				} else {
					if (giftPageOffset==0) {
						gifts.clear();
					}
					// Mirrors the senders branch for the gifts tab, but also redraws giftAdapter
					// directly before posting message 2.
					ArrayList tmp = (ArrayList) m.get("gifts");
					if (tmp != null) {
						gifts.addAll(tmp);
						giftAdapter.setItems(gifts);
						giftAdapter.notifyDataSetChanged();
						if (tmp.size() < pageSize) {
							footer.setState(2);
							giftHasMore = false;
						} else {
							footer.setState(0);
							giftHasMore = true;
						}
						giftPageOffset += tmp.size();
						Message msg =  handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
					} else {
						footer.setState(2);
						giftHasMore = false;
					}
				}
			} else {
				Utils.showToast(this, resultMsg);
			}

			break;
		}

		// Both result branches end here, closing the header and dismissing the dialog.
		refreshView.finishRefresh(System.currentTimeMillis());
		LoadingDialogHelper.dismiss(this);
	}
}
