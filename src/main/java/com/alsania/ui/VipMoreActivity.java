/*
 * Screen listing membership items for a user, seeded from the list passed in the intent and
 * reloadable from the server. Tapping an item row opens a detail dialog; its buy button goes
 * through PropBuyClickListener's confirmation to buyProduct, which sends action 10080 with handler
 * as the response path. refresh reads the response: type 1 reloads the items and toasts, anything
 * else opens a dialog leading to recharge. isSelf marks whether the intent's anchor id is the
 * logged-in user and is passed to the adapter.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.PropShallRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import app.AppConfig;
import app.LakalaRechargeUtils;
import app.adapter2.PropGridAdapter2;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.ImageSizeListener;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class VipMoreActivity extends BaseActivity {
	public Button backButton;
	public TextView titleView;
	public ArrayList propList = new ArrayList();
	public ItemClickListener clickListener;
	public PropGridAdapter2 adapter;
	public ListView propListView;
	/**
	 * From the intent extra id, default 0; sent as anchor_uid when loading and compared with the
	 * current user in init.
	 */
	public int anchorUid;
	public ImageLoader imageLoader;
	public UserInfo2 userInfo;
	public int isSelf = 0;

	/**
	 * Forwards each message as refresh(what, obj, arg1), so refresh gets the action code as
	 * params[0] and the result map as params[1].
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (handler == null)
				return;
			refresh(Integer.valueOf(msg.what), msg.obj, msg.arg1);
		}
	};

	// 加载商品项目
	public final void loadProps() {
		// Asks for the first 20 records (startindex 0) of type 2 for the anchor; the parsed
		// HashMap arrives in the callback and goes to onPropsLoaded.
		RequestParams2 params = new RequestParams2();
		params.putInt("anchor_uid", anchorUid);
		params.putInt("type", 2);
		params.putInt("startindex", 0);
		params.putInt("recordnum", 20);

		String url = HttpRequestTask.lookupValue(
				"serv_getprop_shall.php", 0);

		PropShallRequest request = new PropShallRequest();
		HttpRequestTask task = new HttpRequestTask(url, params, request, this);
		task.sendForm(new HttpCallback() {

			@Override
			public void onRequestFinish(HttpRequestTask task, Object info) {

				HashMap list = (HashMap) info;
				onPropsLoaded(list);
			}
		});
	}

	/**
	 * Called from BuyConfirmListener with the bean's product id; the loading dialog shown here is
	 * hidden at the start of refresh.
	 */
	public void buyProduct(int id) {
		HashMap params = new HashMap();
		params.put("product_id", id);
		addTask(new RequestTask(10080, params),this,handler);
		Utils.showLoadingDialog(this);
	}

	/**
	 * A null map is ignored. On success propList is replaced by the vipPropsBean list and handed
	 * to the adapter; on failure the server message is toasted.
	 */
	public final void onPropsLoaded(HashMap set) {
		if (set != null) {
			int statusCode = (Integer) set.get(ApiConstants.statusCodeKey);
			String message = (String) set.get(ApiConstants.messageKey);
			if (statusCode == ApiConstants.resultSuccess) {
				adapter.notifyDataSetChanged();
				propList = (ArrayList) set.get("vipPropsBean");
				adapter.updateItems(propList);
			} else {
				Utils.showToast(this, message);
			}
		}
	}

	/**
	 * The buy button gets the same DialogHelper so the confirm step can close this dialog; the
	 * cancel button closes it directly.
	 */
	public void showPropDialog(PropShallBean bean) {
		final DialogHelper dialog = new DialogHelper();
		View view = View.inflate(this, R.layout.Na, null);
		ImageView propImageView = (ImageView) view.findViewById(R.id.Ni);
		imageLoader.displayImage(bean.getV_url(), propImageView,
				new ImageSizeListener(propImageView, this));

		TextView propNameView = (TextView) view.findViewById(R.id.IK);
		TextView propPriceView = (TextView) view.findViewById(R.id.OR);

		TextView originalPriceView = (TextView) view.findViewById(R.id.PR);

		Button buyButton = (Button) view.findViewById(R.id.V);
		propNameView.setText(bean.getName());
		propPriceView.setText(getString(R.string.ua) + bean.getPrice()
				+ getString(R.string.va));

		originalPriceView.setText(getString(R.string.Aa) + bean.getRenew_price()
				+ getString(R.string.va));
		buyButton.setOnClickListener(new PropBuyClickListener(this, dialog,
				 bean));

		View cancelButton = view.findViewById(R.id.me);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancelDialog();
			}
		});
		dialog.showSimpleDialogWithAnim(this, view, 1.0f, Gravity.CENTER, R.style.c);
	}

	/**
	 * Needs userInfo, anchorUid, propList and clickListener, so onCreate sets all of them before
	 * calling it; one ItemClickListener serves both the back button and the adapter's rows.
	 */
	public void init() {
		backButton = (Button) findViewById(R.id.n1);
		titleView = (TextView) findViewById(R.id.mO);
		titleView.setText("会员");
		titleView.setSelected(true);
		backButton.setOnClickListener(clickListener);
		propListView = (ListView) findViewById(R.id.ip);
		if(anchorUid == userInfo.getUserId()){
			isSelf = 1;
		}
		adapter = new PropGridAdapter2(this, isSelf, clickListener);
		propListView.setAdapter(adapter);
		adapter.updateItems(propList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n7);
		Intent intent = getIntent();
		// getSerializableExtra returns null when the intent carries no list.
		propList = (ArrayList) intent.getSerializableExtra("list");
		anchorUid = intent.getIntExtra("id", 0);
		imageLoader = ImageLoader.getInstance(this
				);
		userInfo = AppPrefs.loadCurrentUser(VipMoreActivity.this);
		clickListener = new ItemClickListener();
		init();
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
		Utils.hideLoadingDialog(null);
		int action = (Integer) params[0];
		HashMap result = (HashMap) params[1];
		if (result != null) {
			int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
			String message = (String) result.get(ApiConstants.messageKey);
			if (statusCode == 0) {
				int ret = (Integer) result.get("type");
				String msg = (String) result.get("retmsg");
				if(ret == 1){
					loadProps();
					Utils.showToastResId(this,R.string.Q0);
				}else{
					showBuyErrorDialog(msg);
				}
			}
		}

	}

	/**
	 * Positive button opens recharge, the H5 page via LakalaRechargeUtils when AppConfig enables
	 * it, otherwise ProductsActivity; the negative button only closes.
	 */
	public final void showBuyErrorDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.T7);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.I7,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if(AppConfig.isUserRechargeUseH5()){
							LakalaRechargeUtils.openRecharge(VipMoreActivity.this);
						}else{
							startActivity(new Intent(VipMoreActivity.this,ProductsActivity.class));
						}
					}
				});
		builder.setNegativeButton(R.string.T5, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The back button id finishes the screen; item views MU and NU carry their PropShallBean as
	 * the view tag. The popup DialogHelper.showDialog check runs first, and when it returns true
	 * the item dialog is not opened.
	 */
	public class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.n1) {
				finish();
			} else if (viewId == R.id.MU || viewId == R.id.NU) {
				// 显示商品项目
				if ( app.audio.popup.DialogHelper.showDialog(VipMoreActivity.this))
					return;
				PropShallBean bean = (PropShallBean) v.getTag();
				showPropDialog(bean);
			}

		}
	}


}
