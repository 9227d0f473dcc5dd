/*
 * A RelativeLayout that inflates one countdown layout in each of its three constructors and shows
 * a given string in it.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;

public class RedPacketCountdownView extends RelativeLayout {
	private Context context;

	public RedPacketCountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		addView(inflate(context, R.layout.X9, null));
	}

	/**
	 * Looks up the text view on every call and shows the string exactly as given.
	 */
	public void setTimeData(String data) {
		((TextView) findViewById(R.id.NM)).setText(data);
	}

	public RedPacketCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addView(inflate(context, R.layout.X9, null));
	}

	public RedPacketCountdownView(Context context) {
		super(context);
		this.context = context;
		addView(inflate(context, R.layout.X9, null));
	}
}
