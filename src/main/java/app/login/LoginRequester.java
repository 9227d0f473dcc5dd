package app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a third-party sign-in from the login list and passes the activity results of the sign-in
 * page back to it. type uses the numbers of ShareHelper: 1 QQ, 2 WeChat, 3 Weibo, 5 one-key.
 */
public final class LoginRequester {
    /** The sign-in in progress, which gets the activity results. */
    private static ShareHelper current;

    private LoginRequester() {
    }

    public static void login(int type, Activity activity, LoginResultHandler handler, String accountLoginType,
                             Bundle extras) {
        ShareHelper helper = new ShareHelper(type, activity);
        current = helper;
        helper.setAuthListener(handler);
        helper.authorize();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
