/*
 * Runnable that sends the key and value to the bound DeviceService through getConfigInt while
 * holding Main.mLock. It hands the integer reply to Main.a.
 */
package app.device;

import cn.shuzilm.core.Main;

import java.util.concurrent.locks.Lock;

public final class BinderQueryTask implements Runnable {
	public final String key;
	public final String value;

	public BinderQueryTask(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		try {
			final Lock mLock = Main.mLock;
			// The lock is taken before the inner try, so the finally below unlocks only a lock
			// this thread holds.
			mLock.lock();
			try {
				DeviceService iInstance = ServiceHolder.service;
				// Returning here still runs the finally, so the lock is released when no service
				// is bound or its binder has died.
				if (iInstance == null || !iInstance.asBinder().isBinderAlive()) {
					return;
				}
				int result = iInstance.getConfigInt(key, value);
				Main.a(result);
			} catch ( Exception e) {
				e.printStackTrace();
			} finally {
				mLock.unlock();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
