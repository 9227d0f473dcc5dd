package com.taltatec.resp;

/**
 * A failed request as ExceptionHandler reports it: a status code and the text to show.
 */
public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }
}
