/*
 * Keeps static paths for an update apk inside an update folder in the app cache; prepareDirs
 * creates that folder when absent and points updateFile at the apk path.
 */
package app.audio.popup;

import com.alsania.ui.ShowSelfApp;

import java.io.File;

public abstract class UpdatePaths {

    public static File updateFile;
    public static final String updateDir = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "update";
    public static final String apkPath = updateDir + File.separator + "lehai.apk";

    public static void prepareDirs() {
        File directory = new File(updateDir);
        if (!directory.exists()) {
            directory.mkdir();
        }
        updateFile = new File(apkPath);
    }
}
