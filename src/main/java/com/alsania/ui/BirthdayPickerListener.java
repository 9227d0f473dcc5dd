/*
 * Opens a date dialog when the birthday text is tapped, seeded with the activity's current year,
 * month and day, so reopening it starts from the last choice; the chosen date is handed to
 * BirthdayDateSetListener.
 */
package com.alsania.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;

public class BirthdayPickerListener implements View.OnClickListener{
	public final NickNamAfterRegisterActivity activity;

	public final SimpleDateFormat format;

	public BirthdayPickerListener(NickNamAfterRegisterActivity activity,
								  SimpleDateFormat format){
		this.activity = activity;
		this.format = format;
	}

	@Override
	public void onClick(View v) {

		DatePickerDialog dialog = new DatePickerDialog(activity.context,
				new BirthdayDateSetListener(this),
				activity.birthYear, activity.birthMonth, activity.birthDay);
		dialog.show();
	}
}
