/*
 * Shows a tabbed list of sendable items (regular gifts, VIP gifts and props) for one target user
 * and sends the chosen item. A pull to refresh calls requestGiftList. Its reply reaches refresh
 * under request code 10053, which replaces the three lists and the money value and then posts
 * message 10 to uiHandler. uiHandler updates the balance label and rebinds whichever adapter
 * matches giftType. Item clicks check the user's VIP level and then open a confirmation dialog,
 * except item id 9999, which opens AuctionActivity. The dialog's send button calls
 * sendGiftRequest, whose reply (code 10057) either finishes the activity, optionally returning the
 * sent item, or reloads. giftType is set by the selected tab and decides both the shown list and
 * the send type used by the dialogs.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PropInfo;
import com.alsania.domain.GiftItem;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.alsania.view.EnCustomTabView;
import com.alsania.view.PullToRefreshView;

import app.adapter2.GiftGridAdapter;
import app.adapter2.GiftAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.LoginPrefs;

import roomdialog.FirstRechargeDialog;

import app.response.ApiConstants;
import task.RequestTask;
import task.LoadingDialogHelper;

public class GiftActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener {
	private ListView giftList;
	private PullToRefreshView refreshView;
	private TextView moneyView;
	/**
	 * Both lists start empty so the grid adapter has a list before the first reply; refresh later
	 * replaces these references rather than filling them.
	 */
	private List gifts = new ArrayList();
	private List vipGifts = new ArrayList();
	private GiftGridAdapter giftAdapter;
	private GiftAdapter propAdapter;// 道具包;
	/**
	 * Stays null until a successful 10053 reply assigns it.
	 */
	private List props;
	/**
	 * Read from the "fuid" extra and sent as fuid with every send request and auction launch.
	 */
	private int targetUserId;
	/**
	 * When 1, a successful send keeps the activity open and reloads the lists; any other value
	 * finishes it.
	 */
	private int fromSource;
	private String giftName, giftImage;
	/**
	 * Every load asks for the same first page of 20 records; no later pages are requested.
	 */
	private final int startIndex = 0;
	private final int pageSize = 20;
	private ImageLoader imageLoader;
	/**
	 * selectedGiftId, giftName and giftImage are set just before each send so the 10057 reply can
	 * hand them back to the caller.
	 */
	private int selectedGiftId;
	private float rate = 0;
	private GiftBackListener backListener;
	/**
	 * One-based tab number; the tab view is zero-based, which is why init passes defaultTab - 1
	 * and the listener adds 1.
	 */
	private int defaultTab = 1;
	/**
	 * 0 for regular gifts, 1 for VIP gifts, 2 for props; set only in applyCategoryView.
	 */
	private int giftType = 0;
	private int giftExtra;// 为1时把赠送的礼物信息返回给调用方

	/**
	 * Closes the screen when the title bar's back button is clicked; other view ids are ignored.
	 */
	private class GiftBackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.n1:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.S3);
		init();
		refreshView.triggerRefresh();
		// getExtras must return a bundle with "fuid"; "from" and "gift" are optional and otherwise
		// keep their default of 0.
		Bundle bd = getIntent().getExtras();
		targetUserId = bd.getInt("fuid");
		if (bd.containsKey("from")) {
			fromSource = bd.getInt("from");
		}
		if (bd.containsKey("gift")) {
			giftExtra = bd.getInt("gift");
		}
		// imageLoader is only used by the dialogs, which open on user clicks, so assigning it
		// after init is enough.
		imageLoader = ImageLoader.getInstance(this);
	}

	@Override
	public void onDestroy() {
		if (null != gifts) {
			gifts.clear();
			gifts = null;
		}
		if(null != vipGifts){
			vipGifts.clear();
			vipGifts = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Reloads each time the activity returns to the foreground, for example after VIPActivity,
		// so balance and lists are current.
		refreshView.triggerRefresh();
	}

	public void init() {
		// 标题栏
		TextView titleView = (TextView) findViewById(R.id.mO);
		titleView.setText(R.string.k1);
		Button backButton = (Button) findViewById(R.id.n1);
		backListener = new GiftBackListener();
		backButton.setOnClickListener(backListener);
		giftList = (ListView) findViewById(R.id.gp);
		refreshView = (PullToRefreshView) findViewById(R.id.As);
		refreshView.setOnHeaderRefreshListener(this);
		moneyView = (TextView) findViewById(R.id.VL);

		// 礼物区域
		giftAdapter = new GiftGridAdapter(gifts, this);
		giftList.setAdapter(giftAdapter);
		giftAdapter.notifyDataSetChanged();

		propAdapter = new GiftAdapter(this, props);
		// extraParams receives a fixed entry here with value "0"; uiHandler adds a money range
		// entry after each load.
		extraParams.put("性别", 0 + "");

		String[] tabs = new String[] { "礼物包", "会员包", "道具包" };
		// 切换选项卡
		EnCustomTabView mTabView = (EnCustomTabView) findViewById(R.id.E3);
		mTabView.setTabs(tabs, defaultTab - 1);
		mTabView.setTabListener(new EnCustomTabView.TabListener() {
			@Override
			public void onTabSelected(EnCustomTabView tabView, int tab) {
				selectCategory(tab + 1);
			}
		});
		// Applies the default tab right away so giftType and the bound adapter agree with the
		// selected tab before data arrives.
		selectCategory(defaultTab);
	}

	/**
	 * Maps the one-based tab to a category name: 1 is "gift", 2 is "vip", 3 is "packsack", and any
	 * other value falls back to "gift".
	 */
	private void selectCategory(int tab) {
		String categoryStr = "gift";
		switch (tab) {
		case 1:
			break;
		case 2:
			categoryStr = "vip";
			break;
		case 3:
			categoryStr = "packsack";
			break;
		default:
			break;
		}
		applyCategoryView(categoryStr);
	}

	/**
	 * Regular and VIP gifts share giftAdapter and differ only by mode and list; props swap in
	 * propAdapter.
	 */
	private void applyCategoryView(String category) {
		if (category.endsWith("gift")) {
			giftType = 0;
			giftList.setAdapter(giftAdapter);
			giftAdapter.setMode(giftType);
			giftAdapter.setItems(gifts);
		} else if (category.endsWith("vip")) {
			giftType = 1;
			giftList.setAdapter(giftAdapter);
			giftAdapter.setMode(giftType);
			giftAdapter.setItems(vipGifts);
		} else if (category.endsWith("packsack")) {
			giftType = 2;
			giftList.setAdapter(propAdapter);
			propAdapter.setGifts(props);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Always starts at index 0, so a pull reloads the whole first page.
		requestGiftList(startIndex, pageSize);
	}

	private final Map extraParams = new HashMap();

	@Override
	public void refresh(Object... params) {
		// The loading dialog and pull header are reset before the result is checked, so they clear
		// even on a null result.
		LoadingDialogHelper.dismiss(GiftActivity.this);
		refreshView.resetHeader();
		// params[0] is the request code and params[1] the result map; a null map skips all
		// handling.
		int requestCode = (Integer) params[0];
		HashMap result = (HashMap) params[1];
		if (result != null) {
			int code = (Integer) result.get(ApiConstants.statusCodeKey);
			String desc = (String) result.get(ApiConstants.messageKey);
			switch (requestCode) {
			case 10053:
				if (code == 0) {
					// All three lists are replaced wholesale by the server's "gifts", "vip" and
					// "props" entries.
					gifts = (List) result.get("gifts");
					vipGifts = (List) result.get("vip");
					props = (List) result.get("props");
					// money changes only when the reply has a non-empty value; Integer.parseInt
					// throws if that value is not a decimal integer.
					if (result.get("money") != null
							&& !TextUtils.isEmpty(result.get("money")
									.toString())) {
						this.money = Integer
								.parseInt((String) result.get("money"));
					}
					// Adapter rebinding and the balance label are done in uiHandler's case 10, not
					// here.
					Message msg = new Message();
					msg.what = 10;
					uiHandler.sendMessage(msg);
				} else {
					Utils.showToast(this, desc);
				}
				break;
			case 10057:
				if (code == 0) {
					Utils.showToast(this, desc);
					if (fromSource != 1) {
						if (giftExtra == 1) {
							// Reuses the launching Intent as the result data and adds the sent
							// item's id, name and image.
							Intent intent = getIntent();
							intent.putExtra("giftid", selectedGiftId);
							intent.putExtra("giftName", giftName);
							intent.putExtra("giftImage", giftImage);
							this.setResult(RESULT_OK, intent);
						}
						finish();
					} else {
						refreshView.triggerRefresh();
					}
				} else if (code == -300
						|| code == -310) {
					FirstRechargeDialog.newInstance(desc).showInTopActivity();
				} else {
					Utils.showToast(this, desc);
				}
				break;
			}
		}
	}

	private int money = 0;
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				moneyView.setText(getString(R.string.Q5) + money);
				// Buckets the balance into a range label, e.g. money 5000 fails the 999 check and
				// passes the 9999 check, giving "1000-9999"; 1000000 and above gets "1000000-".
				if (money <= 999) {
					extraParams.put("金币", "0-999");
				} else if (money <= 9999) {
					extraParams.put("金币", "1000-9999");
				} else if (money <= 49999) {
					extraParams.put("金币", "10000-49999");
				} else if (money <= 99999) {
					extraParams.put("金币", "50000-99999");
				} else if (money <= 499999) {
					extraParams.put("金币", "100000-499999");
				} else if (money <= 999999) {
					extraParams.put("金币", "500000-999999");
				} else if (1000000 <= money) {
					extraParams.put("金币", "1000000-");
				}
				// Type 0 shows gifts and type 2 refills the prop list. Every other giftType value
				// refills the grid with vipGifts.
				if (giftType == 0) {
					giftAdapter.setMode(giftType);
					giftAdapter.setItems(gifts);
				} else if (giftType == 2) {
					propAdapter.setGifts(props);
				} else {
					giftAdapter.setMode(giftType);
					giftAdapter.setItems(vipGifts);
				}
				break;
			}
		};
	};

	/**
	 * The message text depends on giftType: 0 shows price, beauty and gold beans, 1 shows price
	 * and validity, and 2 leaves the layout's text unchanged.
	 */
	public void showGiftDialog(GiftItem gift) {
		final DialogBuilder dialog = new DialogBuilder();
		final View dialogView = View.inflate(this,
				R.layout.Na, null);
		ImageView giftImageView = (ImageView) dialogView
				.findViewById(R.id.Ni);
		imageLoader.displayImage(gift.getImageUrl(), giftImageView);
		TextView giftNameView = (TextView) dialogView
				.findViewById(R.id.IK);
		giftNameView.setText(gift.getName());
		TextView textView = (TextView) dialogView
				.findViewById(R.id.OR);
		TextView wealthView = (TextView) dialogView
				.findViewById(R.id.PR);
		textView.setVisibility(View.GONE);
		wealthView.setVisibility(View.GONE);
		TextView messageView = (TextView) dialogView
				.findViewById(R.id.Pz);
		if (giftType == 0) {
			messageView.setText("价格:" + gift.getPrice() + "\n美丽+" + gift.getBeauty()+ "\n金豆+"+gift.getGoldBeans());
		} else if (giftType == 1) {
			messageView.setText("价格:" + gift.getPrice() + "\n" + getString(R.string.C9)
					+ gift.getValid());
		}
		messageView.setGravity(Gravity.CENTER);

		Button bt = (Button) dialogView.findViewById(R.id.V);
		bt.setText("赠送");
		// Sends type 0 for regular gifts and 101 for VIP gifts, recording the item first; for any
		// other giftType nothing is sent, but the dialog still closes.
		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (giftType == 0) {
					selectedGiftId = gift.getGid();
					giftName = gift.getName();
					giftImage = gift.getImageUrl();
					sendGiftRequest(targetUserId, selectedGiftId + "",
							0, "");
				} else if (giftType == 1) {
					selectedGiftId = gift.getGid();
					giftName = gift.getName();
					giftImage = gift.getImageUrl();
					sendGiftRequest(targetUserId, selectedGiftId + "",
							101, "");
				}
				dialog.cancelDialog();
			}
		});
		dialogView.findViewById(R.id.me)
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialog.cancelDialog();
					}
				});
		dialog.showSimpleDialogWithAnim(this, dialogView, 1.0F,
				Gravity.CENTER, R.style.c);
	}

	public void onGiftItemClick(int position, GiftItem gift) {
		// 送礼物
		LoginPrefs prefs = LoginPrefs.getInstance();
		// The auction screen gets the image from the gifts entry at position rather than from the
		// clicked item.
		if (gift.getGid() == 9999) {
			// 竞价礼物
			Intent intent = new Intent(getApplicationContext(),
					AuctionActivity.class);
			intent.putExtra("fuid", targetUserId);
			intent.putExtra("gid", 9999);// 竞价礼物的ID为9999
			intent.putExtra("gift_image", ((GiftItem) gifts.get(position)).getImageUrl());
			startActivity(intent);
		} else {
			// If the user's VIP level is below the item's, a prompt offers VIPActivity and no send
			// dialog opens.
			if (prefs.getVip() < gift.getVipLevel()) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.z9)
						.setMessage(R.string.ub)
						.setPositiveButton(R.string.I7,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
												getApplicationContext(),
												VIPActivity.class));
									}
								}).setNegativeButton(R.string.T5, null)
						.create().show();
				return;
			} else {
				showGiftDialog(gift);
			}
		}
	}

	/**
	 * Request code 10053 is the one refresh matches to load the lists.
	 */
	private void requestGiftList(int startIndex, int pageSize) {
		HashMap params = new HashMap();
		params.put("startindex", startIndex);
		params.put("recordnum", pageSize);
		RequestTask task = new RequestTask(10053,
				params);
		addTask(task, getApplicationContext());
	}

	/**
	 * gids carries the item id as a string, type selects the category (0, 101 or 102), and every
	 * caller in this class passes an empty note.
	 */
	private void sendGiftRequest(int fuid, String gids, int type, String note) {
		HashMap params = new HashMap();
		params.put("fuid", fuid);
		params.put("type", type);
		params.put("gids", gids);
		params.put("note", note);
		RequestTask task = new RequestTask(10057,
				params);
		addTask(task, getApplicationContext());
	}

	public void showPropDialog(PropInfo prop) {
		final DialogBuilder builder = new DialogBuilder();
		final View dialogView = View.inflate(this,
				R.layout.Na, null);
		ImageView giftImageView = (ImageView) dialogView
				.findViewById(R.id.Ni);
		imageLoader.displayImage(prop.getImageUrl(), giftImageView);
		TextView giftNameView = (TextView) dialogView
				.findViewById(R.id.IK);
		giftNameView.setText(prop.getName());
		TextView textView = (TextView) dialogView
				.findViewById(R.id.OR);
		TextView wealthView = (TextView) dialogView
				.findViewById(R.id.PR);
		textView.setVisibility(View.GONE);
		wealthView.setVisibility(View.GONE);
		TextView messageView = (TextView) dialogView
				.findViewById(R.id.Pz);
		// Props show their money price plus validity followed by the unit.
		messageView.setText("价格:" + prop.getMoney() + "\n" + getString(R.string.C9)
				+ prop.getValid() + prop.getUnit());
		messageView.setGravity(Gravity.CENTER);

		Button bt = (Button) dialogView.findViewById(R.id.V);
		bt.setText("赠送");
		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Sends only while the props tab is still selected, using type 102 and the prop's
				// admin pid as the item id.
				if (giftType == 2) {
					selectedGiftId = prop.getAdminPid();
					giftName = prop.getName();
					giftImage = prop.getImageUrl();
					sendGiftRequest(targetUserId, selectedGiftId + "",
							102, "");
				}
				builder.cancelDialog();
			}
		});
		dialogView.findViewById(R.id.me)
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						builder.cancelDialog();
					}
				});
		builder.showSimpleDialogWithAnim(this, dialogView, 1.0F,
				Gravity.CENTER, R.style.c);
	}

	public void onPropItemClick(int position, PropInfo prop) {
		LoginPrefs prefs = LoginPrefs.getInstance();
		// Same VIP-level check as for gifts: below the required level, the user is offered
		// VIPActivity instead of the send dialog.
		if (prefs.getVip() < prop.getVipLevel()) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.z9)
					.setMessage(R.string.ub)
					.setPositiveButton(R.string.I7,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											getApplicationContext(),
											VIPActivity.class));
								}
							}).setNegativeButton(R.string.T5, null)
					.create().show();
			return;
		} else {
			showPropDialog(prop);
		}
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
