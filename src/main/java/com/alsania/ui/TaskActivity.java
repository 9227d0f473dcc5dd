/*
 * Shows the current user's reward tasks in a pull-to-refresh list and opens a detail dialog for a
 * task result. Pulling the list, a 200 ms delayed trigger after setup, or a share-finish broadcast
 * starts a header refresh. onHeaderRefresh calls initData, which queues request 10081 with the
 * user id. The reply returns through the handler into refresh, which stores the list and calls
 * handleTaskResult to rebind the adapter. A 10082 reply on the same handler, which is also given
 * to the adapter, opens showTaskDialog.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.RewardTask;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.adapter2.TaskListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.Logger2;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	/**
	 * Passes each message's what, obj and arg1 to refresh as result code, response map and extra
	 * value; the null check drops messages that arrive after onDestroy has cleared the field.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			refresh(msg.what, msg.obj, msg.arg1);
		};
	};

	private BaseActivity activity;
	private PullToRefreshView pullRefreshView;

	/**
	 * Holds the list from the latest successful 10081 reply; each success replaces it rather than
	 * merging.
	 */
	private ArrayList tasks;

	private ListView listView;
	private View footerView;
	private TaskListAdapter adapter;
	private ShareFinishReceiver shareReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Registered here and unregistered in onDestroy; unregisterReceiver throws for a receiver
		// that was never registered, so the two calls must stay paired.
		registerShareReceiver();
		setContentView(R.layout.activity_task);
		init();
	}

	private void registerShareReceiver() {
		shareReceiver = new ShareFinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.haixiu.sharefinish");
		activity.registerReceiver(shareReceiver, filter);
		
	}

	public void init() {
		findViewById(R.id.ib_back).setOnClickListener(this);
		TextView headTitle = (TextView) findViewById(R.id.tv_title);
		headTitle.setText(R.string.task_title);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		listView = (ListView) findViewById(R.id.lv_rewardTask);
		// The loading footer stays until a reply brings at least one task, and then refresh
		// removes it.
		footerView = new LoadingViewHelper(activity).createView();
		listView.addFooterView(footerView);
		adapter = new TaskListAdapter(activity, tasks, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					final int position, long id) {
				final LinearLayout rewardLayout = (LinearLayout) view
						.findViewById(R.id.ll_rewardIcon);
				final RewardTask task = adapter.getItem(position);
				if (task != null) {

					// Toggle the item's state and animate the reward icons when it turns on
					boolean status = task.completed;
					status = !status;
					task.completed = status;
					// Only the off-to-on change sets a layout animation on the row's reward icon
					// layout; turning a task off sets no new controller.
					if (status) {
						Animation animation = AnimationUtils.loadAnimation(
								activity,
								R.anim.reward_layout_anim);
						LayoutAnimationController lac = new LayoutAnimationController(
								animation);
						rewardLayout.setLayoutAnimation(lac);
					}

					// Rebinds every row so the toggled completed flag is drawn.
					adapter.notifyDataSetChanged();
				}
			}
		});
		pullRefreshView.setOnHeaderRefreshListener(this);
		// Because this is posted through the activity's handler, onDestroy's
		// removeCallbacksAndMessages cancels the first refresh if the activity closes within 200
		// ms.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullRefreshView.triggerRefresh();
			}
		}, 200);

	}

	private void initData() {
		HashMap params = new HashMap();
		// Request 10081 carries only the current user's id as fuid; addTask is given the handler,
		// through which the reply reaches refresh.
		params.put("fuid", AppPrefs.loadCurrentUser(activity).getUserId());
		RequestTask requestTask = new RequestTask(10081, params);
		activity.addTask(requestTask, activity, handler);
	}

	@Override
	public void refresh(Object... params) {
		// params[0] is msg.what, params[1] is msg.obj and params[2] is msg.arg1, which is not
		// read; a null response does nothing beyond hiding the loading dialog.
		Utils.hideLoadingDialog(activity);
		int resultCode = (Integer) params[0];
		HashMap response = (HashMap) params[1];
		if (response != null) {
			int statusCode;
			String message;
			ArrayList tasks;
			switch (resultCode) {

			case 10081:
				statusCode = (Integer) response.get(ApiConstants.statusCodeKey);
				message = (String) response.get(ApiConstants.messageKey);
				if (ApiConstants.resultSuccess == statusCode) {
					tasks = (ArrayList) response.get("tasks");
					this.tasks = tasks;
					if (tasks != null && !tasks.isEmpty()) {
						// The footer is removed only on a non-empty success; later calls find no
						// footer and removeFooterView does nothing.
						listView.removeFooterView(footerView);
					}
				} else {
					Utils.showToast(activity, message);
				}
				// Runs on failure as well as success, so the pull header always resets; after a
				// failure the previous task list is bound again unchanged.
				handleTaskResult(10081, null);
				break;
			case 10082:

				statusCode = (Integer) response.get(ApiConstants.statusCodeKey);
				message = (String) response.get(ApiConstants.messageKey);
				if (ApiConstants.resultSuccess == statusCode) {
					// On success the whole response map feeds the dialog; case 10082 then falls
					// into default, which only breaks.
					handleTaskResult(10082,
							response);
				} else {
					Utils.showToast(activity, message);
				}
			default:
				break;
			}

		}

	}

	private void handleTaskResult(int resultType, HashMap params) {
		switch (resultType) {
		case 10081:
			pullRefreshView.resetHeader();
			// The adapter is created in init, so passing the new list to setTasks is the usual
			// path.
			if (adapter == null) {
				adapter = new TaskListAdapter(activity, tasks, handler);
				listView.setAdapter(adapter);
			} else {
				adapter.setTasks(tasks);
			}
			break;
		case 10082:
			showTaskDialog(params);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		initData();
	}

	private class ShareFinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger2.log("MyReceiver", "onReceive");
			if ("com.haixiu.sharefinish".equals(intent.getAction())) {
				if (pullRefreshView != null) {
					// Reattaches this activity as the header listener before triggering, so a
					// finished share reloads the task list.
					pullRefreshView.setOnHeaderRefreshListener(TaskActivity.this);
					pullRefreshView.triggerRefresh();
				}
			}
		}
	}

	private void showTaskDialog(HashMap params) {
		// The dialog reads the keys title, icon, detail, detail_icon and status_code from the
		// 10082 response map; status_code must be an Integer for the unboxing below.
		String title = (String) params.get("title");
		String iconUrl = (String) params.get("icon");
		String detail = (String) params.get("detail");
		String detailIconUrl = (String) params.get("detail_icon");
		final int statuCode = (Integer) params.get("status_code");
		ImageLoader sImageLoader = ImageLoader.getInstance(this);
		final Dialog dialog = new Dialog(activity, R.style.dialog_style);
		View layout = View.inflate(activity, R.layout.dialog_task,
				null);
		layout.findViewById(R.id.ib_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Closing the dialog also reloads the task list and broadcasts a separate
						// refresh action for any other receivers.
						dialog.dismiss();
						pullRefreshView
								.setOnHeaderRefreshListener(TaskActivity.this);
						pullRefreshView.triggerRefresh();
						activity.sendBroadcast(new Intent("com.haixiu.refresh.stor"));
					}
				});
		TextView tvTaskName = (TextView)layout.findViewById(R.id.tv_task_name);
		TextView tvTaskContent = (TextView)layout.findViewById(R.id.tv_task_content);
		ImageView ivTaskContentIcon = (ImageView)layout.findViewById(R.id.iv_task_content_icon);
		ImageView ivTaskNameIcon = (ImageView)layout.findViewById(R.id.iv_task_name_icon);
		tvTaskName.setText(title);
		tvTaskContent.setText(detail);
		// TextUtils.isEmpty covers both null and empty, and in either case the icon view is hidden
		// rather than left blank; the detail icon below follows the same rule.
		if (!TextUtils.isEmpty(iconUrl)) {
			sImageLoader.displayImage(iconUrl, ivTaskNameIcon);
		}else{
			ivTaskNameIcon.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(detailIconUrl)) {
			sImageLoader.displayImage(detailIconUrl, ivTaskContentIcon);
		}else{
			ivTaskContentIcon.setVisibility(View.GONE);
		}
		
		// Stretches the dialog content to the full default display width.
		layout.setMinimumWidth(dialog.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth());
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	public void onDestroy() {
		// Clearing queued messages and then nulling handler stops refresh from running on a
		// destroyed activity; any message already being dispatched sees null and returns.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		activity.unregisterReceiver(shareReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}
}
