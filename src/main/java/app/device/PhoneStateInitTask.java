/*
 * Runnable that loads the "du" library and, unless DUHelper.C reports it is already done,
 * registers DUHelper.d() for signal-strength updates. It then calls DUHelper.w and DUHelper.m, and
 * finally marks the state with DUHelper.D(true).
 */
package app.device;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.shuzilm.core.DUHelper;

public final class PhoneStateInitTask implements Runnable {
	public final Context context;

	public PhoneStateInitTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			System.loadLibrary("du");
			// The whole registration is skipped when DUHelper.C returns true, so repeated runs do
			// not register the listener again.
			if (!DUHelper.C(DUHelper.d())) {
				Looper loop = Looper.myLooper();
				if (loop == null) {
					// A worker thread without a looper gets one, so the telephony registration
					// below can run off the main thread.
					Looper.prepare();
				}
				loop = Looper.myLooper();
				if (loop != null) {
					TelephonyManager mTelManager = (TelephonyManager) DUHelper.context
							.getSystemService(Context.TELEPHONY_SERVICE);
					mTelManager.listen(DUHelper.d(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
					DUHelper.w(DUHelper.d(), context);
				}
				DUHelper.m(DUHelper.context);
			}
			// This runs on both branches, so the flag is set even when registration was skipped.
			DUHelper.D(DUHelper.d(), true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
