/*
 * Runnable that fetches an id through DUHelper.k with the app key, extra and token, and hands the
 * result to a Listener.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;
import cn.shuzilm.core.Listener;

public class KeyFetchListenerTask implements Runnable {
	public final DUHelper helper;
	public final Context context;
	public final String appKey;
	public final String extra;
	public final String token;
	public final Listener listener;

	public KeyFetchListenerTask(DUHelper helper, Context context, String appKey, String extra, String token, Listener listener) {
		this.helper = helper;
		this.context = context;
		this.appKey = appKey;
		this.extra = extra;
		this.token = token;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			String id = DUHelper.k(DUHelper.d(), context, appKey, extra, token);
			// No fallback is applied, so the listener may receive null. A null listener means the
			// result is discarded.
			if (listener != null) {
				listener.handler(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
