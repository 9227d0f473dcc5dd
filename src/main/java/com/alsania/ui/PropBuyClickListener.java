/*
 * Buy-button handler inside the item detail dialog: after filtering rapid repeat clicks it opens a
 * confirmation AlertDialog whose two buttons get listeners built from this object. The public
 * final activity, DialogHelper and bean fields are what BuyConfirmListener and CancelBuyListener
 * read.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

public class PropBuyClickListener implements View.OnClickListener{
	public final VipMoreActivity activity;
	public final PropShallBean bean;

	public final DialogHelper dialog;

	public PropBuyClickListener(VipMoreActivity activity, DialogHelper dialog,
								PropShallBean bean) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View view) {
		if (Utils.isRapidClick())
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.P0);
		builder.setPositiveButton("确定", new BuyConfirmListener(this));
		builder.setNegativeButton("取消", new CancelBuyListener(this));
		// This local AlertDialog shadows the dialog field; the button listeners close the
		// DialogHelper field, not this alert.
		AlertDialog dialog = builder.create();
		dialog.show();
	}



}
