/*
 * Copies the date chosen in the birthday dialog into the owning activity: it sets the year, month
 * and day fields, rebuilds birthday and age from them, and shows the date in the birthday text
 * using the picker listener's format.
 */
package com.alsania.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alsania.utils.Utils;

public class BirthdayDateSetListener implements
		DatePickerDialog.OnDateSetListener {
	public final BirthdayPickerListener listener;

	public BirthdayDateSetListener(BirthdayPickerListener listener){
		this.listener = listener;
	}
	/**
	 * 重写里面点击完成按钮调用的方法OnDateSet
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		NickNamAfterRegisterActivity activity  = listener.activity;
		activity.birthYear = year;// 根据自己的需求提取日期
		activity.birthMonth = month;// 根据自己的需求提取日期
		activity.birthDay = day;// 根据自己的需求提取日期
		activity.calendar.set(year, month, day);
		activity.birthday = activity.calendar.getTime();
		activity.age = Utils.getAge(activity.birthday);

		activity.birthdayTv.setText(listener.format.format(activity.calendar.getTime()));
	}
}
