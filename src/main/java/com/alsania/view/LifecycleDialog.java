/*
 * Dialog that calls back an ElneZaFragment whenever it is shown or dismissed, so the fragment can
 * update its army status icon and popup state in step with the dialog.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import app.elneza.ElneZaFragment;

public class LifecycleDialog extends Dialog{

	public ElneZaFragment listener;

	public LifecycleDialog(Context context,ElneZaFragment listener ,int themeResId) {
		super(context, themeResId);
		this.listener = listener;
	}

	/**
	 * The fragment callbacks run before the window closes, and a null listener makes both show and
	 * dismiss throw.
	 */
	@Override
	public void dismiss() {
		listener.updateArmyStatusIcon();
		listener.dismissDialog();
		super.dismiss();
	}
	
	@Override
	public void show() {
		listener.showPopupDialog();
		super.show();
	}
}
