/*
 * Shows the user's coin balance and a list of props, both loaded by one request that a
 * pull-to-refresh header starts. The first load runs shortly after the view is built. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, starts a reload whenever it gets
 * a broadcast. Both paths call triggerRefresh on the pull view and so reach onHeaderRefresh. The
 * reply comes back through handler to handleCoinsResult, which stores the balance and props and
 * leaves the text update to moneyHandler.
 */
package app.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.adapter2.PropGridAdapter;
import app.response.ApiConstants;
import task.RequestTask;

import java.util.HashMap;
import java.util.List;

public class MyCoinsFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {

	public final int defaultType = 0;
	public PullToRefreshView refreshView;
	public PropGridAdapter adapter;
	public ListView listView;
	public List propsList;
	/**
	 * Set by onHeaderRefresh and cleared by each result, so repeated pulls during a load send no
	 * second request.
	 */
	public boolean refreshing;
	public LoadingViewHelper footerController;
	public int money = 0;
	public TextView coinsText;

	public BaseActivity activity;
	public Context context;
	public RefreshReceiver refreshReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		refreshReceiver = new RefreshReceiver();
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("com.haixiu.refresh.stor");
		// The receiver is registered on the activity, not the fragment, and must be unregistered
		// with that same activity in onDestroy.
		activity.registerReceiver(refreshReceiver, refreshFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layoutId2131559167, null, false);
		coinsText = (TextView) view.findViewById(R.id.tv_my_coins);
		refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		view.findViewById(R.id.coins_header).setVisibility(View.VISIBLE);
		listView = (ListView) view.findViewById(R.id.lv_props);
		// propsList is still null here. The props arrive later through updateData in
		// handleCoinsResult.
		adapter = new PropGridAdapter(getActivity(), propsList);
		footerController = new LoadingViewHelper(getActivity());
		View footerView = footerController.createView();
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		// The first load runs 200 ms after the view is created and goes through the same refresh
		// path as a user pull.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshView.triggerRefresh();
			}

		}, 200);
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Drops the pending delayed refresh and any queued replies before the field is cleared.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		super.onDestroy();
		if(refreshReceiver != null){
			activity.unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!refreshing) {
			refreshing = true;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("type", 1);
			RequestTask task = new RequestTask(
					10083, params);
			activity.addTask(task, context, handler);
		}
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies arriving after onDestroy has nulled the field are ignored.
			if(handler == null)
				return;
			handleCoinsResult(msg.what, msg.obj, msg.arg1);
		}
	};

	@SuppressWarnings("unchecked")
	public void handleCoinsResult(Object... args) {
		// The header is reset for every reply, including failures and null maps, so the refresh
		// indicator always stops.
		refreshing = false;
		refreshView.resetHeader();
		int type = (Integer) args[0];
		HashMap<String, Object> map = (HashMap<String, Object>) args[1];
		List listtemp = null;
		if (map != null) {
			Integer code = (Integer) map.get(ApiConstants.statusCodeKey);
			String message = (String) map.get(ApiConstants.messageKey);
			if (type == 10083) {//获取金币和道具列表
				if (code == 0) {
					money = (Integer) map.get("money");
					// The balance is stored in money first, and moneyHandler reads it when its
					// message runs on a later turn of the main loop.
					moneyHandler.sendEmptyMessage(0);
					listtemp = (List) map.get("props");
					// Each successful reply replaces the whole props list rather than adding to
					// it.
					propsList = listtemp;
					adapter.updateData(propsList, -1, 1);
				} else {
					Utils.showToast(context, message);
				}
			}
		}
	}

	public Handler moneyHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Shows a fixed Chinese label followed by the balance stored in money.
				coinsText.setText("我的金币:" + money);
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * 收到刷新广播后重新拉取列表
	 */
	public class RefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// If a load is already running, onHeaderRefresh skips the extra request.
			refreshView.triggerRefresh();
		}
	} 
}
