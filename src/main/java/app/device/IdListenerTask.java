/*
 * Runnable that looks up an id through DUHelper.j with a type chosen by the caller and hands it to
 * a Listener. When the lookup gives null, it uses the id from DUHelper.K instead.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;
import cn.shuzilm.core.Listener;

public class IdListenerTask implements Runnable {
	public final DUHelper helper;
	public final Context context;
	public final String appKey;
	public final String extra;
	public final int type;
	public final Listener listener;

	public IdListenerTask(DUHelper helper, Context context, String appKey, String extra, int type, Listener listener) {
		this.helper = helper;
		this.context = context;
		this.appKey = appKey;
		this.extra = extra;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// The type is passed through unchanged to DUHelper.j.
			String id = DUHelper.j(DUHelper.d(), context, appKey, extra, type);
			if (listener != null) {
				// A null id is replaced before delivery, so the listener never receives null from
				// this path.
				if (id == null) {
					id = DUHelper.K(helper, context);
				}
				listener.handler(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
