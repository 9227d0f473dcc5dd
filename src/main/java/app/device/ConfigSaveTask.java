/*
 * Runnable that passes the string form of DUHelper.U() and the stored key to DUHelper.Q. Native
 * link errors are printed rather than thrown.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public final class ConfigSaveTask implements Runnable {
	public final Context context;
	public final String key;

	public ConfigSaveTask(Context context, String key) {
		this.context = context;
		this.key = key;
	}

	@Override
	public void run() {
		try {
			DUHelper.Q(context, DUHelper.U().toString(), key);
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

}
