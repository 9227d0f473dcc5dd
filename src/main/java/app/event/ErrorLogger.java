/*
 * Keeps an append-only error log file in a "logFile" folder under the app cache directory and
 * uploads it to the server as a multipart request. init must run first: it starts a background
 * HandlerThread whose LogHandler takes messages posted by saveLogAsync, appends the text to the
 * current file and then starts an upload. The current file path and the time of the last
 * successful upload are kept in AppPrefs. When that time is more than three days old at init, or
 * when the server answers with a message, the folder is emptied and a new file named after the
 * current UTC+8 date is started. A server message is shown in a dialog whose button copies it to
 * the clipboard.
 */
package app.event;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;


import app.response.ServerConfig;
import app.util.AppPrefs;
import app.util.Logger2;
import app.util.ResultCallback;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class ErrorLogger {

    /**
     * Replaced by each saveLogAsync call; uploadLogFile uses it for the access token and to decide
     * whether a dialog can be shown, and the clipboard copy reads it when the button is pressed.
     */
    private Context context;
    /**
     * Relative to the server web base URL; buildUrl joins them.
     */
    private final String uploadPath = "v2/sys/uploadErrorLog";
    //自定义log保存文件的文件夹路径
    private final String logDirPath = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "logFile";  //log日志存放路径
    // 日志文件路径
    private String logFilePath = "";
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static ErrorLogger instance;
    private HandlerThread logThread;
    /**
     * Both are set by init; until then saveLogAsync finds logHandler null and drops the message.
     */
    private LogHandler logHandler;

    public static ErrorLogger getInstance() {
        if (instance == null) {
            instance = new ErrorLogger();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;

        logThread = new HandlerThread("saveToFile");
        logThread.start();
        // The handler runs on the started thread's looper, so file writes and the upload request
        // begin off the caller's thread.
        this.logHandler = new LogHandler(logThread.getLooper());

        // 首次运行时记录当前时间，作为上次上传日志的时间
        if (AppPrefs.getLastUploadLogTime() == 0L) {
            // On first run the current time is stored, so the interval below is near zero and
            // nothing is cleared this time.
            AppPrefs.setLastUploadLogTime(System.currentTimeMillis());
        }

        // 计算距离上次上传日志的时间（秒）
        long now = System.currentTimeMillis();
        long lastUploatTime = AppPrefs.getLastUploadLogTime();
        // Example: a last upload four days ago gives 345600000 ms / 1000 = 345600 seconds, which
        // exceeds 259200 and triggers clearing.
        long lastUploadIntervalSeconds = (now - lastUploatTime) / 1000;
        // 超过三天（259200 秒）时删除之前日志文件夹下的文件，并生成新的日志文件路径
        boolean shouldClear = (lastUploatTime != 0)
                && (lastUploadIntervalSeconds > 259200); // 3天 = 3*24*3600
        if (shouldClear) {
            deleteOldLogs();
            logFilePath = buildDailyLogPath();
            AppPrefs.setLogName(logFilePath);
        } else {
            // 读取已保存的日志文件路径
            logFilePath = AppPrefs.getLogName();
            // Empty when no path was stored yet, so today's path is built and saved.
            if (TextUtils.isEmpty(logFilePath)) {
                // 保存新文件路径
                logFilePath = buildDailyLogPath();
                AppPrefs.setLogName(logFilePath);
            }
        }
    }

    /**
     * Sends a what=1 message, which makes the handler append msg and then upload the whole file.
     * The activity replaces the stored context so a later server reply can show its dialog there.
     */
    public void saveLogAsync(String msg, Activity context){
        try {
            this.context=context;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = msg;
            if (logHandler != null) {
                logHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除日志文件夹里的日志文件
    private void deleteOldLogs() {
        // Deletes each direct entry of the log folder, including the current log file, so the next
        // append recreates it.
        File dir = new File(logDirPath);
        if (dir.exists() && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                Logger2.log("ooooooooooooooo1", f.getAbsolutePath());
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Yields <cache>/logFile/<yyyyMMdd>errorAnalysisLog.txt. The date is taken in UTC+8 whatever
     * the device time zone, so calls on the same UTC+8 day give the same path.
     */
    private String buildDailyLogPath() {
        Date curDate = new Date();
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        //设置时区为东八区
        TimeZone tzDefault = TimeZone.getTimeZone("GMT+08:00");
        format.setTimeZone(tzDefault);
        String dateStr = format.format(curDate);
        return ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "logFile"+File.separator + dateStr + "errorAnalysisLog.txt";
    }

    /**
     * Returns an empty string; the argument is not read.
     */
    private String readLogContent(Object mOssService) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    /**
     * Creates missing parent folders and the file, then opens the file in append mode and writes
     * the line with a CRLF ending. Exceptions are printed and swallowed, and the writer is closed
     * in finally.
     */
    private void appendLine(String line) {
        FileWriter writer = null;
        try {
            File file = new File(logFilePath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            writer = new FileWriter(logFilePath, true);
            writer.write(line + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds the access token as a query parameter and posts the current file as part "log" named
     * errorAnalysisLog.txt. Only a successful reply carrying a message resets the log; otherwise
     * the file keeps growing and is sent whole again on the next save.
     */
    public void uploadLogFile() {
        HashMap<String, String> param = new HashMap<>();
        param.put("accessToken", AppPrefs.loadCurrentUser(context).getAccessToken());
        String url = String.format(buildUrl(uploadPath, param));
        ResponseParser parser = new ResponseParser(1);
        RequestParams2 requestParams = new RequestParams2();
        File file = new File(logFilePath);
        // File.length is 0 for a missing or empty file, so no request is sent until something has
        // been written.
        if (file.length() <= 0) return;
        requestParams.addFile("log", "application/octet-stream", file.getAbsolutePath(), "errorAnalysisLog.txt");
        HttpRequestTask task = new HttpRequestTask(url, requestParams, parser, context);
        task.postMultipartLog(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask loader, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonResult = (JSONObject) result;
                    // optInt returns 0 for a missing key, so a reply without statuscode is handled
                    // like statuscode 0.
                    if (jsonResult.optInt("statuscode") == 0) {
                        JSONObject data = jsonResult.optJSONObject("data");
                        if (data != null) {
                            String message = data.optString("str");
                            if (!TextUtils.isEmpty(message) && context instanceof Activity) {
                                showErrorDialog((Activity) context, message);
                                // Reset order: empty the folder, build today's path, store it,
                                // then record the upload time so the three-day check at init
                                // starts again.
                                deleteOldLogs();
                                // 清空后重新生成日志文件路径：获取当前时间（按 UTC+8 格式化）
                                logFilePath = buildDailyLogPath();
                                // 保存新文件路径
                                AppPrefs.setLogName(logFilePath);
                                AppPrefs.setLastUploadLogTime(System.currentTimeMillis());
                                Logger2.log("oooooooooooooooooo", message);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds base + "/" + action + "?" followed by key=value pairs joined with "&". A counter
     * against the map size leaves the "&" off the last pair. Example: {accessToken=abc} with
     * uploadPath gives <base>/v2/sys/uploadErrorLog?accessToken=abc. Pair order follows HashMap
     * iteration, values are appended as-is, and a null action adds no "?".
     */
    public String buildUrl(String action, HashMap<String, String> params) {
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.getWebBaseUrl());
        url.append("/");
        if (action != null) {
            url.append(action);
            url.append("?");
        }
        Iterator iter = params.entrySet().iterator();
        int i = 0;
        int size = params.size();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            i++;
            if (i != size) {
                url.append(entry.getKey() + "=" + entry.getValue() + "&");
            } else {
                url.append(entry.getKey() + "=" + entry.getValue());
            }
        }
        return url.toString();
    }

    // 弹窗显示内容，点击后复制到剪贴板
    private void showErrorDialog(Activity context, final String message) {
        // Only the right-hand button is given text; its callback copies the message.
        Utils.createNoticeDialog(context, null, message, null, context.getResources().getColor(R.color.dialog_text_left), context.getString(R.string.dialog_button_right),
                context.getResources().getColor(R.color.dialog_text_right), new ResultCallback() {
                    @Override
                    public void onResult(boolean rlt) {
                        // Reads the stored context field rather than the dialog's activity
                        // parameter.
                        ClipboardManager clipboard = (ClipboardManager)
                                ErrorLogger.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", message);
                        clipboard.setPrimaryClip(clip);
                    }
                }, false);
    }

    /**
     * Runs on logThread. what=1 appends the string and then uploads. what=0 requires a non-null
     * obj and appends readLogContent's result, which is an empty line.
     */
    class LogHandler extends Handler {
        public LogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                java.util.Objects.requireNonNull(msg.obj);
                String logContent = readLogContent(null);
                Logger2.log("ooooooooooooooooo", logFilePath);
                appendLine(logContent);
            } else if(msg.what == 1){
                appendLine((String)msg.obj);
                uploadLogFile();
            }
        }
    }

}
