/*
 * Sends the login requests for an Activity: phone verification codes, phone login and third-party
 * login. All three share the requesting flag, and calls made while it is set are ignored.
 * sendVerificationCode posts a code request; on success the handler runs a one-second countdown
 * and reports each tick to the CountdownListener. login posts the phone number, the code and a
 * per-instance random token, saves the credentials and moves to LoadingActivity.
 * loginWithThirdParty posts an auth code, and handleThirdLoginResult stores the returned
 * identifiers, records the user in history and calls the LoginCallback.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.response.ApiConstants;
import app.util.AppPaths;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.Logger2;
import app.util.PhotoFiles;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.SessionConfig;
import com.alsania.domain.LoginRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import login.tracking.MobileLoginTracker;

import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class LoginHelper {
    /**
     * Receives the seconds left after each one-second step, ending with 0, after which no further
     * step is scheduled.
     */
    public static interface CountdownListener{
        public void onTick(int countdown);
    }
    public Activity activity;
    /**
     * Set before each request is sent and cleared first in its response callback, so a second tap
     * while a request is pending does nothing.
     */
    public boolean requesting;
    /**
     * Empty until a third-party login succeeds and stores it; after that it is sent with later
     * third-party requests and stops saveThirdLoginInfo from storing accounts again.
     */
    public String unionId;
    /**
     * Seconds left before another code can be requested; set to 60 on a successful code request
     * and decremented by the handler.
     */
    public int countdown;

    public CountdownListener callback;
    /**
     * Four-digit value from 1000 to 9999 (nextInt(9000) gives 0 to 8999, plus 1000). It stays
     * fixed for this helper, is sent with login, and is built into the saved password.
     */
    public int randomToken;

    public LoginHelper(Activity activity, CountdownListener callback){
        this.activity = activity;
        this.callback = callback;
        // Chosen once per helper, so repeated logins from the same screen send the same token.
        randomToken = new SecureRandom().nextInt(9000) + 1000;
    }

    /**
     * Returns false when the phone is empty or a request is already pending, and true once a
     * request has been sent; the caller uses true to move focus. True does not mean the server
     * accepted the number.
     */
    public boolean sendVerificationCode(String phoneNum, int countryCode) {
        if (TextUtils.isEmpty(phoneNum)) {
            Utils.showToastResId(activity, R.string.login_phone_empty);
            return false;
        }

        if (!requesting) {
            MobileLoginTracker.trackVerifyCodeClick();
            requesting = true;
            Utils.showLoadingDialog(activity, Utils.getStringById(R.string.sending_code), false, false);
            RequestParams2 params = new RequestParams2();
            params.putInt("type", 3);
            params.putString("mobile", phoneNum);
            params.putInt("country",countryCode);
            String url = HttpRequestTask.lookupValue("serv_getcode.php", 0);
            ResponseParser responseHandler = new ResponseParser(1);
            HttpRequestTask task = new HttpRequestTask(url, params, responseHandler, activity);
            task.sendForm(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask httpRequestTask, Object object) {
                    // Cleared before the context check, so the flag resets even when the activity
                    // is no longer usable.
                    requesting = false;
                    Utils.hideLoadingDialog(activity);
                    // Stops before any toast or UI work when Utils.isContextValid rejects the
                    // activity.
                    if (!Utils.isContextValid(activity)) {
                        return;
                    }

                    JSONObject response = (JSONObject) object;
                    if (response != null) {
                        int statusCode = response.optInt("statuscode");
                        String message = response.optString("message");

                        if (statusCode == 0) {
                            // The tick decrements whatever countdown holds when the message is
                            // handled; with 60 stored it reports 59, then continues down to 0.
                            handler.sendEmptyMessage(1);
                            countdown = 60;
                        }

                        // The server's message is shown on success and on failure alike.
                        Utils.showToastDefault(message);
                    }


                }

            });

        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs the countdown with messages whose what is 1: each one decrements countdown, reports it,
     * and reschedules itself one second later while the value stays above 0. It is bound to the
     * looper of the thread that constructs this helper.
     */
    public Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(handler == null){
                return;
            }

            if(msg.what == 1){
                countdown --;
                if(callback != null){
                    callback.onTick(countdown);
                }

                if(countdown > 0){
                    sendEmptyMessageDelayed(1, 1000);
                }
            }

        }
    };

    /**
     * An empty account shows a toast and sends nothing; the code is not checked here. While a
     * request is pending, the call is ignored.
     */
    public void login(String account, String passwd, int roomid) {
        if (TextUtils.isEmpty(account)) {
            Utils.showToastResId(activity, R.string.login_phone_empty);
            return;
        }

        if (!requesting) {
            MobileLoginTracker.trackLoginClick();
            requesting = true;
            Utils.showLoadingDialog(activity, null, false, false);

            RequestParams2 params = new RequestParams2();
            params.putString("account", account);
            // This token is also placed in front of the code in the account saved on success.
            params.putInt("token", randomToken);
            params.putString("pass", passwd);
            String loginPageUrl = HttpRequestTask.lookupValue("serv_loginmobile.php", 0);
            ResponseParser responseHandler = new ResponseParser(1);
            HttpRequestTask task = new HttpRequestTask(loginPageUrl, params, responseHandler, activity);
            task.sendForm(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask httpRequestTask, Object object) {
                    requesting = false;
                    Utils.hideLoadingDialog(activity);
                    if (!Utils.isContextValid(activity)) {
                        return;
                    }

                    JSONObject response = (JSONObject) object;
                    if (response == null) {
                        return;
                    }
                    int statusCode = response.optInt("statuscode");
                    String message = response.optString("message");
                    if (statusCode == 0) {
                        // On success, marks a phone login with fast login on and saves the
                        // password as "mb" + token + code; for example, token 4821 and code 123456
                        // give "mb4821123456".
                        LoginPrefs configs = LoginPrefs.getInstance();
                        configs.setLoginType(0);
                        LoginPrefs.setCommonLoginSubType(3);
                        configs.setFastLogin(true);
                        configs.saveAccount(0, account , "mb"+randomToken+passwd);

                        Logger2.log("roomid",getClass().getSimpleName()+"  roomid is "+roomid);
                        Intent intent = new Intent(activity, LoadingActivity.class);
                        intent.putExtra("roomid", roomid);
                        // LoadingActivity is started before this activity finishes, and it carries
                        // the room id under "roomid".
                        activity.startActivity(intent);
                        ShowSelfApp.setSdkReady(false);
                        activity.finish();
                        PhotoFiles.clearPhotoCache();
                    } else if (statusCode == ApiConstants.errorCodeServer && !StringUtils.isEmpty(message)) {
                        // Reached only for errorCodeServer with a non-empty message; any other
                        // non-zero status, or that status with an empty message, just shows the
                        // message as a toast.
                        Utils.showErrorOrLogin(message, activity);
                    } else {
                        Utils.showToastDefault(message);
                    }
                }
            });

        }

    }

    /**
     * The activity parameter is used for the request and for result handling, while the loading
     * dialog and the server-error path use the helper's own activity field. Nothing is returned,
     * and a call is ignored while a request is pending.
     */
    public void loginWithThirdParty(Activity activity, String token, LoginCallback callback) {
        if (!requesting) {
            requesting = true;
            Utils.showLoadingDialog(this.activity, null, false, false);

            RequestParams2 params = new RequestParams2();
            params.putString("code", token);
            params.putInt("type", 5);
            params.putString("account", "1111");
            params.putString("unionid", unionId);
            if (AppPaths.wxAppId.equals("YOUR_WECHAT_APP_ID")) {
                params.putInt("subtype", 1);
            }
            String weixinPageUrl = HttpRequestTask.lookupValue(ApiConstants.loginWeixinPath, 0);
            // LoginRequest parses this response instead of ResponseParser, and
            // onThirdLoginResponse treats the result as a HashMap rather than a JSONObject.
            LoginRequest requestHandler = new LoginRequest(activity);
            HttpRequestTask task = new HttpRequestTask(weixinPageUrl, params, requestHandler, activity);
            task.sendForm((httpRequestTask, object)->onThirdLoginResponse(activity, callback, httpRequestTask, object));
        }
    }

    private void onThirdLoginResponse(Activity activity, LoginCallback callback, HttpRequestTask httpRequestTask, Object object) {
        // Cleared before the result is handled, so the flag resets even if handling throws.
        requesting = false;
        Utils.dismissLoadingDialog();
        handleThirdLoginResult(activity, (HashMap) object, callback);

    }

    /**
     * Needs the map to hold the status entry, because the cast to int unboxes it. On success, it
     * saves the identifiers, adds the current user to the history list, then calls the callback if
     * one was given.
     */
    public final void handleThirdLoginResult(Activity activity, HashMap<String, Object> userData, LoginCallback callback) {
        int statusCode = (int) userData.get(ApiConstants.statusCodeKey);
        String message = (String) userData.get(ApiConstants.messageKey);
        if (statusCode == ApiConstants.resultSuccess) {

            saveThirdLoginInfo(userData);

            UserInfo2 user = AppPrefs.getCurrentUser();
            LoginPrefs config = LoginPrefs.getInstance();
            // The history is keyed by user id and app version, and the check stops the same pair
            // from being added twice.
            if (!config.hasHistoryUser(user.getUserId() + "", SessionConfig.getInstance().getAppVersion())) {
                config.appendHistoryUser(user.getUserId() + "", SessionConfig.getInstance().getAppVersion());
            }
            if (callback != null) {
                callback.onSuccess();
            }

        } else if (statusCode == ApiConstants.errorCodeServer && !TextUtils.isEmpty(message)) {

            // Uses the helper's activity field here, not the activity argument.
            Utils.showErrorOrLogin(message, this.activity);

        } else {
            Utils.showToastDefault(message);
        }
    }

    public final void saveThirdLoginInfo(HashMap<String, Object> userData){
        LoginPrefs config = LoginPrefs.getInstance();
        config.setLoginType(5);
        config.setFastLogin(false);
        // Accounts are stored only while unionId is still empty; later successes on the same
        // helper only update the login type and the fast-login flag.
        if(TextUtils.isEmpty(unionId)){
            unionId = (String)userData.get("union_id");
            config.saveThirdPartyAccount(5, unionId, (String)userData.get("refresh_token"), "");
            config.saveWechatLogin((String)userData.get("open_id"), (String)userData.get("access_token"), (String)userData.get("refresh_token"), (String)userData.get("union_id"));
        }
    }

    public interface LoginCallback{
        void onSuccess();
    }
}
