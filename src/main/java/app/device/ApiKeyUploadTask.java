/*
 * Runnable that takes the same steps as the report task, setting "apiKey", then passing the key
 * and the value through DUHelper.x and DUHelper.y. It ends with DUHelper.f instead of DUHelper.I.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public final class ApiKeyUploadTask implements Runnable {
	public final Context context;
	public final String key;
	public final String value;

	public ApiKeyUploadTask(Context context, String key, String value) {
		this.context = context;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		// Native link errors are caught with exceptions, so nothing escapes to the thread that
		// runs this task.
		try {
			DUHelper.n0("apiKey", DUHelper.R());
			DUHelper.x(DUHelper.d(), context, DUHelper.U(), key);
			DUHelper.y(DUHelper.d(), DUHelper.X(), value);
			DUHelper.f(context, DUHelper.U().toString(), DUHelper.X().toString());
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	
}
