/*
 * Wraps a LogEntry so its four fields can be filled in one chained call.
 */
package log;

public class LogEntryBuilder {

    private LogEntry entry;

    /**
     * Use this factory: a builder made with new has a null entry, and fill would then throw.
     */
    public static LogEntryBuilder create() {
        LogEntryBuilder builder = new LogEntryBuilder();
        builder.entry = new LogEntry();
        return builder;
    }

    public LogEntry getEntry() {
        return entry;
    }

    public LogEntryBuilder fill(int priority, String tag, String thread, String message) {
        entry.setPriority(priority);
        entry.setTag(tag);
        entry.setThread(thread);
        entry.setMessage(message);
        return this;
    }
}
