// Stand-in for the Shuzilm (数盟) device-ID SDK (cn.shuzilm.core), which is not served. There is no
// device-ID service here: no query id is issued and the device label comes back empty (null).
package cn.shuzilm.core;

import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Main {
    /** Guards every call into the SDK's remote service. */
    public static final Lock mLock = new ReentrantLock();

    /** The last value the remote service answered. */
    public static volatile Object lastResult;

    public static void a(Object result) {
        lastResult = result;
    }

    public static String getQueryID(Context context, String channel, String message) {
        return null;
    }

    public static void getDeviceLabel(int type, Listener listener) {
        if (listener != null) {
            listener.handler(null);
        }
    }
}
