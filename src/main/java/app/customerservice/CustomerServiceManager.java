/*
 * Looks up customer-service contacts through one shared instance. fetchServiceUid sends a GET for
 * the current user's service uid, and fetchCustomerUser sends JSON for a service user's data; each
 * reports back through a listener. The open methods build on these two fetches: two of them turn a
 * positive uid into a launch of ChatServiceCenterActivity, and openServiceCenter passes the
 * returned data to the chat manager singleton on the top activity. Both fetches share the
 * requesting flag and the activity field. While either request is pending, further fetch calls do
 * nothing until that request's callback clears the flag.
 */
package app.customerservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppConfig;
import app.audio.popup.SobotChatManager;
import app.util.AppPrefs;

import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.notificationbox.ChatServiceCenterActivity;
import com.alsania.utils.Utils;

import org.json.JSONObject;

/**
 * 客服模块单例管理类
 */
public class CustomerServiceManager {

    /**
     * Shared guard for both fetch methods. It is set before a request starts and cleared at the
     * top of that request's callback. A call made while it is true does nothing, and its listener
     * never fires.
     */
    private boolean requesting;
    /**
     * Activity of the fetch that started the pending request. The open-method callbacks start
     * screens from this field, not from their own parameter.
     */
    private Activity activity;
    private static CustomerServiceManager instance;

    /**
     * Read once from AppConfig when the class loads, so later config changes do not reach these
     * bounds.
     */
    private static int statusMin = AppConfig.getCustomerServiceUidMin();
    private static int statusMax = AppConfig.getCustomerServiceUidMax();

    /**
     * Lazy singleton; synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CustomerServiceManager getInstance() {
        if (instance == null) {
            instance = new CustomerServiceManager();
        }
        return instance;
    }

    /**
     * Inclusive check: with min 10 and max 20, both 10 and 20 return true and 21 returns false. If
     * min is greater than max, every status fails.
     */
    public static boolean isStatusInRange(int status) {
        return (status >= statusMin && status <= statusMax);
    }

    /**
     * 获取客服用户ID - 异步接口
     */
    public void fetchServiceUid(@NonNull Activity activity, @Nullable final OnUidReceivedListener listener) {
        // Skipped entirely while another fetch is pending, so the listener is not called for this
        // call.
        if (!requesting) {
            Utils.showLoadingDialog(this.activity);
            requesting = true;
            this.activity = activity;
            UserInfo2 currentUser = AppPrefs.loadCurrentUser(activity);
            RequestParams2 requestParams = new RequestParams2();
            // The saved current user's uid is formatted into the query string. The path is then
            // passed through lookupValue with 1 to get the request URL.
            String url = HttpRequestTask.lookupValue(String.format("v2/users/customerServiceInfo?uid=%d", currentUser.getUid()), 1);
            ResponseParser responseParser = new ResponseParser(1);
            new HttpRequestTask(url, requestParams, responseParser, this.activity)
                    .sendGet(new HttpCallback() {
                        @Override
                        public void onRequestFinish(HttpRequestTask task, Object responseObject) {
                            Utils.hideLoadingDialog(CustomerServiceManager.this.activity);
                            requesting = false;
                            // Starts at 0, so a non-JSON response, a non-zero statuscode or a
                            // missing data object all reach the listener as uid 0. Callers accept
                            // only uid > 0.
                            int uid = 0;
                            if (responseObject instanceof JSONObject) {
                                JSONObject responseJson = (JSONObject) responseObject;
                                int statusCode = responseJson.optInt("statuscode");
                                String message = responseJson.optString("message");
                                if (statusCode == 0) {
                                    JSONObject jsonObject = responseJson.optJSONObject("data");
                                    if (jsonObject != null) {
                                        uid = jsonObject.optInt("uid");
                                    }
                                } else {
                                    // The server message is shown on error, and the listener below
                                    // still receives 0.
                                    Utils.showToastDefault(message);
                                }
                            }
                            // Checks the activity parameter captured by this callback, not the
                            // field, before notifying.
                            if (listener != null && Utils.isContextValid(activity)) {
                                listener.onUidReceived(uid);
                            }
                        }
                    });
        }
    }

    /**
     * 获取客服用户信息
     */
    public void fetchCustomerUser(Activity activity, @Nullable final OnUserInfoListener listener, int status, int showId) {
        // Same guard as fetchServiceUid, but no loading dialog is shown here.
        if (!requesting) {
            requesting = true;
            this.activity = activity;
            RequestParams2 requestParams = new RequestParams2();
            // showid goes in the request body, while status goes in the query string.
            requestParams.putInt("showid", showId);
            String url = HttpRequestTask.lookupValue(String.format("v2/users/customerUser?status=%d", status), 1);
            ResponseParser responseParser = new ResponseParser(1);
            new HttpRequestTask(url, requestParams, responseParser, this.activity)
                    .sendJson(new HttpCallback() {
                        @Override
                        public void onRequestFinish(HttpRequestTask task, Object responseObject) {
                            requesting = false;
                            if (responseObject instanceof JSONObject) {
                                JSONObject responseJson = (JSONObject) responseObject;
                                int statusCode = responseJson.optInt("statuscode");
                                String message = responseJson.optString("message");
                                // Unlike fetchServiceUid, the listener fires only for statuscode 0
                                // and is silent on errors or non-JSON responses. If data is
                                // absent, that null is passed on.
                                if (statusCode == 0) {
                                    JSONObject jsonObject = responseJson.optJSONObject("data");
                                    if (listener != null && Utils.isContextValid(activity)) {
                                        listener.onUserInfo(jsonObject);
                                    }
                                } else {
                                    Utils.showToastDefault(message);
                                }
                            }
                        }
                    });
        }
    }

    public interface OnUidReceivedListener {
        void onUidReceived(int uid);
    }

    public interface OnUserInfoListener {
        void onUserInfo(JSONObject jsonObject);
    }
    /**
     * 获取客服UID后打开聊天，并带上来源
     */
    public void openChatWithUid(@NonNull Activity activity, final int from) {
        // A uid of 0, meaning any failure, opens nothing.
        fetchServiceUid(activity, new OnUidReceivedListener() {
            @Override
            public void onUidReceived(int uid) {
                if (uid > 0) {
                    Intent intent = new Intent(CustomerServiceManager.this.activity, ChatServiceCenterActivity.class);
                    Bundle bundle = new Bundle();
                    // fuid carries the service uid and from carries the caller's source value.
                    bundle.putInt("fuid", uid);
                    bundle.putInt("from", from);
                    intent.putExtras(bundle);
                    CustomerServiceManager.this.activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 打开客服聊天界面
     */
    public void openChat(@NonNull Activity activity,final String from) {
        // Same flow as openChatWithUid, except the from string is not added to the bundle.
        fetchServiceUid(activity, new OnUidReceivedListener() {
            @Override
            public void onUidReceived(int uid) {
                if (uid > 0) {
                    Intent intent = new Intent(CustomerServiceManager.this.activity, ChatServiceCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fuid", uid);
                    intent.putExtras(bundle);
                    CustomerServiceManager.this.activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 打开客服中心
     */
    public void openServiceCenter(@NonNull Activity activity,final int status, final int showId) {
        fetchCustomerUser(activity, new OnUserInfoListener() {
            @Override
            public void onUserInfo(JSONObject jsonObject) {
                // Uses whichever activity is on top when the response arrives, which may not be
                // the activity passed in.
                Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                SobotChatManager.getInstance().openChat(topActivity,jsonObject);
            }
        }, status, showId);
    }



}
