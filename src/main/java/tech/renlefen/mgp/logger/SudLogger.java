package tech.renlefen.mgp.logger;

import android.util.Log;

/** The game hub's console log. */
public final class SudLogger {

    private SudLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
