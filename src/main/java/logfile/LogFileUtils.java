package logfile;

import android.content.Context;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The log file each writer uses (kept in preferences by file name prefix) and the packing of the
 * log folder into one zip for upload.
 */
public class LogFileUtils {
    private static final String PREFS = "log_files";

    public static String getSavedPath(String prefix) {
        return ShowSelfApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(prefix, null);
    }

    public static void savePath(String prefix, String path) {
        ShowSelfApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(prefix, path).apply();
    }

    /**
     * Zips the .txt files of the folder into <name>.zip (name: the daily file path) and returns its
     * path, or null when that fails.
     */
    public static String packLogs(String logDir, String name) {
        File zip = new File(name + ".zip");
        File[] files = new File(logDir).listFiles((dir, fileName) -> fileName.endsWith(".txt"));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File file : files == null ? new File[0] : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
            return zip.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
