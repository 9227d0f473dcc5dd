/*
 * Runnable that holds DUHelper.L()'s lock while it makes sure a DeviceCore exists and is
 * initialized. It then reports an id for the device manufacturer to the listener. It reports
 * "NA_F" when initialization fails and "NA" when there is no id.
 */
package app.device;

import android.content.Context;
import android.os.Build;

import cn.shuzilm.core.DUHelper;
import cn.shuzilm.core.Listener;

public final class ManufacturerIdTask implements Runnable {
	public final Context context;
	public final Listener listener;

	public ManufacturerIdTask(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// Unlike the try-locked init task, this blocks until the lock is free, so the lookup
			// never runs beside another initialization.
			DUHelper.L().lock();
			if (DUHelper.P() == null) {
				DUHelper.l(new DeviceCore(context));
				DUHelper.P().init();
			}
			// A core that already existed but is not initialized gets a second init attempt before
			// the task gives up.
			if (!DeviceCore.initialized) {
				DUHelper.P().init();
			}
			if (!DeviceCore.initialized) {
				listener.handler("NA_F");
			} else {
				String id;
				// The manufacturer is upper-cased before the lookup, so "xiaomi" and "Xiaomi" both
				// query "XIAOMI".
				String manufacturer = Build.MANUFACTURER.toUpperCase();
				if (DUHelper.P().supports(manufacturer)) {
					String key = DUHelper.P().getKey(manufacturer);
					id = DUHelper.e(context, key);
				} else {
					id = null;
				}
				if (id == null) {
					// A missing id, whether the manufacturer is unsupported or the lookup gave
					// null, is reported as "NA".
					id = "NA";
				}
				listener.handler(id);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			DUHelper.L().unlock();
		}
	}
	
}
