// Stand-in for Tencent TUICore (not served): its event hub and app context, only the members the app calls.
package com.tencent.qcloud.tuicore;

import android.app.Application;
import android.content.Context;

/** The application context, as Android's current Application gives it. */
public class ServiceInitializer {
    public static Context getAppContext() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
