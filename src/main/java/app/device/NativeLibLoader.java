/*
 * Runnable that loads the "du" native library and prints any failure instead of throwing it.
 */
package app.device;

public final class NativeLibLoader implements Runnable {

	@Override
	public void run() {
		try {
			System.loadLibrary("du");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
