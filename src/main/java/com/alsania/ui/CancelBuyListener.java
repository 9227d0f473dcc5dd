/*
 * Negative-button handler for the purchase confirmation alert: unless Utils reports a rapid repeat
 * click, it closes the item detail dialog held by the owning PropBuyClickListener.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

public class CancelBuyListener implements DialogInterface.OnClickListener {
	public final PropBuyClickListener listener;

	public CancelBuyListener(PropBuyClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (Utils.isRapidClick())
			return;
		listener.dialog.cancelDialog();
	}
}
