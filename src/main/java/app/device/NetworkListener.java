/*
 * Network callback that passes each newly available network to DUHelper.q together with the flag
 * 1.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import cn.shuzilm.core.DUHelper;

public final class NetworkListener extends ConnectivityManager.NetworkCallback {

	public final Context context;

	public NetworkListener(Context ctx) {
		context = ctx;
	}

	@Override
	public void onAvailable(Network network) {
		// The base method runs first, and any Throwable from the native call is swallowed, so the
		// callback thread is never disturbed.
		super.onAvailable(network);
		try {
			DUHelper.q(context, network, 1);
		} catch (Throwable e) {
			// ignored
		}
	}

}
