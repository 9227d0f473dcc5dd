package logconfig;

import com.alsania.ui.ShowSelfApp;

import java.io.File;

/**
 * Where the log writers put their files: the "log" folder of the app's files.
 */
public class LogConfig {
    private static LogConfig instance;

    public static synchronized LogConfig getInstance() {
        if (instance == null) {
            instance = new LogConfig();
        }
        return instance;
    }

    public String getLogDir() {
        File dir = new File(ShowSelfApp.getAppContext().getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
