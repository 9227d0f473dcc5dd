package com.taltatec.exception;

import com.taltatec.TaltaTecEngine;
import com.taltatec.resp.ResponseThrowable;

/**
 * Turns a failed request into what ResponseObserver hands its caller: code -1 with the engine's
 * network-error text.
 */
public class ExceptionHandler {
    public static ResponseThrowable handleException(Throwable e) {
        return new ResponseThrowable(e, -1, TaltaTecEngine.getInstance().getNetErrorStr());
    }
}
