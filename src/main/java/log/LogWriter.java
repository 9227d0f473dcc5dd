/*
 * Appends log lines to a text file on a dedicated HandlerThread, so file I/O runs off the caller's
 * thread. init must run first; until then the handler is null and log and enqueueEntry drop their
 * messages silently. enqueueEntry sends message 0, which formats a LogEntry and appends it. log
 * sends message 1, which appends a raw string and then packs the logs and hands the result to
 * onFileReady.
 */
package log;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logconfig.LogConfig;
import logfile.LogFileUtils;

/**
 * 日志写文件管理类
 */
public class LogWriter {

    private String fileNamePrefix;
    /**
     * Empty until init resolves the real path.
     */
    private String filePath = "";
    private HandlerThread thread;
    private WriteHandler handler;
    private Context context;

    public LogWriter(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    private String formatLine(LogEntry entry) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(entry.getTimestamp()).append(" ")
                .append(entry.getPriority()).append(" ")
                .append(entry.getTag()).append(" ")
                .append(entry.getThread()).append(" ")
                .append(entry.getMessage());

        return stringBuilder.toString();
    }

    private String getDailyFilePath() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String fileDir = sdf.format(date);
        return LogConfig.getInstance().getLogDir() + File.separator + fileDir;
    }

    public void init(Context context) {
        this.context = context;
        thread = new HandlerThread("saveToFile" + fileNamePrefix);
        thread.start();
        handler = new WriteHandler(thread.getLooper());

        // A previously saved path for this prefix is reused whatever the current date.
        filePath = LogFileUtils.getSavedPath(fileNamePrefix);

        if (TextUtils.isEmpty(filePath)) {
            // The daily path has no trailing separator, so the date becomes part of the file name.
            // For prefix app, the file is <yyyyMMdd>app.txt directly in the log directory.
            filePath = getDailyFilePath() + fileNamePrefix + ".txt";
        }

        File file = new File(filePath);
        if (!file.exists()) {
            try {
                // The path is saved only when this call created the file. A failure here escapes
                // init as a RuntimeException.
                file.createNewFile();
                LogFileUtils.savePath(fileNamePrefix, filePath);
            } catch (IOException exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    public void log(String logString, Activity context) {
        // Replaces the Context stored by init with this Activity.
        this.context = context;
        try {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = logString;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Log.e("SJLogWriter", "Exception----" + e.getMessage());
        }
    }

    /**
     * Does nothing here. Subclasses can override it to receive whatever LogFileUtils.packLogs
     * returns.
     */
    public void onFileReady(String logFilePath) {

    }

    private void publishCurrent(){
        // Passes the log directory and today's daily path to packLogs.
        onFileReady(LogFileUtils.packLogs(LogConfig.getInstance().getLogDir(), getDailyFilePath()));
    }

    class WriteHandler extends Handler {

        public WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the writer thread in arrival order. Code 0 carries a LogEntry, code 1 a raw
            // string that also triggers publishing, and any other code is ignored.
            switch (msg.what){
                case 0:
                    LogEntry entry = (LogEntry) msg.obj;
                    String line = formatLine(entry);
                    Log.d("SJLogWriter", filePath);
                    writeToFile(line);
                    break;
                case 1:
                    String log = (String) msg.obj;
                    writeToFile(log);
                    publishCurrent();
                    break;

            }
        }
    }

    /**
     * Uses message code 0, so the entry is formatted only when it reaches the writer thread.
     */
    public void enqueueEntry(LogEntry entry) {
        try {
            Message message = Message.obtain();
            message.obj = entry;
            message.what = 0;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Log.e("SJLogWriter", "Exception----" + e.getMessage());
        }
    }

    private void writeToFile(String log) {
        FileWriter writer = null;
        try {
            File file = new File(filePath);
            File dir = file.getParentFile();
            // Recreates missing parent directories and the file itself, so writing still works if
            // they were removed after init.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    Log.e("SJLogWriter", "createNewFile file fail,file name =  " + file.getAbsolutePath());
                }
            }
            // Opens in append mode and closes after every line. Errors are logged, never thrown.
            writer = new FileWriter(filePath, true);
            writer.write(log + "\r\n");
        } catch (Exception e) {
            Log.e("SJLogWriter", "Exception----" + e.getMessage());
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                Log.e("SJLogWriter", "Exception----" + e.getMessage());
            }
        }
    }
}
