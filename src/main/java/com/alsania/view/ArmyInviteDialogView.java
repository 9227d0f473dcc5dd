/*
 * Builds the content view for an army invite notice, with a title naming someone and a message
 * with the title and count where the part after the sixth character is colored in the theme color.
 * It uses the same message format string and span as the assemble view. Its single confirm button
 * only dismisses through the DialogBuilder and does not enter a room.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.live.R;

import app.util.AppPaths;

public class ArmyInviteDialogView implements View.OnClickListener {

	public Button confirmButton;
	public View rootView;
	public Context context;
	public TextView titleView, contentView;
	public DialogBuilder listener;
	public int count;
	public String name;
	public String title;

	public ArmyInviteDialogView(Context context,
			DialogBuilder listener,int count,String name,String title) {
		this.context = context;
		this.listener = listener;
		this.count = count;
		this.name = name;
		this.title = title;
	}

	/**
	 * Only the confirm button is wired, and bindText relies on the fields set here.
	 */
	public View createView() {
		rootView = View.inflate(context, R.layout.n0, null);
		titleView = (TextView) rootView.findViewById(R.id.YI);
		contentView = (TextView) rootView.findViewById(R.id.ZI);
		confirmButton = (Button) rootView.findViewById(R.id.G0);
		confirmButton.setOnClickListener(this);
		bindText();
		return rootView;
	}

	public final void bindText() {
		String titleStr = String.format(context.getString(R.string.M),name);
		titleView.setText(titleStr);
		String msg = String.format(context.getString(R.string.N), title+" "+count);
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		ForegroundColorSpan span = new ForegroundColorSpan(AppPaths.themeColor);
		// The message needs at least six characters or setSpan throws. The part after the sixth
		// character takes the theme color.
		builder.setSpan(span, 6, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		contentView.setText(builder);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any other click is ignored.
		if(id == R.id.G0){
			listener.dismissDialog();
		}
	}
}
