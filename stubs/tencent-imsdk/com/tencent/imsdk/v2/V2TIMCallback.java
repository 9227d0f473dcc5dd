// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
