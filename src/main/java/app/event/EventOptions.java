/*
 * Plain mutable holder for an event's display options: title, subtitle, message, a numeric code
 * and level, and an enabled flag. Fields are public and have setters, but code and level have no
 * getters, so readers use the fields directly.
 */
package app.event;

public class EventOptions {
    public String title;
    public String message;
    public String subtitle;
    public int code;
    public int level;
    public boolean enabled;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
