/*
 * Runs an auction for one item, identified by the "fuid" and "gid" extras. Each pull-to-refresh
 * sends task 10093 to load the current price, the highest bidder and the allowed bid increments,
 * and placing a bid sends task 10094. Both responses come back through `refresh`, with the task id
 * in `object[0]` and the result map in `object[1]`. A successful bid, and some bid failures, start
 * a reload so the screen shows the new price. The `bidding` flag blocks a second bid until a
 * response arrives.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.wheel.ArrayWheelAdapter;
import com.alsania.wheel.OnWheelChangedListener;
import com.alsania.wheel.WheelView;

import app.AppConfig;
import app.LakalaRechargeUtils;

import app.response.ApiConstants;

import java.util.HashMap;

import task.RequestTask;

public class AuctionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
	public ImageLoader imageLoader;
	public WheelView rateWheel;
	public PullToRefreshView refreshView;
	public ListView listView;
	public View headerView;
	public ImageView giftImage;
	public ImageView auctorAvatar;
	public TextView costText;
	public TextView durationText;
	public Button bidButton;
	public int fuid;
	/**
	 * The item id defaults to 9999 when the "gid" extra is missing.
	 */
	public int gid;
	public String giftImageUrl;//礼物图片
	/**
	 * The increment selected on the wheel, parsed from `wheelRates`. It is sent as "addrate" with
	 * each bid.
	 */
	public int addRate;
	/**
	 * Price from the last successful load. It is sent as "money" with each bid.
	 */
	public int cost;
	/**
	 * User id of the current highest bidder. While it is 0, tapping the avatar does nothing.
	 */
	public int auctor;
	public boolean bidding;//标识是否在进行拍卖（防止重复点击）
	private String[] wheelRates;
	private OnWheelChangedListener rateListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y0);
		imageLoader=ImageLoader.getInstance(getApplicationContext());
		fuid=getIntent().getIntExtra("fuid", 0);
		gid=getIntent().getIntExtra("gid",9999);
		giftImageUrl=getIntent().getStringExtra("gift_image");
		init();
		// Runs after `init`, because `refreshView` is assigned there. The first load goes through
		// `onHeaderRefresh`.
		refreshView.triggerRefresh();
	}
	
	@Override
	public void refresh(Object... object) {
		// Cleared for every response, including a load, so a new bid is possible once any reply
		// arrives.
		bidding=false;
		refreshView.resetHeader();
		int id= (Integer) object[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) object[1];
		if (null != map) {
			int code = (Integer) map.get(ApiConstants.statusCodeKey);
			String message = (String) map.get(ApiConstants.messageKey);
			switch (id) {
			case 10093:
				if(code==0){
					imageLoader.displayImage((String) map.get("auctor_avatar"), auctorAvatar);
					cost= (Integer) map.get("cost");
					auctor=(Integer) map.get("auctor");
					costText.setText(cost+getString(R.string.f7));
					durationText.setText(Utils.getRemainMinutesText((Long)map.get("duration")));
					// Each rate becomes a label of the form "+ rate" plus a suffix. For example,
					// rates {"10","50"} give two labels, and selecting the second one sets
					// `addRate` to 50.
					final String[] rates=(String[]) map.get("rate");
					wheelRates=rates;
					String[] rates_intg=new String[rates.length];
					int index=0;
					for(String temp:rates){
						rates_intg[index]="+ "+temp+"  "+getString(R.string.f7);
						index++;
					}
					rateWheel.setVisibleItems(5);
					rateWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, rates_intg));
					// The listener is added only once and reads the `wheelRates` field, so later
					// loads update the choices without stacking listeners.
					if(rateListener==null){
						rateListener=new OnWheelChangedListener() {
							
							@Override
							public void onChanged(WheelView wheel, int oldValue, int newValue) {
								addRate=Integer.parseInt(wheelRates[newValue]);
							}
						};
						rateWheel.addChangingListener(rateListener);
					}
					rateWheel.setCurrentItem(0);
					// `addRate` is set directly so it holds the first rate whether or not a change
					// event fires.
					addRate=Integer.parseInt(rates[0]);
					
					// The wheel's bounds are captured at load time. A touch-down inside that
					// vertical band is passed to the wheel and consumed, so the refresh view does
					// not take it.
					final int top=rateWheel.getTop();
					final int bottom=rateWheel.getBottom();
					refreshView.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								int y=(int) event.getY();
								if(y>top&&y<bottom){
									rateWheel.dispatchTouchEvent(event);
									return true;
								}
							}
							return false;
						}
					});
					// The bid button is wired only after a successful load, so no bid is sent
					// before the price and increments are known.
					bidButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBid();
						}
					});
				}else if(code==-1200||code==-1300){
					showErrorDialog(message);
				}else{
					Utils.showToast(getApplicationContext(), message);
				}
				break;
			//拍卖
			case 10094:
				// Codes 0, -1500 and -1600 reload the auction, -1400 only shows the message, and
				// -300 opens a recharge screen. Any other code changes nothing.
				if(code==0){
					refreshView.triggerRefresh();
					Utils.showToast(getApplicationContext(), message);
				}else if(code==-1400){
					Utils.showToast(getApplicationContext(), message);
				}else if(code==-1500){
					Utils.showToast(getApplicationContext(), message);
					refreshView.triggerRefresh();
				}else if(code==-1600){
					Utils.showToast(getApplicationContext(), message);
					refreshView.triggerRefresh();
				}else if(code==-300){
					handleInsufficientFunds(message);
				}
				break;
		}
		}
	}

	public void init(){
		TextView actionbar_Title=(TextView) findViewById(R.id.mO);
		Button actionbar_back=(Button) findViewById(R.id.n1);
		actionbar_Title.setText(R.string.x0);
		actionbar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshView=(PullToRefreshView) findViewById(R.id.ps);
		refreshView.setOnHeaderRefreshListener(this);
		listView=(ListView) findViewById(R.id.Po);
		headerView=View.inflate(getApplicationContext(),R.layout.z0, null);
		giftImage=(ImageView) headerView.findViewById(R.id.df);
		costText=(TextView) headerView.findViewById(R.id.jM);
		durationText=(TextView) headerView.findViewById(R.id.oN);
		auctorAvatar=(ImageView) headerView.findViewById(R.id.ud);
		auctorAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(auctor!=0){
					Intent intent=new Intent(getApplicationContext(), PersonInfoActivity.class);
					intent.putExtra("uid", auctor);
					startActivity(intent);
				}
			}
		});
		rateWheel=(WheelView) findViewById(R.id.KY);
		bidButton=(Button) findViewById(R.id.J0);
		
		listView.addHeaderView(headerView);
		// The list has no adapter; it exists to show the header view added on the line above.
		listView.setAdapter(null);
		imageLoader.displayImage(giftImageUrl, giftImage);
		
	}

	public final void loadAuctionInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("fuid", fuid);
		params.put("gid", gid);
		// The response arrives in `refresh` under id 10093.
		this.addTask(new RequestTask(10093, params), this);
	}

	/**
	 * 展示错误对话框
	 */
	public final void showErrorDialog(String s){
		new AlertDialog.Builder(this).setMessage(s)
				.setNegativeButton(R.string.I7 ,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create().show();
	}
	
	public final void sendBid() {
		// Ignores taps until `refresh` clears the flag on the next response.
		if(!bidding){
			bidding=true;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("fuid", fuid);
			params.put("gid", gid);
			params.put("money", cost);
			params.put("addrate", addRate);
			this.addTask(new RequestTask(10094, params), this);
		}
	}


	/**
	 * 处理余额不足的情况
	 * @param message 提示内容
	 */
	public final void handleInsufficientFunds(String message){
		// The configuration chooses between the web recharge page and `ProductsActivity`.
		if(AppConfig.isUserRechargeUseH5()){
			LakalaRechargeUtils.openRecharge(this);
		}else{
			startActivity(new Intent(this,ProductsActivity.class));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadAuctionInfo();
	}

}
