// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not served. There is no
// customer-service server here: the chat screen says that online service is not available.
package com.sobot.chat.api.apiUtils;

import android.content.Context;

public final class SobotApp {
    private static Context applicationContext;

    private SobotApp() {
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
