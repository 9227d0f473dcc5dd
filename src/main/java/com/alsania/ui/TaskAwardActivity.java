/*
 * Lists task awards fetched from the server and lets the user claim one by tapping an item. Each
 * header refresh calls loadTasks, which posts the user id to the task-list service and passes the
 * parsed map to applyTaskList. A tap passes the view's Integer tag to requestReward, and its reply
 * goes to applyRewardResult. Both apply methods reset the pull header and clear the shared loading
 * flag; on status 0 they refill the awards list that the adapter shows. A refresh is triggered
 * when the screen is built and again on every resume.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.TaskAwardParser;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.adapter2.TaskAwardAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskAwardActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Stops loadTasks from sending overlapping list requests; it is set before a request goes out
	 * and is cleared only by the two apply methods.
	 */
	private boolean loading = false;
	/**
	 * One list instance is reused across replies, and the adapter receives this same reference
	 * through setTasks.
	 */
	private ArrayList awards;
	private TaskAwardAdapter adapter;
	private ListView listView;
	private PullToRefreshView refreshView;
	private LoadingViewHelper footer;
	private View footerView;
	/**
	 * The clicked view's tag must be an Integer; it is sent to the server as userTaskId.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int postion = (Integer) view.getTag();
			requestReward(postion);
		}
	};
	private TextView titleView;

	public TaskAwardActivity() {
		awards = new ArrayList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_award);
		init();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void init() {
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		Button button = (Button) findViewById(R.id.ib_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("做任务赚金币");
		listView = (ListView) findViewById(R.id.lv_taskaward);
		footer = new LoadingViewHelper(this);
		footerView = footer.createView();
		adapter = new TaskAwardAdapter(this, this.itemClickListener);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.triggerRefresh();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		titleView.setText("做任务赚金币");
		// onResume follows onCreate, so a new screen triggers two refreshes; if the first list
		// request is still pending, the loading flag makes loadTasks skip the second.
		refreshView.triggerRefresh();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadTasks();
	}

	private void loadTasks() {
		if (!loading) {
			loading = true;
			UserInfo2 user = AppPrefs.loadCurrentUser(this);
			RequestParams2 params = new RequestParams2();
			params.putInt("uid", user.getUserId());
			String urlString = HttpRequestTask.lookupValue(
					"lehaicoreservice/systemtask/findAllTask.do",
					1);
			TaskAwardParser parser = new TaskAwardParser();
			HttpRequestTask task = new HttpRequestTask(urlString, params,
					parser, this);
			task.sendJson(new HttpCallback() {

				@SuppressWarnings("unchecked")
				@Override
				public void onRequestFinish(HttpRequestTask requestTask,
						Object response) {
					// The parsed response is cast to a string-keyed map; applyTaskList handles a
					// null one.
					HashMap<String, Object> result = (HashMap<String, Object>) response;
					applyTaskList(result);
				}
			});
		}
	}

	private void applyTaskList(HashMap<String, Object> response) {
		Utils.hideLoadingDialog(null);
		refreshView.resetHeader();
		loading = false;
		if (response != null) {
			int statusCode = (Integer) response.get(ApiConstants.statusCodeKey);
			String message = (String) response.get(ApiConstants.messageKey);
			if (statusCode == 0) {
				ArrayList taskawards = (ArrayList) response
						.get("taskaward_list");
				// A successful reply with an empty or missing list keeps the awards already shown;
				// for example, five shown awards stay five.
				if (taskawards != null && !taskawards.isEmpty()) {
					awards.clear();
					awards.addAll(taskawards);
				}
				adapter.setTasks(awards);
				adapter.notifyDataSetChanged();
			} else {
				Utils.showToast(this, message);
			}
		}
	}

	private void applyRewardResult(HashMap<String, Object> response) {
		Utils.hideLoadingDialog(null);
		refreshView.resetHeader();
		loading = false;
		if (response != null) {
			int statusCode = (Integer) response.get(ApiConstants.statusCodeKey);
			String message = (String) response.get(ApiConstants.messageKey);
			// Unlike applyTaskList, a successful claim replaces awards with the returned list with
			// no emptiness check, and the server message is shown in both branches.
			if (statusCode == 0) {
				ArrayList taskawards = (ArrayList) response
						.get("taskaward_list");
				awards.clear();
				awards.addAll(taskawards);
				adapter.setTasks(awards);
				adapter.notifyDataSetChanged();
				Utils.showToast(this, message);
			} else {
				Utils.showToast(this, message);
			}
		}
	}

	@Override
	public void refresh(Object... params) {
	}

	private void requestReward(int position) {
		UserInfo2 user = AppPrefs.loadCurrentUser(this);
		RequestParams2 params = new RequestParams2();
		params.putInt("uid", user.getUserId());
		// The value named position is the tag of the clicked view; claims do not check the loading
		// guard, but their reply still clears it in applyRewardResult.
		params.putInt("userTaskId", position);
		String urlString = HttpRequestTask.lookupValue(
				"lehaicoreservice/systemtask/getTaskReward.do",
				1);
		TaskAwardParser parser = new TaskAwardParser();
		HttpRequestTask task = new HttpRequestTask(urlString, params, parser,
				this);
		task.sendJson(new HttpCallback() {

			public void onRequestFinish(HttpRequestTask task, Object result) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> response = (HashMap<String, Object>) result;
				applyRewardResult(response);

			}
		});
	}
}
