// Stand-in for the Shuzilm (数盟) device-ID SDK's collection state (obfuscated into app.device with
// the SDK's other internals), which is not served. Nothing is collected or sent: there is no
// device-ID service or report server, no network discovery is started, and the SDK's encoded
// strings stay encoded. The counters, settings and the info and queue that its tasks share are
// kept for the process.
package app.device;

import android.content.Context;
import android.net.nsd.NsdManager;

import org.json.JSONObject;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import cn.shuzilm.core.DUHelper;

public final class DeviceIdManager {
    public static int launchCount;

    private static final JSONObject INFO = new JSONObject();
    private static final Queue<String> PENDING = new ConcurrentLinkedQueue<>();
    private static String seed;
    private static String packageHash;
    private static String config;

    private DeviceIdManager() {
    }

    public static int readCounter() {
        return launchCount;
    }

    public static Context context() {
        return DUHelper.context;
    }

    public static int pendingCount() {
        return PENDING.size();
    }

    public static void setSeed(String value) {
        seed = value;
    }

    public static void setPackageHash(String value) {
        packageHash = value;
    }

    public static void setConfig(String value) {
        config = value;
    }

    public static String decodeString(String encoded) {
        return null;
    }

    public static void fetchDeviceId() {
    }

    public static void fetchExtra() {
    }

    public static JSONObject infoMap() {
        return INFO;
    }

    public static void saveInfo() {
    }

    /** Info found by discovery and not yet stored: none. */
    public static String pendingInfo() {
        return "";
    }

    public static Queue<String> pendingQueue() {
        return PENDING;
    }

    public static void sendInfo(String info, int type) {
    }

    public static void restartDiscovery(NsdManager manager, NsdManager.DiscoveryListener listener) {
    }

    public static void handleFoundOne(String name, String type) {
    }

    public static void handleFoundTwo(String name, String type) {
    }

    public static NsdManager discoveryManager() {
        return null;
    }
}
