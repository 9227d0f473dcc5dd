package logging;

import app.util.Logger2;

/** The log of one algorithm task, under its name; silent when turned off. */
public class TaskLogger {
    private final String name;
    private final boolean enabled;

    public TaskLogger(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public void log(String message) {
        if (enabled) {
            Logger2.debug(name, message);
        }
    }
}
