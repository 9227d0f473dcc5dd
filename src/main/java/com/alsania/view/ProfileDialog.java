/*
 * A Dialog that casts its context to ProfileActivity, so it must be created with a ProfileActivity
 * or the constructor throws ClassCastException.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.ui.ProfileActivity;

/**
 * 个人资料窗口
 *
 */
public class ProfileDialog extends Dialog{
	public ProfileActivity profileActivity;

	public ProfileDialog(Context context, int theme) {
		super(context, theme);
		profileActivity = (ProfileActivity) context;
		
	}
	@Override
	public void dismiss() {
		super.dismiss();
		

	}
	

}
