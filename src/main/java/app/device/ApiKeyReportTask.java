/*
 * Runnable that sets the "apiKey" entry to DUHelper.R() through DUHelper.n0, passes the key
 * through DUHelper.x and the value through DUHelper.y, then hands the string forms of DUHelper.U()
 * and DUHelper.X() to DUHelper.I.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public final class ApiKeyReportTask implements Runnable {
	public final Context context;
	public final String key;
	public final String value;

	public ApiKeyReportTask(Context context, String key, String value) {
		this.context = context;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		// UnsatisfiedLinkError is caught beside exceptions, so a failed native call only prints a
		// trace and run never throws.
		try {
			DUHelper.n0("apiKey", DUHelper.R());
			DUHelper.x(DUHelper.d(), context, DUHelper.U(), key);
			DUHelper.y(DUHelper.d(), DUHelper.X(), value);
			DUHelper.I(context, DUHelper.U().toString(), DUHelper.X().toString());
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
}
