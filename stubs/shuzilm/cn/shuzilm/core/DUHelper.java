// Stand-in for the Shuzilm (数盟) device-ID SDK's helper (cn.shuzilm.core.DUHelper), which is not
// served. The fingerprint work (the native libdu, the vendors' id providers, the SDK's report
// server) is not here: readings handed in go nowhere, ids and keys come back null, nothing is
// reported. What the SDK's tasks share (the helper, its lock, the device core, the key and value
// buffers and the settings its service is asked for) is kept for the process.
package cn.shuzilm.core;

import android.content.Context;
import android.hardware.SensorEvent;
import android.net.Network;
import android.telephony.PhoneStateListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import app.device.DUListener;
import app.device.DeviceCore;

public class DUHelper extends PhoneStateListener {
    public static Context context;

    private static DUHelper sHelper;
    private static final ReentrantLock LOCK = new ReentrantLock();
    private static DeviceCore sCore;
    private static final StringBuilder KEY = new StringBuilder();
    private static final StringBuilder VALUE = new StringBuilder();
    private static final Map<String, String> SETTINGS = new HashMap<>();

    private final Map<String, String> values = new HashMap<>();
    private boolean listening;

    private DUHelper() {
        super(Runnable::run);
    }

    /** The one helper of the process. */
    public static synchronized DUHelper d() {
        if (sHelper == null) {
            sHelper = new DUHelper();
        }
        return sHelper;
    }

    public static ReentrantLock L() {
        return LOCK;
    }

    public static DeviceCore P() {
        return sCore;
    }

    public static void l(DeviceCore core) {
        sCore = core;
    }

    /** The key buffer that x fills. */
    public static StringBuilder U() {
        return KEY;
    }

    /** The value buffer that y fills. */
    public static StringBuilder X() {
        return VALUE;
    }

    /** The SDK's api key: none was issued to this stand-in. */
    public static String R() {
        return null;
    }

    public static void x(DUHelper helper, Context ctx, StringBuilder buffer, String key) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        buffer.setLength(0);
        buffer.append(key);
    }

    public static void y(DUHelper helper, StringBuilder buffer, String value) {
        buffer.setLength(0);
        buffer.append(value);
    }

    /** Stores a setting; 0 = stored. */
    public static int n0(String key, String value) {
        synchronized (SETTINGS) {
            SETTINGS.put(key, value);
        }
        return 0;
    }

    /** 1 when the setting key holds value, else 0. */
    public static int o0(String key, String value) {
        synchronized (SETTINGS) {
            String held = SETTINGS.get(key);
            return held != null && held.equals(value) ? 1 : 0;
        }
    }

    public static void m0(DUHelper helper, String key, String value) {
        synchronized (helper.values) {
            helper.values.put(key, value);
        }
    }

    public static String b0(DUHelper helper, String key, String fallback) {
        synchronized (helper.values) {
            String value = helper.values.get(key);
            return value != null ? value : fallback;
        }
    }

    public static void e0(DUHelper helper, String key, String value) {
        synchronized (helper.values) {
            helper.values.remove(key);
        }
    }

    // Reports to the SDK's server: there is none.
    public static void f(Context ctx, String key, String value) {
    }

    public static void I(Context ctx, String key, String value) {
    }

    public static void Q(Context ctx, String key, String value) {
    }

    public static void h(Context ctx, String key, String extra, String token) {
    }

    public static void c0(Context ctx, String id, String extra, int type, Listener listener, int code) {
    }

    public static void q0(int type) {
    }

    // Readings that the native library would fold into the fingerprint.
    public static void q(Context ctx, Network network, int type) {
    }

    public static void o(Context ctx, SensorEvent event) {
    }

    public static void m(Context ctx) {
    }

    /** Whether the helper already listens to the phone state. */
    public static boolean C(DUHelper helper) {
        return helper.listening;
    }

    public static void D(DUHelper helper, boolean listening) {
        helper.listening = listening;
    }

    public static void w(DUHelper helper, Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The id type asked for when the caller names none. */
    public static int E(DUHelper helper) {
        return 0;
    }

    // Ids and keys: no device-ID service, so none.
    public static String j(DUHelper helper, Context ctx, String appKey, String extra, int type) {
        return null;
    }

    public static String k(DUHelper helper, Context ctx, String appKey, String extra, String token) {
        return null;
    }

    public static String i(DUHelper helper, Context ctx, int slot) {
        return null;
    }

    public static String K(DUHelper helper, Context ctx) {
        return null;
    }

    public static String e(Context ctx, String vendorId) {
        return null;
    }

    public static Map k0(DUHelper helper, String key, String appKey, String version, int type, DUListener listener) {
        return new HashMap();
    }

    public static Map d0(DUHelper helper, String key, String appKey, int type, DUListener listener) {
        return new HashMap();
    }

    public static void c(DUHelper helper, DUListener listener) {
    }
}
