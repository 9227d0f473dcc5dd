// Stand-in for the Xinstall install-attribution SDK (com.xinstall), which is not served. There is no
// attribution server here: install parameters come back empty; wake-up parameters are read from the
// launching intent's link.
package com.xinstall;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import java.util.HashMap;
import java.util.Map;

public final class XInstall {
    private static Context appContext;
    private static boolean debug;

    private XInstall() {
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /** No attribution server: the install parameters are empty. */
    public static void getInstallParam(XInstallAdapter adapter) {
        Map<String, String> extra = new HashMap<>();
        extra.put("uo", "");
        extra.put("co", "");
        adapter.onInstall(new XAppData("", extra, "", false));
    }

    /** Reports the parameters of the link that woke the app, if the intent carries one. */
    public static void getWakeUpParam(Activity activity, Intent intent, XWakeUpAdapter adapter) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || adapter == null || !data.isHierarchical()) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("uo", data.getQueryParameter("uo"));
        extra.put("co", data.getQueryParameter("co"));
        adapter.onWakeUp(new XAppData("", extra, "", false));
    }

    /** The SDK records the launch for its statistics; there is no statistics server here. */
    public static void saveInfoAndByLauncherActivityAndIntent(Activity activity, Intent intent) {
    }
}
