/*
 * Shows a paged list of persons tied to the user given by the "fuid" extra, above a header that
 * compares the current user with that user and offers an action button to request or remove their
 * relation. A pull-to-refresh or a scroll to the bottom calls loadPersonList, which queues request
 * 10120; the relation button queues request 10118. Both answers come back through refresh(), which
 * merges pages into the list the adapter shares. The loading flag allows only one request at a
 * time. A refresh that arrives mid-request is held in refreshPending and replayed once the answer
 * lands.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.UserListAdapter2;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllDancerPartnerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView refreshView;

	private UserListAdapter2 adapter;
	private ListView listView;
	private ImageView userImageView;
	private ImageView partnerImageView;
	private ImageView badgeView;
	private TextView categoryView;
	private TextView intimateView;
	private Button actionButton;

	private View headerView;
	private View footerView;
	private LoadingViewHelper footerLoader;

	/**
	 * Last state reported by the scroll listener; onScroll ignores callbacks while this is idle.
	 */
	private int scrollState;
	private boolean hasMore = true;
	private boolean loading;
	/**
	 * Set when a pull-to-refresh arrives during a request, so refresh() can restart it after the
	 * answer.
	 */
	private boolean refreshPending;
	private int partnerUid;

	/**
	 * Offset of the next page, equal to the number of persons appended since the last reset; 0
	 * means the next answer replaces the list.
	 */
	private int startIndex;
	private String avatarUrl;
	private int isMyself;
	private int followRelationStatus;
	private int dpRelationStatus;
	private String intimate;
	private String categoryDesc;
	/**
	 * The same list object is handed to the adapter, so appending here and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List persons = new ArrayList();
	private int pageSize = 20;
	protected ImageLoader imageLoader;
	private UserInfo2 userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.N2);

		// Falls back to 0 when the starting intent carries no "fuid" extra.
		partnerUid = getIntent().getIntExtra("fuid", 0);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		userInfo = AppPrefs.loadCurrentUser(getApplicationContext());

		init();
	}

	@Override
	public void onDestroy() {
		if (persons != null){
			persons.clear();
			persons = null;
		}
		super.onDestroy();
	}

	public void init() {

		Button backButton = (Button) findViewById(R.id.n1);
		backButton.setOnClickListener(clickListener);
		TextView titleView = ((TextView) findViewById(R.id.mO));
		titleView.setText(R.string.t);
		actionButton = (Button) findViewById(R.id.q1);

		refreshView = (PullToRefreshView) findViewById(R.id.ps);
		refreshView.setOnHeaderRefreshListener(this);

		listView = (ListView) findViewById(R.id.dp);

		headerView = View.inflate(getApplicationContext(), R.layout.O3, null);
		// Stays hidden until the first page arrives; updateHeader then shows it or, for the user's
		// own page, removes it.
		headerView.setVisibility(View.GONE);
		userImageView = (ImageView) headerView.findViewById(R.id.wd);
		partnerImageView = (ImageView) headerView.findViewById(R.id.xd);
		badgeView = (ImageView) headerView.findViewById(R.id.di);
		categoryView = (TextView) headerView.findViewById(R.id.iL);
		intimateView = (TextView) headerView.findViewById(R.id.hL);
		listView.addHeaderView(headerView);

		footerLoader = new LoadingViewHelper(this);
		footerView = footerLoader.createView();
		listView.addFooterView(footerView);

		adapter = new UserListAdapter2(this, persons);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				AllDancerPartnerActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Skips the scroll callbacks that arrive while the list is idle, so layout passes
				// alone never start a load.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				}
				// True when the last visible position is the last adapter position, header and
				// footer included. Example: first 15, visible 6, total 21 gives 20 == 20, so the
				// next page is requested.
				if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					loadPersonList();
				}
			}
		});

		// Starts the first load through the refresh view, whose header listener is this activity.
		refreshView.triggerRefresh();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A request is in flight, so the refresh is only remembered and is replayed at the end of
		// refresh().
		if (loading) {
			refreshPending = true;
			return;
		}
		refreshPending = false;
		// Restarts paging so the answer replaces the whole list.
		startIndex = 0;
		hasMore = true;
		loadPersonList();
	}

	@Override
    public void refresh(Object... params) {
        // Shared callback for requests 10118 and 10120; loading is cleared first so a replayed
        // refresh or the next page can start.
        loading = false;
        LoadingDialogHelper.dismiss(AllDancerPartnerActivity.this);
        refreshView.resetHeader();
        Utils.hideLoadingDialog(this);

        int id = (Integer) params[0];
        HashMap<String, Object> data = (HashMap<String, Object>) params[1];
        // A null result map ends handling here, after the flag and dialogs are already reset.
        if (data == null) {
            return;
        }
        int statusCode = (Integer) data.get(ApiConstants.statusCodeKey);
        String message = (String) data.get(ApiConstants.messageKey);
        // Answer to a relation change: on success the whole list is reloaded and a broadcast is
        // sent for other listeners.
        if (id == 10118){
            Utils.showToast(this, message);
            if (statusCode == ApiConstants.resultSuccess){
                refreshView.triggerRefresh();
                Intent intent = new Intent("com.haixiu.updata");
                sendBroadcast(intent);
            }
            return;
        }

        // Any other request id is ignored.
        if (id != 10120){
            return;
        }
        if (statusCode == 0) {
            avatarUrl = (String) data.get("avatar");
            isMyself = (Integer) data.get("is_myself");
            followRelationStatus = (Integer) data.get("follow_relation_status");
            dpRelationStatus = (Integer) data.get("dp_relation_status");
            intimate = (String) data.get("intimate");
            categoryDesc = (String) data.get("category_desc");

            // This local list shadows the field; this.persons is the list the adapter shows.
            List persons = (List) data.get("persons");
            // Runs before startIndex is advanced, so the header is rebuilt only for a first page.
            updateHeader();

            if (persons != null && persons.size() > 0) {
                if (startIndex == 0) {
                    this.persons.clear();
                }
                this.persons.addAll(persons);
                startIndex += persons.size();
                // A page shorter than pageSize ends paging. Example with 35 persons: the first
                // page returns 20 (startIndex 20, hasMore true), and the second returns 15
                // (startIndex 35, hasMore false).
                if (persons.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
            } else {
                // An empty first page still clears rows left from before the refresh.
                if (startIndex == 0) {
                    this.persons.clear();
                }
                hasMore = false;
            }

        } else {
            Utils.showToast(getApplicationContext(), message);
        }

        // Runs on error status as well, so the footer always reflects hasMore.
        notifyListChanged();
        if (refreshPending) {
            refreshPending = false;
            refreshView.triggerRefresh();
        }
    }

	/**
	 * Changes the header only for a first page. isMyself 1 drops the header. dpRelationStatus 0
	 * and 2 show the action button with different labels, 1 hides it, and any other value leaves
	 * the badge and texts as they were.
	 */
	private void updateHeader() {
		if (startIndex == 0) {
			if (isMyself == 1) {
				listView.removeHeaderView(headerView);
			} else {
				headerView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(userInfo.getAvatar(), userImageView);
				imageLoader.displayImage(avatarUrl, partnerImageView);

				userImageView.setOnClickListener(clickListener);
				partnerImageView.setOnClickListener(clickListener);

				if (dpRelationStatus == 0) {
					badgeView.setBackgroundResource(R.drawable.y1);
					categoryView.setText(categoryDesc);
					intimateView.setText(getString(R.string.l4) + intimate);
					actionButton.setText(R.string.m4);
					actionButton.setVisibility(View.VISIBLE);
				} else if (dpRelationStatus == 1) {
					badgeView.setBackgroundResource(R.drawable.z1);
					categoryView.setText(categoryDesc);
					intimateView.setText(getString(R.string.l4) + intimate);
					actionButton.setVisibility(View.GONE);
				} else if (dpRelationStatus == 2) {
					badgeView.setBackgroundResource(R.drawable.x1);
					categoryView.setText(categoryDesc);
					intimateView.setText(getString(R.string.l4) + intimate);
					actionButton.setText(R.string.P2);
					actionButton.setVisibility(View.VISIBLE);
				}

				actionButton.setOnClickListener(clickListener);
			}
		}

		// Hands the adapter the same list object it already holds.
		adapter.setItems(persons);
	}

	private void loadPersonList() {
		// The loading flag is shared with sendRelationRequest, so a page load never overlaps a
		// relation change.
		if (loading) {
			return;
		}
		if (hasMore) {
		} else {
			return;
		}
		loading = true;

		// The footer shows state 0 for a first page and state 1 for a later page;
		// notifyListChanged sets 0 or 2 afterwards.
		if (startIndex == 0) {
			footerLoader.setState(0);
		} else {
			footerLoader.setState(1);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("fuid", partnerUid);
		params.put("type", 2);
		// The server's start offset and page size drive the paging arithmetic in refresh().
		params.put("startindex", startIndex);
		params.put("recordnum", pageSize);
		RequestTask task = new RequestTask(10120, params);
		addTask(task, getApplicationContext());
	}

	private void notifyListChanged() {
		if (hasMore) {
			footerLoader.setState(0);
		} else {
			footerLoader.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * One listener serves the back button, the action button and both avatars, told apart by view
	 * id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			if (viewId == R.id.n1) {
				finish();
			} else if (viewId == R.id.q1) {
				// Status 0 sends request type 1 only when followRelationStatus is 2 or 3 and
				// otherwise shows a toast. Status 2 asks for confirmation first. Status 1 hides
				// the button, so it needs no branch.
				if (dpRelationStatus == 0) {
					if (followRelationStatus == 2 || followRelationStatus == 3) {
						sendRelationRequest(1);
					} else{
						Utils.showToastResId(getApplicationContext(), R.string.F7);
					}
				} else if (dpRelationStatus == 2) {
					showUnfollowDialog();
				}
			} else if (viewId == R.id.wd) {
				// The left avatar opens the current user's profile and the right one opens the
				// partner's.
				Intent startIntent = new Intent(getApplicationContext(), PersonInfoActivity.class);
				startIntent.putExtra("uid", userInfo.getUid());
				startActivity(startIntent);
			} else if (viewId == R.id.xd) {
				Intent squareIntent = new Intent(getApplicationContext(), PersonInfoActivity.class);
				squareIntent.putExtra("uid", partnerUid);
				startActivity(squareIntent);
			}
		}
	};

	/**
	 * The result arrives in refresh() as id 10118. A request already in flight makes this a no-op.
	 */
	private void sendRelationRequest(int operation) {
		if (loading) {
			return;
		}
		loading = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("fuid", partnerUid);
		params.put("type", operation);
		RequestTask task = new RequestTask(10118, params);
		addTask(task, getApplicationContext());
		Utils.showLoadingDialog(this);
	}

	/**
	 * Confirming sends request type 2; the negative button has no listener and only closes the
	 * dialog.
	 */
	private void showUnfollowDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.T7)
				.setMessage(R.string.Q2)
				.setPositiveButton(R.string.I7, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendRelationRequest(2);
					}
				}).setNegativeButton(R.string.T5, null).create().show();
	}

}
