/*
 * Exchanges an entered number of diamonds, checked against the jewel balance. onCreate reads a
 * rate from the first object in the "jsonArray" extra and the starting balances from the "money"
 * and "jewel" extras. validateAndConfirm checks the amount, showConfirmDialog shows it with the
 * computed figure, and OK calls requestExchange, which sends action 20011 with "diamond". refresh
 * handles the 20011 reply: it updates both balances on success and shows the server's message in
 * every case.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;

/*
 兑换界面
 */
public class ConvertActivity extends BaseActivity implements View.OnClickListener {
	public TextView moneyText, jewelText;
	public EditText amountInput;
	public int jewel;
	public int money;
	/**
	 * Holds ten times the money-per-diamond ratio so that integer maths keeps one decimal place.
	 * For example, money "1" and diamond "10" give 1*10/10 = 1.
	 */
	public int rate;
	public int amount;
	@Override
	public void refresh(Object... params) {
		// Both loading indicators are hidden before the map is checked, so they close even when no
		// reply map arrived.
		Utils.hideLoadingDialog(null);
		LoadingDialogHelper.dismiss(this);
		int action = (Integer)params[0];
		HashMap<String, Object> map = (HashMap<String, Object>) params[1];
		if (null != map) {
			switch (action) {
				//兑换
				case 20011:
					int status = (int) map.get(ApiConstants.statusCodeKey);
					String info = (String) map.get(ApiConstants.messageKey);
					if(ApiConstants.resultSuccess==status) {
						// On success, both balances are replaced with the values the server
						// returns.
						money = (int) map.get("money");
						jewel = (int) map.get("diamonds");
						moneyText.setText(getString(R.string.convert_my_money)+":"+money);
						jewelText.setText(getString(R.string.convert_my_diamond)+":"+jewel);
					}
					// Shown on success and failure alike.
					Utils.showToast(this,info);
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convert);
		setLightMode();
		Intent intent=getIntent();
		// Stays 1 when the array is empty or the JSON fails to parse.
		rate=1;
		try {
			JSONArray jsonArray=new JSONArray(intent.getStringExtra("jsonArray"));
			if(jsonArray.length()>0) {
				JSONObject jsonObject = jsonArray.optJSONObject(0);
				// Integer division truncates. For example, money "1" and diamond "3" give 10/3 =
				// 3, so 30 diamonds show 9 rather than 10.
				rate= Integer.valueOf(jsonObject.optString("money")) * 10 / Integer.valueOf(jsonObject.optString("diamond"));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing extra gives a balance of 0.
		money=intent.getIntExtra("money", 0);
		jewel=intent.getIntExtra("jewel",0);
		init();
	}

	public void init() {
		findViewById(R.id.btn_title_left).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.user_convert);

		findViewById(R.id.btn_moneyToJewel_0).setOnClickListener(this);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		amountInput = (EditText) findViewById(R.id.et_amount);
		moneyText = (TextView) findViewById(R.id.tv_my_money);
		jewelText = (TextView) findViewById(R.id.tv_my_jewel);
		refreshLabels();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_title_left) {
			onBackPressed();
		}else if (id == R.id.btn_moneyToJewel_0) {

		}else if(id == R.id.btn_yes){
			validateAndConfirm();
		}
	}

	public final void validateAndConfirm() {
		String input = amountInput.getText().toString();
		if (TextUtils.isEmpty(input)) {
			// An empty field counts as 0, so it reaches the "please set amount" message.
			amount = 0;
		} else {
			amount = Integer.valueOf(input);
		}
		if (amount == 0) {
			Utils.showToastResId(this, R.string.please_set_jewel_amount);
			return;
		} else if (amount > jewel) {
			Utils.showToastResId(this, R.string.jewel_not_enough);
			return;
		}
		// Requiring a multiple of ten makes amount*rate/10 exact. For example, an amount of 30 at
		// rate 3 shows 9.
		if(amount%10!=0){
			Utils.showToastResId(this, R.string.must_be_tenti);
			return;
		}

		showConfirmDialog(amount);
	}

	public final void showConfirmDialog(final int amount) {
		String prompt = String.format(getString(R.string.convert_confirm_x), amount);
		String cost = String.format(getString(R.string.convert_confirm_y), amount * rate/10);
		new AlertDialog.Builder(this).setTitle(R.string.user_convert).setMessage(prompt + cost)
				.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// amount is final, so the anonymous listener can capture it.
						requestExchange(amount);
					}
				}).show();
	}

	//请求转换
	public final void requestExchange(int diamond) {
		Utils.showLoadingDialog(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("diamond", diamond);
		RequestTask task = new RequestTask(20011, params);
		addTask(task,this);
	}

	public final void refreshLabels() {
		moneyText.setText(getString(R.string.convert_my_money)+":"+money);
		jewelText.setText(getString(R.string.convert_my_diamond)+":"+jewel);
	}

	@Override
	public void finish() {
		// Every exit reports RESULT_CANCELED, including after a successful exchange, so the caller
		// cannot tell the two apart by the result code.
		setResult(RESULT_CANCELED);
		super.finish();
	}
}
