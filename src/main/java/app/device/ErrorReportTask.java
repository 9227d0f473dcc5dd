/*
 * Runnable that reports "NA" through DUHelper.c0 on the helper's shared context.
 */
package app.device;

import cn.shuzilm.core.DUHelper;

public class ErrorReportTask implements Runnable {
	public final DUHelper helper;
	public final int offset;

	public ErrorReportTask(DUHelper helper, int offset) {
		this.helper = helper;
		this.offset = offset;
	}

	@Override
	public void run() {
		try {
			// The offset is shifted by 100, so an offset of 5 is sent as 105. Throwable is caught,
			// so even errors only print a trace.
			DUHelper.c0(DUHelper.context, "NA", "", 1, null, offset + 100);
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
}
