/*
 * Positive-button handler for the purchase confirmation alert: it closes the owning listener's
 * DialogHelper dialog, then asks the VipMoreActivity to buy the bean's product id.
 */
package com.alsania.ui;

import android.content.DialogInterface;

public class BuyConfirmListener implements DialogInterface.OnClickListener {
	public final PropBuyClickListener listener;

	public BuyConfirmListener(PropBuyClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		listener.dialog.cancelDialog();
		listener.activity.buyProduct(listener.bean.getProductid());
	}
}
