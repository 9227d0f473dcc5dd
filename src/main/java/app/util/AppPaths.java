/*
 * Holds app-wide constants and storage paths as static fields. Most string fields are plain
 * assignments. The final directory fields are built once in the static block from the application
 * instance's internal files and cache directories and from Utils.getExternalCachePath(). Loading
 * the class therefore needs SessionConfig and the application instance to be ready, because
 * versionName and the paths read them during class initialization.
 */
package app.util;

import com.alsania.domain.SessionConfig;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.io.File;

//app public path
public abstract class AppPaths {
    public static String versionName = SessionConfig.getInstance().getVersionName();
    public static final String filesDir;

    public static int themeColor = 0xFFAF41CF;
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public static String notificationAction = "com.haixiu.ui.notification_num_action";
    public static String tipAction = "com.alsania.box.tip";


    public static final String appDir;
    public static String imAppId = "YOUR_IM_APP_ID";
    public static String imAppSecret = "YOUR_IM_APP_SECRET";
    public static String imAppToken = "YOUR_IM_APP_TOKEN";

    public static final String sdCardRoot;
    public static final String mp3Dir;
    public static final String cacheRoot;
    public static final String faceunityDir;
    public static final String dropDir;
    public static final String tempImagePath;

    static {
        filesDir = ShowSelfApp.getInstance2().getFilesDir().getAbsolutePath();

        appDir = Utils.getExternalCachePath() + File.separator + "com.leihai";
        // sdCardRoot ends with a separator so mp3Dir below can append its name directly, while
        // appDir above has no trailing separator.
        sdCardRoot = Utils.getExternalCachePath() + File.separator;

        mp3Dir = sdCardRoot + "mp3";
        cacheRoot = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator;

        faceunityDir = cacheRoot + "magicDrop" + File.separator + "Faceunity";
        dropDir = cacheRoot + "magicDrop" + File.separator + "Drop";

        tempImagePath = Utils.getExternalCachePath() + File.separatorChar + "haixiu_temp.jpg";

    }
}
