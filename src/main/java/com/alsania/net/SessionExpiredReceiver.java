/*
 * Handles the session-expired broadcast by dropping the in-memory login user, clearing stored
 * login data, unread counts and web cookies, then opening a login or loading screen if the app is
 * in the foreground, and finally stopping two background services. ShowSelfApp.isSdkReady works as
 * a once-only guard: the receiver returns early while it is true and sets it to true after
 * cleanup, so repeated broadcasts are ignored until the flag is reset elsewhere. Extras adjust
 * each run: "message" gives a toast, "rapid_sign" and "error_session" control how LoginPrefs is
 * cleared, and "roomid" and "skip_to_page" choose the screen that opens.
 */
package com.alsania.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.alsania.domain.UnreadCountManager;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.Utils;
import com.alsania.view.FloatWindowManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import app.response.ApiClient;

import app.util.AppPrefs;
import app.util.LoginPrefs;

public class SessionExpiredReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intent targetIntent;
        // The action is compared without regard to case; any other action, or a set ready flag,
        // ends the call with nothing changed.
        if (!"HAIXIU_SESSION_EXPIRED_ACTION".equalsIgnoreCase(intent.getAction()) || ShowSelfApp.isSdkReady()) {
            return;
        }
        BaseBundle extras = intent.getExtras();
        // All cleanup steps share one try, so an exception skips the rest of this block, but the
        // flag is still set and navigation is still attempted.
        try {
            ApiClient.getInstance().loginUser = null;
            if (extras != null && extras.containsKey("message") && !ShowSelfApp.isSdkReady()) {
                Utils.showToastWithDuration(extras.getString("message"), 3000);
            }
            FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
            if (floatWindowManager != null) {
                FloatWindowManager.getInstance().removeFloatView();
            }
            AppPrefs.clearLoginInfo(context);
            // Missing extras count as neither key being present. "rapid_sign" leaves LoginPrefs
            // untouched. Otherwise, "error_session" picks
            // false over true.
            if (extras == null || !extras.containsKey("rapid_sign")) {
                if (extras != null && extras.containsKey("error_session")) {
                    LoginPrefs.getInstance().clearLoginInfo(false);
                } else {
                    LoginPrefs.getInstance().clearLoginInfo(true);
                }
            }
            UnreadCountManager.getInstance().reset();
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when cleanup threw, so any later broadcast returns at the first check.
        ShowSelfApp.setSdkReady(true);
        try {
            if (Utils.isAppForeground(context)) {
                Intent launchIntent = new Intent();
                // A receiver's context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no extras or no "roomid" key the room id is 0, and that value triggers the
                // fallback below.
                int roomId = extras != null ? extras.getInt("roomid", 0) : 0;
                // Fall back to the room currently being watched
                if (roomId == 0 && ShowSelfApp.getInstance2().getCurrentActivity() instanceof PullStreamActivity) {
                    roomId = ((PullStreamActivity) ShowSelfApp.getInstance2().getCurrentActivity()).getRoomId();
                }
                launchIntent.putExtra("roomid", roomId);
                // A skip_to_page of 2 opens LoadingActivity, and 1 or a missing key opens
                // LoginListActivity; any other value leaves the intent with neither a class nor an
                // action set.
                if (extras != null && extras.containsKey("skip_to_page")) {
                    int skipToPage = extras.getInt("skip_to_page");
                    if (skipToPage == 2) {
                        targetIntent = launchIntent;
                        targetIntent.setClass(context, LoadingActivity.class);
                    } else {
                        targetIntent = launchIntent;
                        if (skipToPage == 1) {
                            targetIntent.setClass(context, LoginListActivity.class);
                        }
                    }
                } else {
                    targetIntent = launchIntent;
                    targetIntent.setClass(context, LoginListActivity.class);
                }
                context.startActivity(targetIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both services are stopped whether or not the app was in the foreground and whether or
        // not an earlier step failed.
        Intent serviceIntent = new Intent(context, ShowselfService.class);
        context.stopService(serviceIntent);
        context.stopService(new Intent(context, DownloadService.class));
    }
}
