// Stand-in for Tencent TUICore (not served): its event hub and app context, only the members the app calls.
package com.tencent.qcloud.tuicore;

import android.content.Context;

public class TUIConfig {
    public static Context getAppContext() {
        return ServiceInitializer.getAppContext();
    }
}
