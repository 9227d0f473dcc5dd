/*
 * Runnable that looks up an id through DUHelper.j, using DUHelper.E for the type, and delivers it
 * to a DUListener.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class IdFetchCallbackTask implements Runnable {
	public final DUHelper helper;
	public final Context context;
	public final String appKey;
	public final String extra;
	public final DUListener callback;

	public IdFetchCallbackTask(DUHelper helper, Context context, String appKey, String extra, DUListener callback) {
		this.helper = helper;
		this.context = context;
		this.appKey = appKey;
		this.extra = extra;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// The type argument comes from DUHelper.E here, while the listener variant of this
			// task takes it from its caller.
			String id = DUHelper.j(DUHelper.d(), context, appKey, extra, DUHelper.E(DUHelper.d()));
			if (callback != null) {
				// The fallback to DUHelper.K runs only when there is a callback. With no callback,
				// the looked-up id is simply dropped.
				if (id == null) {
					id = DUHelper.K(helper, context);
				}
				callback.n(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
