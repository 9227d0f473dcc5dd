/*
 * Listener wrapper that ignores the value it is given and forwards DUHelper.i's result for its
 * slot to the wrapped listener.
 */
package app.device;

import android.content.Context;

import cn.shuzilm.core.DUHelper;
import cn.shuzilm.core.Listener;

public final class LocationIdListener implements Listener {
	public final Context context;
	public final int slot;
	public final Listener listener;

	public LocationIdListener(Context context, int slot, Listener listener) {
		this.context = context;
		this.slot = slot;
		this.listener = listener;
	}

	@Override
	public void handler(String res) {
		// The incoming res is discarded. The result depends only on the context and slot fixed at
		// construction.
		final String fid = DUHelper.i(DUHelper.d(), context, slot);
		// The wrapped listener must be non-null, or this throws.
		listener.handler(fid);
	}
}
