/*
 * Runnable that initializes the device core at most once at a time, guarded by the lock returned
 * from DUHelper.L().
 */
package app.device;

import cn.shuzilm.core.DUHelper;

/**
 * Try-locked device initialization.
 */
public final class LockedInitTask implements Runnable {

	@Override
	public void run() {
		// tryLock makes a concurrent run return at once instead of waiting, and its work is
		// skipped.
		if (!DUHelper.L().tryLock()) {
			return;
		}
		try {
			DUHelper.l(new DeviceCore(DUHelper.context));
			DUHelper.P().init();
		} catch (Exception e) {
			// suppress
		} finally {
			// This is reached only after tryLock succeeded, so the unlock always matches a held
			// lock.
			DUHelper.L().unlock();
		}
	}

}
