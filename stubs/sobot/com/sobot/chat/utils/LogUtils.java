// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not served. There is no
// customer-service server here: the chat screen says that online service is not available.
package com.sobot.chat.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void i(String message) {
        Log.i("sobot", message);
    }
}
