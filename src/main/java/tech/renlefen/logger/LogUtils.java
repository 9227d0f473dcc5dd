package tech.renlefen.logger;

import android.util.Log;

/**
 * The game hub's logger: lines go to the log file of utilcode's LogUtils, under this config's file
 * prefix.
 */
public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static final class Config {
        public String filePrefix = "util";
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void file(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.getConfig().setFilePrefix(CONFIG.filePrefix);
        com.blankj.utilcode.util.LogUtils.file(tag, msg);
    }

    public static String getErrorInfo(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
