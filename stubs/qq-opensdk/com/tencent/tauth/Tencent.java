// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which is not served. There is no QQ client
// here: sign-in and sharing report an error to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(noClient());
        return -1;
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noClient());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noClient());
    }

    /** Results come from the QQ client's activity, which never runs here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static UiError noClient() {
        return new UiError(-1, "QQ client not available", null);
    }
}
