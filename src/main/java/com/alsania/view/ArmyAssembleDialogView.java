/*
 * Builds the content view for an army assemble notice: a title naming someone, a message with the
 * title and count where part of the text is colored in the theme color, and close and enter
 * buttons. createView inflates the layout, wires both buttons to this object and fills the text.
 * Both buttons dismiss through the DialogBuilder, and enter also calls RoomEnterHelper, passing
 * count as its second argument.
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
import com.alsania.ui.show.RoomEnterHelper;

import app.util.AppPaths;

public class ArmyAssembleDialogView implements View.OnClickListener {

	public Button enterButton, closeButton;
	public View rootView;
	public Context context;
	public TextView titleView, contentView;
	public DialogBuilder listener;
	public int count;
	public String name;
	public String title;

	public ArmyAssembleDialogView(Context context,
			DialogBuilder listener,int count,String name,String title) {
		this.context = context;
		this.listener = listener;
		this.count = count;
		this.name = name;
		this.title = title;
	}

	/**
	 * The view fields stay null until this runs, and bindText depends on them.
	 */
	public View createView() {
		rootView = View.inflate(context, R.layout.m0, null);
		titleView = (TextView) rootView.findViewById(R.id.XI);
		contentView = (TextView) rootView.findViewById(R.id.ZI);
		closeButton = (Button) rootView.findViewById(R.id.F0);
		enterButton = (Button) rootView.findViewById(R.id.G0);
		closeButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		bindText();
		return rootView;
	}

	public final void bindText() {
		String titleStr = String.format(context.getString(R.string.K),name);
		titleView.setText(titleStr);
		String msg = String.format(context.getString(R.string.N), title+" "+count);
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		ForegroundColorSpan span = new ForegroundColorSpan(AppPaths.themeColor);
		// Colors the message from index 6 to the end and leaves the first six characters plain, so
		// the formatted message needs at least six characters or setSpan throws. For example, a
		// 20-character message gets characters 6 to 19 colored.
		builder.setSpan(span, 6, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		contentView.setText(builder);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.F0){
			listener.dismissDialog();
		}else if(id == R.id.G0){//进入房间
			listener.dismissDialog();
			// The dialog is dismissed before the room is entered.
			RoomEnterHelper.enterRoomWithContext(context,count, null, RoomEnterHelper.EnterSource.ARMY_ASSEMBLE_PAGE.getCode());
		}
	}
}
