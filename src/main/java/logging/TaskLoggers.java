package logging;

/** Makes the loggers of the algorithm tasks. */
public final class TaskLoggers {
    private TaskLoggers() {
    }

    public static TaskLogger create(String name, boolean enabled) {
        return new TaskLogger(name, enabled);
    }
}
