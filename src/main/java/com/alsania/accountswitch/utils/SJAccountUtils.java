/*
 * Shared helpers for account switching. The integer login-type constants are what
 * ChangeAccountAdapter switches on. The class also has a time-based click debounce, a digits-only
 * check, a logout routine that clears session state and stops services, and toast wrappers that
 * skip empty text. Its only mutable state is the static lastClickTime, so every caller of
 * isFastClick shares one debounce window.
 */
package com.alsania.accountswitch.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.domain.UnreadCountManager;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.Utils;
import com.alsania.view.FloatWindowManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import app.response.ApiClient;

import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.OpenfireManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SJAccountUtils {
    public static final int COMMON_LOGIN_TYPE = 0;
    public static final int SINA_LOGIN_TYPE = 1;
    public static final int QQ_LOGIN_TYPE = 2;
    public static final int RENREN_LOGIN_TYPE = 3;        //人人
    public static final int VISITOR_LOGIN_TYPE = 4;        //游客
    public static final int WX_LOGIN_TYPE = 5;                //微信
    public static final int PHONE_LOGIN_TYPE = 6;    //手机快捷登录
    public static final int ONE_KEY_LOGIN_TYPE = 7;    //一键登录
    public static final int ONE_KEY_LOGIN_TYPE_ALI = 8;    //阿里一键登录


    /**
     * Starts at 0, so the first call compares against the epoch and returns false.
     */
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Updated on every call, even when the click is treated as too fast. Calls at 0, 300 and
        // 600 ms after a first click therefore return true at 300 and at 600, because each gap is
        // measured from the previous call.
        lastClickTime = time;
        return timeD < 400;
    }

    /**
     * 正则匹配：判断是否数字
     */
    public static boolean isNumeric(String str) {
        // With matches() and a star quantifier the empty string also passes; "123" passes and
        // "12a" fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 清除主工程的登录信息（退出登录）
     */
    public static void logoutAccount() {
        final Context mContext = ShowSelfApp.getAppContext();
        // Clearing runs as one block: an exception in any step skips the remaining steps inside
        // the try, but setSdkReady and the service stops after the catch still run.
        try {
            ApiClient.getInstance().token = null;
            if (FloatWindowManager.getInstance() != null) {
                FloatWindowManager.getInstance().removeFloatView();
            }
            AppPrefs.clearLoginInfo(mContext);
            LoginPrefs.getInstance().clearLoginInfo(true);
            UnreadCountManager.getInstance().reset();
            CookieSyncManager.createInstance(mContext);
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowSelfApp.setSdkReady(true);
        // The disconnect runs on a new thread so the caller is not held up, and the two services
        // are stopped without waiting for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OpenfireManager.getInstance().disconnect();
            }
        }).start();
        mContext.stopService(new Intent(mContext, ShowselfService.class));
        mContext.stopService(new Intent(mContext, DownloadService.class));
    }

    public static void showToast(final Context context, final String msg) {
        // TextUtils.isEmpty treats null and "" alike, so neither shows a toast.
        if (!TextUtils.isEmpty(msg)) {
            Utils.showToastDefault(msg);
        }
    }

    public static void showToast(final String msg) {
        // Uses the application held by SJAccountSwitchManager as the context.
        showToast(SJAccountSwitchManager.getInstance().getApplication(), msg);
    }
}
