package app.login;

import android.app.Activity;
import android.text.TextUtils;

import com.alsania.utils.Utils;

import app.auth.AuthResult;

/**
 * Turns the steps of a third-party sign-in into the login list's result callbacks, with the loading
 * dialog shown while the sign-in runs.
 */
public class LoginResultHandler implements AuthPageConfig {

    /** onResult gets the signed-in account; every end of the sign-in calls onComplete. */
    public abstract static class LoginResultListener {
        public abstract void onResult(AuthResult authResult);

        /** Shows the message, if there is one. */
        public void onError(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                Utils.showToastDefault(msg);
            }
        }

        public void onComplete() {
        }
    }

    private final Activity activity;
    private final LoginResultListener listener;

    public LoginResultHandler(Activity activity, LoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        Utils.showLoadingDialog(activity);
    }

    @Override
    public void onCancel() {
        Utils.hideLoadingDialog(activity);
        listener.onComplete();
    }

    @Override
    public void onFailure(String msg, String code) {
        Utils.hideLoadingDialog(activity);
        listener.onError(msg);
        listener.onComplete();
    }

    @Override
    public void onSuccess(AuthResult res) {
        Utils.hideLoadingDialog(activity);
        listener.onResult(res);
        listener.onComplete();
    }

    @Override
    public void onTokenReceived(String token) {
    }
}
