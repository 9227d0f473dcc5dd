/*
 * A dialog whose dismiss() only posts a close event on the EventBus instead of closing; the window
 * is actually closed only through dismissDialog().
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.ui.show.TelraFenActivity;

import org.greenrobot.eventbus.EventBus;

import live.room.events.BagMoneyEvent;

public class TelraFenDialog extends Dialog {
	public TelraFenActivity activity;

	public TelraFenDialog(Context context, int theme, TelraFenActivity ac) {
		super(context, theme);
		this.activity = ac;
	}

	@Override
	public void show() {
		super.show();

	}

	@Override
	public void dismiss() {
        // Any dismiss() call, including ones the framework makes, ends here, so the dialog stays
        // open until some code calls dismissDialog().
        BagMoneyEvent eMsg = new BagMoneyEvent(BagMoneyEvent.EventType.CLOSEREDPACKET);
        EventBus.getDefault().post((eMsg));
	}

	public void dismissDialog() {
		super.dismiss();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
