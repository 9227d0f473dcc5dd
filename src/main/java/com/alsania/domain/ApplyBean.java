package com.alsania.domain;

/**
 * An application in the apply list: title, content, status (1, 2 or 3) and time.
 */
public class ApplyBean {
    public String title;
    public String content;
    public int status;
    public String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
