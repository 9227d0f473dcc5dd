// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which is not served. There is no QQ client
// here: sign-in and sharing report an error to the listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
