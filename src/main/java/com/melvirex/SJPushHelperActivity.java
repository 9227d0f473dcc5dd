/*
 * Handles a launch from a push notification. When the message text is non-empty, it routes the
 * message according to whether the app is in the foreground and the SDK is ready, and then it
 * finishes, so it leaves no screen of its own behind.
 */
package com.melvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.show.RoomEnterHelper;

import app.util.Logger2;
import app.util.SchemeRouter;

/**
 * 推送消息入口
 */
public class SJPushHelperActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String msg = "";
            Logger2.log("uploadPushInfo", "result============" + "msg=" + msg);
            // An empty message skips all routing, and the activity only finishes.
            if (!TextUtils.isEmpty(msg)) {
                // In the foreground with the SDK ready, the message goes to the login list as
                // PUSH_PROTOCOL. In the foreground without the SDK ready, it is parsed as a scheme
                // URI and dispatched directly. In the background, the loading screen receives it
                // instead.
                if (ShowSelfApp.getInstance2().isInForeground()) {
                    if (ShowSelfApp.getInstance2().isSdkReady()) {
                        Intent intentLoginList = new Intent(SJPushHelperActivity.this, LoginListActivity.class);
                        intentLoginList.putExtra("PUSH_PROTOCOL", msg);
                        startActivity(intentLoginList);
                    } else {
                        Intent openIntent = null;
                        // Parse or dispatch failures are only printed, so a bad URI just closes
                        // this screen.
                        try {
                            openIntent = SchemeRouter.parseSchemeUri(msg, SJPushHelperActivity.this, RoomEnterHelper.EnterSource.PUSH_NOTIFICATION);
                            if (openIntent != null) {
                                SchemeRouter.dispatchIntent(SJPushHelperActivity.this, openIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Intent intentLoading = new Intent(SJPushHelperActivity.this, LoadingActivity.class);
                    intentLoading.putExtra("PUSH_PROTOCOL", msg);
                    startActivity(intentLoading);
                }
            }
            // finish runs after every branch whenever an intent is present.
            finish();

        }
    }
}
