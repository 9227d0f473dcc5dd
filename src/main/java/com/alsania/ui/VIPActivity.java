/*
 * Member center screen: a pull-to-refresh list of VIP products under a header showing the user's
 * membership text and owned items. Requests sent here (10078 for the page, 10079 to buy an owned
 * item) go through addTask as RequestTask objects with a numeric action code. Responses are
 * handled in refresh, which dispatches on that code and also covers 10080 (VIP check) and 10076
 * (payment). The loading flag keeps page requests from overlapping, and success paths call
 * triggerRefresh to reload. A payment runs PayTask on a worker thread and posts its result string
 * to payHandler, which parses it.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PropItem;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import app.AppConfig;
import app.LakalaRechargeUtils;
import app.adapter2.ProductListAdapter;
import app.localdb.ConfigManager;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import task.RequestTask;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员中心
 */
public class VIPActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	public TextView currentDescView; // 会员信息
	public TextView infoView; // 开通会员权益描述
	public LinearLayout ownsContainer; // 拥有特权

	public ProgressDialog progressDialog = null;

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; the
	 * payment thread in refresh posts the PayTask result here with what 1.
	 */
	public Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// If either marker is missing, indexOf returns -1 and the substring call throws; the
			// catch below only prints it, so no toast appears.
			try {
				String resultInfo = (String) msg.obj;
				if (msg.what == 1) {
					dismissProgressDialog();
					// The +14 skips the 14-character opening marker, so
					// "resultStatus={9000};memo=..." yields "9000".
					String resultStatus = resultInfo.substring(resultInfo
							.indexOf("resultStatus={") + 14, resultInfo
							.indexOf("};memo=")).trim();
					boolean isSuccess = resultInfo.contains("success=\"true\"");
					// Success needs both a status of 9000 and the text success="true"; any other
					// combination shows the failure toast.
					if ("9000".equals(resultStatus) && isSuccess) {
						Utils.showToast(VIPActivity.this,
								getString(R.string.u8));
					} else {

						Utils.showToast(VIPActivity.this,
								getString(R.string.q8));
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Set by onHeaderRefresh and cleared first thing in refresh, so a second pull while the page
	 * request is out sends nothing.
	 */
	public boolean loading;

	public Button closeButton;

	public ListView vipListView;

	public LinearLayout headerView;

	/**
	 * refresh clears and refills this list in place; onDestroy clears it and sets it to null.
	 */
	public List vipList = new ArrayList();

	public ProductListAdapter adapter;

	public PullToRefreshView refreshView; // 下拉刷新

	public ConfigManager urlBuilder;
	public UserInfo2 userInfo;
	public ImageLoader imageLoader;
	public boolean buying; // 是否处于购买状态

	// 显示程序内购买对话框

	public final void showVipStatusDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.T7));
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.I7),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (AppConfig.isUserRechargeUseH5()) {
							LakalaRechargeUtils.openRecharge(VIPActivity.this);
						} else {
							startActivity(new Intent(getApplicationContext(),
									ProductsActivity.class));
						}
					}
				});
		builder.setNegativeButton(getString(R.string.T5), null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 显示购买道具对话框
	public final void showBuyDialog(String message, final int vid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.T7));
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.I7),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						HashMap dataMap = new HashMap();
						dataMap.put("vid",vid) ;
						addTask(new RequestTask(10079,dataMap),VIPActivity.this);
					}
				});
		builder.setNegativeButton(getString(R.string.T5), null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Fills the header from a 10078 response: curr_desc and info texts, then one inflated row per
	 * entry in owns with image fetched by vid, name and price. btn_show 1 shows the price text and
	 * makes it open showBuyDialog, 2 hides it, and other values leave the layout's own visibility
	 * with no click handler. If owns is null or empty the container keeps the rows it already had.
	 */
	public final void bindVipInfo(HashMap map) {
		String cuurDesc = (String) map.get("curr_desc");
		String description = (String) map.get("info");
		currentDescView.setText(cuurDesc);
		infoView.setText(description);
		List<PropItem> owns = (List<PropItem>) map.get("owns");
		final int btnShow = (Integer) map.get("btn_show");
		// btn_show:1，显示购买按钮 btn_show:2，隐藏按钮
		if(owns!=null && owns.size()>0){
			// Old rows are removed first so a repeated refresh does not stack duplicates.
			ownsContainer.removeAllViews();
			int size = owns.size();
			for (int i = 0; i < size; i++) {
				View child = View.inflate(this, R.layout.Lb, null);
				ImageView propImage = (ImageView) child
						.findViewById(R.id.wk);
				TextView propName = (TextView) child
						.findViewById(R.id.nU);
				TextView propPrice = (TextView) child
						.findViewById(R.id.kU);

				// vid and descPrice are final locals so each row's click listener captures its own
				// item's values.
				final int vid = owns.get(i).getVid();
				imageLoader.displayImage(urlBuilder.getPropImageUrl(vid, 0), propImage);
				propName.setText(owns.get(i).getName());
				final String descPrice = owns.get(i).getDescPrice();
				if(btnShow==1){
					propPrice.setVisibility(View.VISIBLE);
					propPrice.setText(owns.get(i).getPriceText());
					propPrice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 显示购买
							showBuyDialog(descPrice,vid);// 内容和id
						}
					});
				}else if(btnShow==2){
					propPrice.setVisibility(View.GONE);
				}
				ownsContainer.addView(child);
			}
		}
	}

	/**
	 * Used when a 10076 response carries a ret other than 0; the button only closes the dialog.
	 */
	public final void showErrorDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.p8));
		builder.setMessage(msg);
		builder.setNegativeButton(getString(R.string.I7),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * The caller stores the returned dialog in progressDialog so dismissProgressDialog can close
	 * it later.
	 */
	public ProgressDialog showProgressDialog(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Sends page request 10078 with the user's gender; userInfo must already be loaded, which init
	 * does before its first triggerRefresh.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!loading) {
			loading = true;
			HashMap dataMap = new HashMap();
			dataMap.put("gender",userInfo.getGender()) ;
			addTask(new RequestTask(10078,dataMap), this);
		}
	}

	/**
	 * Order matters: loaders, views, header, adapter and userInfo are all set before
	 * triggerRefresh, because a header refresh reads userInfo's gender and the response fills the
	 * header views.
	 */
	public void init() {
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		urlBuilder = ConfigManager.getInstance();
		TextView titleView = (TextView) findViewById(R.id.mO);
		titleView.setText(getString(R.string.vb));
		closeButton = (Button) findViewById(R.id.n1);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshView = (PullToRefreshView) findViewById(R.id.ps);
		refreshView.setOnHeaderRefreshListener(this);
		vipListView = (ListView) findViewById(R.id.Gp);
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.Kb, null);
		// The header stays hidden until the first successful 10078 response makes it visible.
		headerView.setVisibility(View.GONE);
		vipListView.addHeaderView(headerView);
		adapter = new ProductListAdapter(this, vipList, null);
		vipListView.setAdapter(adapter);

		currentDescView = (TextView) headerView.findViewById(R.id.pU);
		infoView =  (TextView) headerView.findViewById(R.id.qU);
		ownsContainer = (LinearLayout) headerView.findViewById(R.id.ao);

		userInfo = AppPrefs
				.loadCurrentUser(VIPActivity.this);

		refreshView.triggerRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.Jb);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (vipList != null) {
			vipList.clear();
			vipList = null;
		}
		if(adapter != null){
			adapter.release();
		}
		super.onDestroy();
	}

	/**
	 * The field is set to null after dismissing, so a second call does nothing; exceptions from
	 * dismiss are printed and ignored.
	 */
	public void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh(Object... params) {
		loading = false;
		refreshView.resetHeader();
		Utils.hideLoadingDialog(this);
		int action = (Integer) params[0];
		HashMap result = (HashMap) params[1];
		if (result != null) {
			Integer statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
			String message = (String) result.get(ApiConstants.messageKey);
			switch (action) {
			case 10078: // VIP列表
				if (statusCode == 0) {
					bindVipInfo(result);
					List vipItems = (List) result.get("vips");
					if(vipItems!=null){
						// The list and the adapter's cached row views are cleared together so old
						// rows are not reused for new data; a missing vips key leaves the old list
						// in place.
						vipList.clear();
						adapter.cachedViews.clear();
						vipList.addAll(vipItems);
					}
					headerView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					Utils.showToast(VIPActivity.this, message);
				}
				break;
			case 10079: // 购买VIP
				Utils.showToast(VIPActivity.this,message);
				if (statusCode == 0) {
					// A successful item purchase reloads the page so the owned items update.
					refreshView.triggerRefresh();
				}
				break;
			case 10080: // 检查VIP
				if (statusCode == 0) {
					int type = (Integer) result.get("type");
					String retmsg = (String) result.get("retmsg");
					int vip = (Integer) result.get("vip");
					// Type 1 stores the returned vip level in LoginPrefs, reloads the page and
					// toasts; any other type shows retmsg in showVipStatusDialog, which offers
					// recharge.
					if (type == 1) {
						refreshView.triggerRefresh();

						LoginPrefs.getInstance()
								.setVip(vip);
						Utils.showToast(VIPActivity.this,
								getString(R.string.Q0));
					} else {
						showVipStatusDialog(retmsg);
					}
				}
				break;
			case 10076:// 支付
				buying = false;
				if (statusCode == 0) {
					Integer ret = (Integer) result.get("ret");
					final String payInfo = (String) result.get("retmsg");
					// When ret is 0, retmsg is URL-decoded and handed to PayTask; otherwise retmsg
					// is shown as an error in showErrorDialog.
					if (ret != null && ret == 0) {
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								String decodedPayInfo = URLDecoder.decode(payInfo);
								PayTask payTask = new PayTask(VIPActivity.this);
								// pay returns its result string synchronously, so the call stays
								// on this worker thread and the result goes back through
								// payHandler.
								String pageStutas = payTask.pay(decodedPayInfo, true);
								Message payMessage = new Message();
								payMessage.what = 1;
								payMessage.obj = pageStutas;
								payHandler.sendMessage(payMessage);
							}
						};
						// 启动线程
						Thread payThread = new Thread(payRunnable);
						payThread.start();
						// Any earlier progress dialog is closed before the new one is stored, so
						// progressDialog holds the one payHandler dismisses.
						dismissProgressDialog();
						progressDialog = showProgressDialog(VIPActivity.this,
								null, getString(R.string.j7), false, true);
					} else {
						showErrorDialog(payInfo);
					}
				} else {
					Utils.showToast(VIPActivity.this, message);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Coming back to this screen, for example from ProductsActivity opened by
		// showVipStatusDialog, reloads the page.
		refreshView.triggerRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
