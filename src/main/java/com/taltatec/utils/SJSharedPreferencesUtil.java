/*
 * Stores two values in private SharedPreferences. An MD5 string goes in md5_info, reached through
 * a caller-supplied context. The login access token goes in sj_net_login_info, reached through the
 * App singleton. Login info is also cached in a static field, so after the first save or load,
 * getLoginInfo returns the cached object without reading storage again.
 */
package com.taltatec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltatec.TaltaTecLoginResultInfo;

import app2.App;

public class SJSharedPreferencesUtil {
    public static String getLocalMd5(Context context) {
        SharedPreferences pref = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved.
        String md5 = pref.getString("md5", "");
        return md5;
    }

    public static void saveLocalMd5(Context context, String md5) {
        SharedPreferences.Editor editor = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE).edit();
        editor.putString("md5", md5);
        // commit writes synchronously before returning.
        editor.commit();
    }

    private static TaltaTecLoginResultInfo loginInfo;

    public static void saveLoginInfo(TaltaTecLoginResultInfo loginResultInfo) {
        // The cache is replaced before writing, so later reads see the new object even if the
        // write throws.
        loginInfo = loginResultInfo;

        try {
            SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("sj_net_login_info", Context.MODE_PRIVATE).edit();
            editor.putString("accessToken", loginInfo.getAccessToken());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TaltaTecLoginResultInfo getLoginInfo() {
        if (loginInfo != null) {
            return loginInfo;
        }
        // On a cold cache a new object is created and cached even if reading fails. A missing key
        // gives a null token.
        loginInfo = new TaltaTecLoginResultInfo();
        try {
            SharedPreferences pref = App.getInstance().getSharedPreferences("sj_net_login_info", Context.MODE_MULTI_PROCESS);

            String accessToken = pref.getString("accessToken", null);

            loginInfo.setAccessToken(accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginInfo;
    }
}
