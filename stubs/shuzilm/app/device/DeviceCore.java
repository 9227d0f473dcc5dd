// Stand-in for the Shuzilm (数盟) device-ID SDK's vendor-id core (obfuscated into app.device with the
// SDK's other internals), which is not served. No vendor id service is reached: init leaves the
// core not initialised and no manufacturer is supported. The SDK's encoded strings stay encoded
// (decode gives null).
package app.device;

import android.content.Context;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class DeviceCore {
    /** Whether init reached the vendor's id service. */
    public static boolean initialized;

    public final Context context;

    public DeviceCore(Context context) {
        this.context = context;
    }

    public void init() {
        initialized = false;
    }

    public boolean supports(String manufacturer) {
        return false;
    }

    public String getKey(String manufacturer) {
        return null;
    }

    public static String decode(DeviceCore core, int[] encoded) {
        return null;
    }

    public static int[] queryUri() {
        return new int[0];
    }

    public static int[] authority() {
        return new int[0];
    }

    /** Hands a connected binder to the waiting queue without blocking the main thread. */
    public static void offerBinder(LinkedBlockingQueue queue, IBinder binder) {
        new Thread(new BinderQueuePutter(queue, binder)).start();
    }
}
