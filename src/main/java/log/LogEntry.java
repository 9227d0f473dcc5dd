/*
 * Mutable holder for one log record's priority, tag, thread name and message, filled through its
 * setters.
 */
package log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * log信息结构
 */
public class LogEntry {
    private int priority;
    private String tag;
    private String thread;
    private String message;

    /**
     * The timestamp is not stored. Each call formats the current time in a fixed UTC+8 zone with
     * US digits, so it reflects when the line is formatted, not when the entry was created.
     */
    public String getTimestamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(date);
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public String getThread() {
        return thread;
    }

    public String getMessage() {
        return message;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
