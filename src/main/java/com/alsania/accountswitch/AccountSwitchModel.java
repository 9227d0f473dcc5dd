/*
 * Drives an account switch by registering a login callback with the SJAccountSwitchManager
 * singleton. When the callback asks for a login, it stores the credentials in fields and queues a
 * delayed RequestTask on the BaseActivity, whose result comes back through mHandler into refresh.
 * On success, refresh saves the login in LoginPrefs, starts Sobot again and runs haveDone, which
 * posts events, checks white-user status, manages ShowselfService and the Openfire login, and
 * records the account in the saved switch list. On failure it logs out and opens the login list.
 * The isSwitching flag blocks a second login until refresh clears it.
 */
package com.alsania.accountswitch;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.OpenfireManager;
import com.blankj.utilcode.util.ServiceUtils;
import org.greenrobot.eventbus.EventBus;
import app.audio.popup.SobotChatManager;
import app.AppConfig;
import live.room.events.AccountEvent;
import live.room.events.AccountEvent2;
import app.juvenile.SupervisionConfig;
import task.RequestTask;

import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.AccountInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.Utils;
import com.sobot.chat.ZCSobotApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSwitchModel {

    /**
     * Credentials of the login in flight; the callback sets them before the request is queued, and
     * refresh and haveDone read them back, so they must still match the request that produced the
     * response.
     */
    private String mAccount;
    private String mPassword;
    private String mAccessToken;
    private String mExpireTime;
    /**
     * Login type from the callback: 0 saves a password in haveDone, 7 takes the fast-login branch
     * in refresh, and any other value saves a token and expiry.
     */
    private int mLoginType;
    /**
     * Set when a login request is queued and cleared in refresh whenever a response arrives, so a
     * login request during a running switch is dropped.
     */
    private boolean isSwitching;

    private BaseActivity mBaseActivity;

    public AccountSwitchModel(BaseActivity baseActivity) {
        this.mBaseActivity =  baseActivity;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this model; msg.what carries the request code and msg.obj the result map, which
     * become refresh's first two parameters.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (mHandler == null) {
                return;
            }
            // arg1 is passed as a third parameter, but refresh reads only the first two.
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * 对账号进行切换监听
     */
    public void initAccount() {
        // Replaces any callback already set on the singleton, so only the most recently
        // initialised model receives login requests.
        SJAccountSwitchManager.getInstance().setIAccountCallBack(new IAccountCallBack() {

            @Override
            public void logoutAccount() {
                SJAccountUtils.logoutAccount();
            }

            @Override
            public void loginWithEngine(final String account,final String accesstoken, final String expiretime,final int type) {

                if (isSwitching) {
                    return;
                }
                isSwitching = true;
                // Clears the cached Sobot user and unregisters it before the new login; it is
                // initialised again in refresh only after a successful login.
                unregisterSobotReceiver();
                mAccount = account;
                mAccessToken = accesstoken;
                mExpireTime = expiretime;
                mLoginType = type;

                // The request is queued 50 ms later on a new Handler bound to the calling thread's
                // looper; isSwitching is already set, so requests in that window are dropped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int roomid = 0;
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("roomid", roomid);
                        data.put("type", type);
                        data.put("account", account);
                        data.put("accesstoken", accesstoken);
                        // A non-null expiretime is sent as a Long parsed from the string; a null
                        // one is sent as the string "0", not as a number.
                        if (expiretime != null) {
                            data.put("expiretime", Long.parseLong(expiretime));
                        } else {
                            data.put("expiretime", "0");
                        }
                        // Request code 1003 marks the token login, and refresh switches on the
                        // same code.
                        RequestTask task = new RequestTask(1003, data);
                        mBaseActivity.addTask(task, mBaseActivity, mHandler);
                    }
                }, 50);
            }

            @Override
            public void loginCommon(final String account,final String password,final int type) {

                if (isSwitching) {
                    return;
                }
                isSwitching = true;
                unregisterSobotReceiver();
                mAccount = account;
                mPassword = password;
                mLoginType = type;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int roomid = 0;
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("account", account);
                        data.put("password", password);
                        data.put("roomid", roomid);
                        // Request code 1000 marks the password login; type is not sent but is kept
                        // in mLoginType for refresh.
                        RequestTask task = new RequestTask(1000, data);
                        mBaseActivity.addTask(task, mBaseActivity, mHandler);
                    }
                }, 50);
            }

            @Override
            public void onDestroy(boolean isAccountChange) {

            }

            @Override
            public void addAccount(Activity activity) {
                // Calls BaseActivity.finishAddAccount before opening the login list with type 1
                // and the accountLoginType extra SwitchAccountAdd.
                BaseActivity.finishAddAccount();
                Intent intent = new Intent(activity, LoginListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("accountLoginType", "SwitchAccountAdd");
                activity.startActivity(intent);
            }

        });
    }

    @SuppressWarnings("unchecked")
    public void refresh(Object... params) {
        // params[0] is the request code and params[1] the result map; a null map only clears
        // isSwitching so that a new switch can start.
        int method = ((Integer) params[0]).intValue();
        HashMap<String, Object> data = (HashMap<String, Object>) params[1];
        if (data == null) {
            isSwitching = false;
        }
        if (data != null) {
            String message = (String) data.get(ApiConstants.messageKey);
            switch (method) {
                case 1000:
                    isSwitching = false;
                    // The status code is cast to Integer and unboxed, so the map must hold an
                    // Integer under this key; 1000 tests success against 0, while 1003 tests
                    // against ApiConstants.resultSuccess.
                    int statusCode = (Integer) data.get(ApiConstants.statusCodeKey);
                    if (statusCode == 0) {
                        LoginPrefs loginPrefs = LoginPrefs.getInstance();
                        loginPrefs.setLoginType(mLoginType);
                        loginPrefs.saveAccount(mLoginType,mAccount,mPassword);
                        SobotChatManager.getInstance().init(mBaseActivity,AppPrefs.getCurrentUser().getShowId());
                        haveDone();
                        return;
                    } else if (statusCode != ApiConstants.errorCodeServer) {
                        Utils.showToastDefault(message);
                    }
                    toLoginListPage(statusCode,message);
                    break;
                case 1003:
                    isSwitching = false;
                    statusCode = (Integer) data.get(ApiConstants.statusCodeKey);
                    if (statusCode == ApiConstants.resultSuccess) {
                        LoginPrefs loginPrefs = LoginPrefs.getInstance();
                        loginPrefs.setLoginType(mLoginType);
                        // For type 7 the saved account name is not the one from the callback; it
                        // is read from the login params stored in LoginPrefs for that type, and
                        // fast login is switched on.
                        if (mLoginType == 7) {
                            loginPrefs.setFastLogin(true);
                            mAccount = (String) LoginPrefs.getInstance().getLoginParams(mLoginType).get("account");
                        }
                        loginPrefs.saveThirdPartyAccount(mLoginType,mAccount,mAccessToken,mExpireTime);
                        SobotChatManager.getInstance().init(mBaseActivity,AppPrefs.getCurrentUser().getShowId());
                        haveDone();
                        return;
                    } else if (statusCode != ApiConstants.errorCodeServer) {
                        Utils.showToastDefault(message);
                    }
                    toLoginListPage(statusCode,message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logs out, removes the account whose show id saveLoginAccount last recorded from the saved
     * list, and opens LoginListActivity with the stored room id and the failing code and message.
     */
    private void toLoginListPage(int statusCode,String message){
        SJAccountUtils.logoutAccount();
        SJAccountSwitchManager.deleteLoginAccount(SJAccountSwitchManager.getInstance().getFromShowId());
        Intent intent = new Intent();
        intent.setClass(mBaseActivity, LoginListActivity.class);
        intent.putExtra("roomid", SJAccountSwitchManager.getInstance().getRoomId());
        intent.putExtra("errorCode",statusCode);
        intent.putExtra("errorMsg",message);
        mBaseActivity.startActivity(intent);
    }
    /**
     * Runs only after a successful login in refresh, and reads the user from
     * AppPrefs.getCurrentUser.
     */
    private void haveDone(){

        // 通知切换账号成功
        AccountEvent.AccountEventType accountEventType = AccountEvent.AccountEventType.SWITCH_ACCOUNT;
        EventBus.getDefault().post(new AccountEvent(accountEventType));

        // Starts an asynchronous request; its result arrives later through the callback, so the
        // steps below do not wait for it.
        checkIsWhiteUser(mBaseActivity);

        // 设置获取当前访客登陆入口状态

        LoginPrefs.getInstance().setVisitorLoginEnabled(AppConfig.getIntConfig("login.visitor.enable") == 1);

        final UserInfo2 loginInfo = AppPrefs.getCurrentUser();
        // Non-visitor logins connect Openfire on a background thread, start ShowselfService if it
        // is not running and save the account to the switch list; visitor logins stop the service
        // instead.
        if (!LoginPrefs.isVisitorLogin()) {
            new Thread() {
                public void run() {
                    OpenfireManager openfireManager = OpenfireManager
                            .getInstance();
                    if (openfireManager != null) {
                        openfireManager.login(loginInfo.getAccountId());
                    }
                }
            }.start();
            if (!ServiceUtils.isServiceRunning(ShowselfService.class)) {
                Intent intent = new Intent(mBaseActivity, ShowselfService.class);
                mBaseActivity.startService(intent);
            }

            AccountInfo.DataBean loginAccount = new AccountInfo.DataBean();
            loginAccount.avatar = loginInfo.getAvatar();
            loginAccount.userName = loginInfo.getNickName();
            loginAccount.wealth = loginInfo.getWealth();
            // Concatenating with an empty string turns the show id into text; the save below is
            // skipped only if that text is empty.
            loginAccount.showId = "" + loginInfo.getShowId();
            loginAccount.loginType = mLoginType;
            loginAccount.account = mAccount;
            // Type 0 keeps the password; any other type keeps the token, with a null expiry turned
            // into "0" and an expiry with non-digit characters left unset.
            if (loginAccount.loginType == 0) {
                loginAccount.password = mPassword;
            } else {
                loginAccount.accesstoken = mAccessToken;
                if (mExpireTime == null) {
                    mExpireTime = "0";
                }
                if (Utils.isDigits(mExpireTime)) {
                    loginAccount.expiretime = Long.parseLong(mExpireTime);
                }
            }
            if (!TextUtils.isEmpty(loginAccount.showId)) {
                //保存登录过的账号信息
                SJAccountSwitchManager.saveLoginAccount(loginAccount);
            }

        } else {
            if (ServiceUtils.isServiceRunning(ShowselfService.class)) {
                Intent serIntent = new Intent(mBaseActivity.getApplicationContext(), ShowselfService.class);
                mBaseActivity.stopService(serIntent);
            }
        }

        // With supervision on and the reloaded user in age group 1, the user is sent to
        // JuvenileHallActivity and the current activity is finished.
        if (SupervisionConfig.isSupervisionEnabled()) {
            UserInfo2 currentUser = AppPrefs.loadCurrentUser(mBaseActivity);
            if (currentUser.getAgeGroup() == 1) {
                Intent intent = new Intent(mBaseActivity, JuvenileHallActivity.class);
                mBaseActivity.startActivity(intent);
                mBaseActivity.finish();
            }
        }
    }

    /**
     * Sends a GET to the isGovernmentWhiteUser endpoint; on success it copies data.success into
     * the current user, saves it and posts AccountEvent2 CHANGE_ACCOUNT, while any other status
     * changes nothing. A missing data object raises a JSONException that is only printed.
     */
    private void checkIsWhiteUser(Activity activity) {
        RequestParams2 requestParams = new RequestParams2();
        String url = HttpRequestTask.lookupValue("v2/homepage/isGovernmentWhiteUser", 1);
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, requestParams, new ResponseParser(1), activity);
        httpRequestTask.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask requestTask, Object result) {
                UserInfo2 userInfo = AppPrefs.getCurrentUser();
                JSONObject json = (JSONObject) result;
                int statusCode = json.optInt(ApiConstants.statusCodeKey);
                if (statusCode == ApiConstants.resultSuccess) {
                    try {
                        JSONObject data = json.getJSONObject("data");
                        boolean isWhiteUser = data.optBoolean("success");
                        userInfo.setWhiteUser(isWhiteUser);
                        AppPrefs.saveLoginInfo(ShowSelfApp.getInstance2(), userInfo);
                        AccountEvent2.AccountEventType accountEventType = AccountEvent2.AccountEventType.CHANGE_ACCOUNT;
                        EventBus.getDefault().post(new AccountEvent2(accountEventType));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 取消注册智齿客服
     */
    private void unregisterSobotReceiver() {
        //退出登录  清空本地缓存用户信息
        ZCSobotApi.outCurrentUserZCLibInfo(mBaseActivity);
        SobotChatManager.getInstance().unregister();
    }

}
