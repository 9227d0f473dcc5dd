/*
 * Runnable that stores the value under "f_pkg" through DUHelper.n0, then calls DUHelper.h with
 * DUHelper.U()'s string and two nulls.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public final class PackageConfigTask implements Runnable {
	public final String value;
	public final Context context;

	public PackageConfigTask(String value, Context context) {
		this.value = value;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// This entry is written before DUHelper.h runs.
			DUHelper.n0("f_pkg", value);
			DUHelper.h(context, DUHelper.U().toString(), null, null);
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

}
