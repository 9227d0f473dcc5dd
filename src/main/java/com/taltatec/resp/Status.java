package com.taltatec.resp;

/**
 * The "status" of a reply: 0 is success, any other code comes with its message.
 */
public class Status {
    public int statuscode;
    public String message;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMessage() {
        return message;
    }
}
