/*
 * TimerTask whose every run calls DUHelper.q0 with zero and lets any error propagate.
 */
package app.device;

import cn.shuzilm.core.DUHelper;

import java.util.TimerTask;

public final class DelayedInitTask extends TimerTask {

	@Override
	public void run() {
		DUHelper.q0(0);
	}

}
