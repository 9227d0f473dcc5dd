// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which is not served. There is no QQ client
// here: sign-in and sharing report an error to the listener.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
