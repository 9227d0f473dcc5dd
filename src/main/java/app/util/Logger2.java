package app.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app2.App;

/**
 * The app's log: everything goes to logcat while enabled (off in a release build); saveToFile
 * appends a line to a file under the given folder, or the app's files folder.
 */
public class Logger2 {
    private static final String TAG = "talrivan";
    public static boolean enabled = false;
    public static boolean isDebug = false;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String msg) {
        log(TAG, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDetail(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        error(TAG, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void saveToFile(String dir, String content, String fileName) {
        if (!enabled) {
            return;
        }
        Context context = App.getAppContext();
        File folder = dir != null ? new File(dir) : (context != null ? context.getFilesDir() : null);
        if (folder == null || (!folder.exists() && !folder.mkdirs())) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(folder, fileName), true);
            writer.write(content + "\n");
        } catch (IOException e) {
            Log.e(TAG, "saveToFile", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
