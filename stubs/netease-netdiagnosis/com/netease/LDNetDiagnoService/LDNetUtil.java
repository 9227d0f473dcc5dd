// Stand-in for the NetEase network diagnosis library (com.netease.LDNetDiagnoService), which is not
// served: the connectivity check hands on to Android's ConnectivityManager.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class LDNetUtil {
    private LDNetUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
