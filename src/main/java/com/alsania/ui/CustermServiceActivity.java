/*
 * Shows the customer service layout with light mode. init only looks up the title, the two hotline
 * text views and the two image views, without changing them, and refresh ignores every call, so
 * the screen shows what the layout defines.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;

/*
客服中心页面
*/

public class CustermServiceActivity extends BaseActivity {

	public String[] networkModes=new String[]{"外网","debug"};
	@Override
	public void refresh(Object... params) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custerm_service);
		setLightMode();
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

	/**
	 * The views are looked up into locals and then dropped; nothing else in the class holds them.
	 */
	public void init(){
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView acceptMessageServiceHotline = (TextView) findViewById(R.id.tv_custermservice_acceptmessage);
		TextView complaintsAndSuggestionServiceHotline = (TextView) findViewById(R.id.tv_custermservice_complaintsandsuggestion);
		ImageView contactServiceOnLine = (ImageView) findViewById(R.id.iv_click_custermservice_contactservicemethod);
		ImageView tuichu = (ImageView) findViewById(R.id.iv_signout);

	}
}
