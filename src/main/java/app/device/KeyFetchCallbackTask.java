/*
 * Runnable that fetches an id through DUHelper.k using the app key, extra and token, and passes it
 * to a DUListener when one is set.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class KeyFetchCallbackTask implements Runnable {
	public final DUHelper helper;
	public final Context context;
	public final String appKey;
	public final String extra;
	public final String token;
	public final DUListener callback;

	public KeyFetchCallbackTask(DUHelper helper, Context context, String appKey, String extra, String token, DUListener callback) {
		this.helper = helper;
		this.context = context;
		this.appKey = appKey;
		this.extra = extra;
		this.token = token;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String id = DUHelper.k(DUHelper.d(), context, appKey, extra, token);
			// Unlike the id tasks, this one has no fallback, so a null result from DUHelper.k
			// reaches the callback as null.
			if (callback != null) {
				callback.n(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
