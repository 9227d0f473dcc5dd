/*
 * Shows the comment list of one event and lets the user post a comment to it. The first load from
 * onCreate, a pull on the header or a scroll to the list's end goes through requestComments, which
 * queues request 10048; sendComment queues request 10049. Both replies return through refresh,
 * which merges them into the comments list that backs the adapter and then calls updateView to
 * reset the header and set the footer state. The loading flag allows only one page request at a
 * time, and later pages are keyed by the id of the last loaded record.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.talrivan.live.R;
import com.alsania.domain.ActivityJoinRecord;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.Utils;
import com.alsania.view.CustomTextView;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.UserListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityDiscussActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	// UI
	private Button backButton;
	private CustomTextView titleView;
	private Button ruleButton;
	private ListView listView;
	private Button keyboardButton;
	private EditText commentEdit;
	private Button sendButton;
	private PullToRefreshView refreshView;
	private LoadingViewHelper footerLoader;
	private View footerView;
	// params
	private int activityId = 203;
	/**
	 * activityId and activityName are defaults that onCreate replaces with the "aid" and "aname"
	 * extras when they are present.
	 */
	private String activityName = "[色女郎]第2季C组";
	private String ruleUrl = "";
	/**
	 * The same list object is handed to the adapter in init, so every change here shows once
	 * notifyDataSetChanged runs.
	 */
	private List<ActivityJoinRecord> comments = new ArrayList<ActivityJoinRecord>();
	/**
	 * 0 asks for the first page and makes the reply replace the list; later pages send the id of
	 * the last loaded record, not a count.
	 */
	private int startIndex = 0;
	private int pageSize = 20;
	/**
	 * Cleared when a page returns fewer than pageSize records or no list; the scroll listener
	 * stops asking for pages while it is false.
	 */
	private boolean hasMore = true;
	/**
	 * Set by requestComments and cleared only when a 10048 reply reaches refresh.
	 */
	private boolean loading = false;
	private UserListAdapter adapter;
	/**
	 * Kept so onScroll can tell a user scroll from calls made while the list is idle.
	 */
	private int scrollState;

	/**
	 * Dispatches the four buttons wired in init by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.x0) {
				finish();
			} else if (id == R.id.z0) {
				openRulePage();
			} else if (id == R.id.y0) {
				toggleKeyboard();
			} else if (id == R.id.A0) {
				sendComment();
			}
		}
	};

	private void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Shows the soft keyboard if it is hidden and hides it if it is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void addTask(final RequestTask taskUnit, final Context handler) {
		super.addTask(taskUnit, handler);
	}

	/**
	 * Result callback for both request codes. For a page reply the loading flag is cleared first
	 * so that another page can be requested even after an error or a null result.
	 */
	public void refresh(Object... params) {
		// Hides the dialog that sendComment shows before posting.
		Utils.hideLoadingDialog(this);
		int action = (Integer) params[0];
		if (action == 10048) {
			loading = false;
		}
		// With null results no branch runs, but the header and footer are still updated below.
		final HashMap<String, Object> results = (HashMap<String, Object>) params[1];
		if (results != null) {
			int statusCode = (Integer) results.get(ApiConstants.statusCodeKey);
			String message = (String) results.get(ApiConstants.messageKey);
			switch (action) {
			case 10048:
				if (statusCode == ApiConstants.resultSuccess) {
					// A page for offset 0 is a full reload, so the old records are dropped before
					// the new ones are added.
					if (startIndex == 0) {
						comments.clear();
					}
					List<ActivityJoinRecord> list = (List<ActivityJoinRecord>) results.get("comment");
					if (list != null) {
						comments.addAll(list);
						// With pageSize 20, a page of 20 keeps hasMore true, and a page of 7 marks
						// the end.
						if (list.size() < pageSize) {
							hasMore = false;
						} else {
							hasMore = true;
						}
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(this, message);
				}
				break;
			case 10049:
				if (statusCode == ApiConstants.resultSuccess) {
					// Builds the posted comment locally from the stored current user and the "mid"
					// and "join_flag" values returned, and puts it at the top so it shows without
					// a reload.
					UserInfo2 userInfo = AppPrefs.loadCurrentUser(this);
					int joinFlag = (Integer) results.get("join_flag");
					int mid = (Integer) results.get("mid");
					ActivityJoinRecord r = new ActivityJoinRecord();
					r.setActId(activityId);
					r.setId(mid);
					r.setUid(userInfo.getUid());
					r.setAvatar(userInfo.getAvatar());
					r.setJoinFlag(joinFlag);
					r.setNickname(userInfo.getNickname());
					// The note is read from the edit box before the box is cleared on the next
					// lines.
					r.setNote(commentEdit.getText().toString().trim());
					comments.add(0, r);
					commentEdit.setText("");
					adapter.notifyDataSetChanged();
				} else {
					Utils.showToast(this, message);
				}
				break;
			}
		}
		updateView();
		LoadingDialogHelper.finishTask(this);
	}

	/**
	 * Footer state 0 while more pages exist and 2 once the end is reached.
	 */
	private void updateView() {
		refreshView.resetHeader();
		if (hasMore) {
			footerLoader.setState(0);
		} else {
			footerLoader.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The pending page reply resets the header when it arrives.
		if (loading) {
			return;
		}
		// A header pull always reloads from the first page.
		startIndex = 0;
		requestComments();
	}

	private void requestComments() {
		// A request made while another page is pending is dropped, so results never arrive out of
		// order.
		if (!loading) {
			loading = true;
			if (startIndex == 0) {
				footerLoader.setState(0);
			} else {
				footerLoader.setState(1);
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("aid", activityId);
			params.put("startindex", startIndex);
			params.put("recordnum", pageSize);
			addTask(new RequestTask(10048, params), this);
		}
	}

	private void openRulePage() {
		Intent intent = new Intent();
		intent.setClass(this, HtmlDisplayActivity.class);
		intent.putExtra("title", getString(R.string.l));
		intent.putExtra("url", ruleUrl);
		startActivity(intent);
	}

	private void sendComment() {
		String comment = commentEdit.getText().toString().trim();
		// trim turns a whitespace-only entry such as "   " into "", which is rejected with a toast
		// and sends nothing.
		if (comment != null && "".equals(comment)) {
			Utils.showToastResId(this, R.string.P1);
			return;
		}
		Utils.showLoadingDialog(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("note", comment);
		params.put("aid", activityId);
		addTask(new RequestTask(10049, params), this);
	}

	public void init() {
		backButton = (Button) findViewById(R.id.x0);
		titleView = (CustomTextView) findViewById(R.id.yI);
		titleView.setSelected(true);
		ruleButton = (Button) findViewById(R.id.z0);
		titleView.setText(activityName);
		ruleButton.setText(R.string.l);
		backButton.setOnClickListener(clickListener);
		ruleButton.setOnClickListener(clickListener);
		ruleButton.setBackgroundDrawable(null);
		keyboardButton = (Button) findViewById(R.id.y0);
		commentEdit = (EditText) findViewById(R.id.q4);
		sendButton = (Button) findViewById(R.id.A0);
		keyboardButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);

		footerLoader = new LoadingViewHelper(this);
		footerView = footerLoader.createView();
		refreshView = (PullToRefreshView) findViewById(R.id.ss);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.Io);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		adapter = new UserListAdapter(this, comments);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ActivityDiscussActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page from the last comment's id once the list is scrolled to its end
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& firstVisibleItem+visibleItemCount-1 == totalItemCount - 1
						&& hasMore
						&& !loading) {
					if (comments.size() > 0) {
						ActivityJoinRecord record = comments.get(comments.size() - 1);
						// The next request starts from this record's id.
						startIndex = record.getId();
						requestComments();
					}
				}
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u);
		Bundle bundle = getIntent().getExtras();
		// Each extra is optional, and a missing bundle keeps the defaults.
		if (bundle != null && bundle.containsKey("aid")) {
			activityId = bundle.getInt("aid");
		}
		if (bundle != null && bundle.containsKey("aname")) {
			activityName = bundle.getString("aname");
		}
		if (bundle != null && bundle.containsKey("ruleUrl")) {
			ruleUrl = bundle.getString("ruleUrl");
		}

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

}
