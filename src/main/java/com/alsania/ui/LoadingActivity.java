/*
 * Launch screen that shows a terms-agreement dialog on first run and then sets up the SDKs and
 * request engine. It logs in again using the saved login type, routing every outcome either to the
 * login list or to onLoginSuccess. After login it fetches post-login data, which may first detour
 * through profile completion, then checks the resource version and the white-user flag. Last, it
 * either opens the home screen or finishes an add-account flow. Fields filled in autoLogin and
 * onCreate, such as loginType, account, roomId and pushProtocol, are read by later steps, so
 * onCreate → initView → autoLogin must run before any result callback.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adapter.NotificationChannelGroups;

import com.talrivan.live.R;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.LoginRequest;
import com.alsania.domain.SessionConfig;
import com.alsania.domain.UserInfo2;
import com.alsania.eventbus.MessageEvent;
import com.alsania.eventbus.OAIDEvent;
import com.alsania.im.bean.AfterLoginBean;
import com.alsania.show.bean.AccountInfo;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.login.CompleteInfoActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.taltatec.TaltaTecEngine;
import com.taltatec.TaltaTecEngineInfo;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.vest.checkVersion.activity.HomeVestActivity;
import com.xinstall.XInstall;
import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import app.AppConfig;
import app.DialogUtils;
import app.response.ApiConstants;
import app.response.ServerConfig;
import app.download.PreloadManager;
import live.room.events.AccountEvent2;
import app.im.IMManager;
import image.ImageUtils;
import app.juvenile.SupervisionConfig;
import app.stats.HomeEvents;
import task.RequestTask;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.DeviceFraudHelper;
import app.util.HashUtils;
import util.LaunchHelper;
import app.util.Logger2;
import app.util.LoginPrefs;
import app.util.OpenfireManager;
import com.blankj.utilcode.util.ServiceUtils;
import app.util.StatusBarUtils;
import app.util.ViewUtils;
import app.util.XInstallData;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
    /**
     * Read from LoginPrefs in autoLogin. 0 is password login, 2, 5 and 7 are token logins, 4 is
     * visitor login, and any other value goes to the login list; loginWithToken also rejects -1.
     */
    public int loginType;         // 登录方式
    public String account;        // 账号
    public String password;       // 密码
    public String accessToken;    // 登录凭证（如 accesstoken）
    /**
     * Must be a digit string for loginWithToken to proceed. Types 5 and 7 force "0", while type 2
     * takes the stored value, which may be missing.
     */
    public String expireTime;     // 过期时间
    public String customUrl;      // 自定义跳转地址
    /**
     * Taken from the "roomid" intent extra (default 0) and forwarded to the login requests and to
     * the home and login-list intents.
     */
    public int roomId;            // 房间 ID
    public String pushProtocol;   // 消息推送协议
    /**
     * Becomes true only when the agreement dialog is closed through its close icon, and is handed
     * to the login list as "autoCheck".
     */
    public boolean autoCheck = false;  // 用户协议勾选状态

    /**
     * Assigned in autoLogin; refresh uses it for the token and visitor results, so autoLogin must
     * have run before those callbacks arrive.
     */
    public LoginPrefs loginPrefs;

    /**
     * Receives wake-up parameters for the launch intent and for later intents from onNewIntent.
     * Unlike the install callback, it stores "uo" without first checking that it parses as JSON.
     * It is set to null in onDestroy.
     */
    public XWakeUpAdapter wakeUpAdapter = new XWakeUpAdapter() {
        @Override
        public void onWakeUp(XAppData data) {
            data.getChannelCode();
            Map map = data.getExtraData();
            String uo = (String) map.get("uo");
            Logger2.log("XInstall", "wakeUpAdapter:uo" + uo);
            XInstallData.getInstance().setData(uo);
            Logger2.log("XInstall", "wakeUpAdapter:co:" + (String) map.get("co"));
            data.getTimeSpan();
        }
    };

    /**
     * 初始化页面流程
     */
    public final void initView() {
        // Runs only after the agreement is accepted, either straight from onCreate or from the
        // dialog's close icon.
        HomeEvents.reportSplashView(); // 上报启动页
        Utils.initDeviceId(this);      // 获取设备 ID
        DeviceFraudHelper.initDeviceCheck(this); // 检查设备风险

        // initSdk configures the request engine (base URLs, keys, channel, device id) and
        // XInstall, so it comes before autoLogin sends requests and before the XInstall parameter
        // calls below.
        initSdk();  // 初始化第三方 SDK 和网络配置

        Utils.saveSignatureHash(this); // 记录签名信息（用于校验）

        // The "login_success" event is posted only when the app instance reports it is not
        // resumed.
        if (!ShowSelfApp.getInstance2().isResumed()) {
            EventBus.getDefault().post(new MessageEvent("login_success"));
        }

        // Starts the login asynchronously; its result comes back later through refresh or an HTTP
        // callback, while the XInstall steps below run at once.
        autoLogin();  // 根据登录方式处理登录流程

        // 清除之前保存的 XInstall 推广数据
        XInstallData.getInstance().clear();

        // 获取安装参数
        XInstall.getInstallParam(new XInstallAdapter() {
            @Override
            public void onInstall(XAppData data) {
                data.getChannelCode();
                Map map = data.getExtraData();
                String uo = (String) map.get("uo");
                Logger2.log("XInstall", "firstFetch:uo" + data.isFirstFetch());
                try {
                    // Acts only as a validity test. If "uo" parses as a JSON object, it is stored
                    // and marked reported; on JSONException the data stays cleared and nothing is
                    // stored.
                    new JSONObject(uo);//测试uo是否是JSON
                    XInstallData.getInstance().setData(uo);
                    XInstallData.getInstance().setReported(true);
                } catch (JSONException e) {
                }

                String co = (String) map.get("co");
                Logger2.log("XInstall", "InstallParam:co" + co);
                data.getTimeSpan();
            }
        });

        // Reads wake-up parameters from the current intent; onNewIntent repeats this for intents
        // delivered later.
        XInstall.getWakeUpParam(this, getIntent(), wakeUpAdapter);// 热启动
        XInstall.saveInfoAndByLauncherActivityAndIntent(this, getIntent());

    }

    /**
     * 根据登录类型获取本地保存的登录信息，并调用相应登录方法
     */
    public final void autoLogin() {
        // Fills the credential fields for the stored login type and calls exactly one login path.
        // Every branch ends in a server request or in toLoginListPage.
        loginPrefs = LoginPrefs.getInstance();
        loginType = loginPrefs.getLoginType();  // 获取登录类型
        HashMap loginParams = loginPrefs.getLoginParams(loginType); // 获取登录所需参数

        switch (loginType) {
            case 0: // 账号密码登录
                account = (String) loginParams.get("account");
                password = (String) loginParams.get("password");
                loginWithPassword();
                break;
            // Expiry is fixed at "0" so the digit check in loginWithToken passes and 0 is sent as
            // the expiry.
            case 7:
                account = (String) loginParams.get("account");
                accessToken = (String) loginParams.get("accesstoken");
                expireTime = "0";
                loginWithToken();
                break;
            case 5:
                // When launched with "fromLoginListFragment" set, the stored WeChat code is
                // exchanged through loginWithWechatCode. Otherwise the stored account and token
                // are reused exactly as for type 7.
                if (this.getIntent().getBooleanExtra("fromLoginListFragment", false)) {
                    // 从 LoginListFragment 启动，用微信 code 登录
                    loginWithWechatCode((String) loginParams.get("wxCode"));
                } else {
                    account = (String) loginParams.get("account");
                    accessToken = (String) loginParams.get("accesstoken");
                    expireTime = "0";
                    loginWithToken();
                }
                break;
            // Uses the stored expiry. If it is missing or not digits, loginWithToken diverts to
            // the login list instead of sending the request.
            case 2:
                account = (String) loginParams.get("account");
                accessToken = (String) loginParams.get("accesstoken");
                expireTime = (String) loginParams.get("expiretime");
                loginWithToken();
                break;
            // Sends no credentials; on success refresh saves type 4, so the next launch logs in as
            // a visitor again.
            case 4:
                requestVisitorLogin();
                break;
            default:
                // 未匹配的登录类型，跳转到登录列表页
                toLoginListPage(0, "");
                break;
        }

        // Runs synchronously right after the switch, before any login result, so the sound setting
        // is applied whatever the outcome.
        ShowSelfApp.setSoundEnabled(loginPrefs.isSoundEnabled());
    }

    /**
     * 处理微信登录响应，保存登录状态
     */
    public final void handleWechatLoginResult(HashMap result) {
        // Handles the map from the WeChat form request. Success saves the WeChat state, which also
        // sets login type 5, records the user in history, shows a toast and continues to
        // onLoginSuccess. A server error code with a non-empty message shows the ban dialog; any
        // other failure only toasts, and unlike handleLoginFailure the screen stays open.
        int statusCode = (int) result.get(ApiConstants.statusCodeKey);
        String message = (String) result.get(ApiConstants.messageKey);

        if (statusCode == ApiConstants.resultSuccess) {
            saveOpenLoginState(result);
            UserInfo2 userInfo = AppPrefs.loadCurrentUser(this);
            LoginPrefs prefs = LoginPrefs.getInstance();
            // History is keyed by user id plus app version, so the same user on the same version
            // is appended only once.
            if (!prefs.hasHistoryUser(userInfo.getUserId() + "", SessionConfig.getInstance().getAppVersion())) {
                prefs.appendHistoryUser(userInfo.getUserId() + "", SessionConfig.getInstance().getAppVersion());
            }
            Utils.showToastDefault(ShowSelfApp.getAppContext().getResources().getString(R.string.y0));
            onLoginSuccess();
        } else if (statusCode == ApiConstants.errorCodeServer && !TextUtils.isEmpty(message)) {
            DialogUtils.showBanDialog(this, message);
        } else {
            Utils.showToastDefault(message);
        }
    }

    /**
     * 检查资源版本，需要时先下载新资源
     */
    public final void checkResourceVersion() {
        // The local version is read before the asynchronous remote query so the callback can
        // compare the two.
        DefaultResourceProvider resourceProvider = DefaultResourceProvider.getInstance();
        int rsVersion = resourceProvider.refreshAndgetVersion(this);
        resourceProvider.getRsVersion(this, new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int version) {
                Log.i("tag", "newVersion=" + version + ",currentVersion=" + rsVersion);
                // A remote version of -1 skips downloading and continues. Every branch of this
                // callback ends in onResourceChecked.
                if (version == -1) {
                    onResourceChecked(LoadingActivity.this);
                } else if (rsVersion != version) {
                    // The current version sent is the local one, unless the local version is ahead
                    // of the remote, in which case 0 is sent. For example, local 12 and remote 15
                    // gives getRsData(15, 12), while local 20 and remote 15 gives getRsData(15,
                    // 0).
                    int currentVersion = rsVersion > version ? 0 : rsVersion;
                    resourceProvider.getRsData(LoadingActivity.this, version, currentVersion, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            onResourceChecked(LoadingActivity.this);
                        }
                    });
                } else {
                    onResourceChecked(LoadingActivity.this);
                }
            }
        });
    }

    /**
     * Sits between the resource check and the white-user check, passing the activity through.
     */
    public final void onResourceChecked(Activity context) {
        checkGovernmentWhiteUser(context);
    }

    /**
     * Reached from checkGovernmentWhiteUser when the login source is not "from_login_list". It
     * first copies the remote "login.visitor.enable" setting (1 means enabled) into LoginPrefs.
     */
    public final void finishAccountLogin(Activity context) {
        if (AppConfig.getIntConfig("login.visitor.enable") == 1)
            LoginPrefs.getInstance().setVisitorLoginEnabled(true);
        else {
            LoginPrefs.getInstance().setVisitorLoginEnabled(false);
        }

        final UserInfo2 userInfo = AppPrefs.getCurrentUser();
        // Every non-visitor login also signs into IM on a background thread, keeping network work
        // off the main thread.
        if (!LoginPrefs.isVisitorLogin()) {
            //只要不是游客登录，都需要进行IM登录
            new Thread() {
                public void run() {
                    // Any existing connection is dropped before logging in, so the new user id
                    // does not share a session with a previous account.
                    OpenfireManager.getInstance().disconnect();
                    OpenfireManager im = OpenfireManager.getInstance();
                    if (im != null)
                        im.login(userInfo.getUserId());
                }
            }.start();


            // The download service starts only when preloading is enabled and storage is not
            // reported low.
            if (AppConfig.isPreLoadEnabled() && !PreloadManager.checkStorageLow())
                context.startService(new Intent(context, DownloadService.class));

            // Builds the account-switch record the same way as saveLoginAccount. A password is
            // kept only for type 0; other types keep the token and expiry, with a null expiry
            // treated as "0".
            LoginPrefs prefs = LoginPrefs.getInstance();
            int loginType = prefs.getLoginType();
            HashMap loginParams = prefs.getLoginParams(loginType);
            String account = (String) loginParams.get("account");
            String password;
            String accesstoken;
            String expiretime;
             password = (String) loginParams.get("password");
             accesstoken = (String) loginParams.get("accesstoken");
             expiretime = (String) loginParams.get("expiretime");

            AccountInfo.DataBean mAccount = new AccountInfo.DataBean();
            mAccount.avatar = userInfo.getAvatar();
            mAccount.userName = userInfo.getUserName();
            mAccount.wealth = userInfo.getWealth();
            mAccount.showId = userInfo.getShowId() + "";
            mAccount.loginType = loginType;
            mAccount.account = account;
            if(loginType==0){
                mAccount.password = password;
            }else{
                mAccount.accesstoken = accesstoken;
                if (expiretime == null)
                    expiretime = "0";
                // A non-digit expiry leaves the record's expiry at its default instead of making
                // parseLong throw.
                if(Utils.isDigits(expiretime))
                    mAccount.expiretime =  Long.parseLong(expiretime);
            }


            // The record is saved only when the show id string is non-empty.
            if(!TextUtils.isEmpty(mAccount.showId)){
                SJAccountSwitchManager.saveLoginAccount(mAccount);
            }

        } else {
            // For visitors the background ShowselfService is stopped if running, matching
            // startShowselfService, which never starts it for visitors.
            if (ServiceUtils.isServiceRunning(ShowselfService.class)) {
                context.stopService(new Intent(context.getApplicationContext(), ShowselfService.class));
            }
        }
        // With supervision enabled and the stored user's spvSwitch equal to 1, the juvenile hall
        // opens instead. Otherwise an ADD_ACCOUNT event is posted and the add-account screens are
        // closed.
        if (SupervisionConfig.isSupervisionEnabled() && AppPrefs.loadCurrentUser(context).getSpvSwitch() == 1) {
            Intent intent = new Intent(context, JuvenileHallActivity.class);
            context.startActivity(intent);
            context.finish();
        } else {
            EventBus.getDefault().post(new AccountEvent2(AccountEvent2.AccountEventType.ADD_ACCOUNT));
            context.finish();
            BaseActivity.finishAddAccount();
        }
    }

    public final void initSdk() {
        // Order matters here: crash reporting, X5 and IM are set up before the request engine is
        // initialized, and XInstall is initialized last, before initView asks it for parameters.
        new LaunchHelper(null).start(this, true, false, false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        QbSdk.setDownloadWithoutWifi(true);
        IMManager.INSTANCE.initSdk();
        //初始化腾讯X5浏览器
        initX5();
        //初始化网络请求接口
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.HaiXiu, ServerConfig.apiBaseUrl+"/",ServerConfig.webBaseUrl+"/",false);
        // Every engine field must be set before the init call below, which receives the filled
        // info object.
        info.aesKey = Utils.getEncryptKey();
        info.channelId = ApiConstants.resolveChannelId(LoadingActivity.this);
        info.idfa = AppPrefs.loadSystemConfig(getApplicationContext()).getDeviceId();
        info.signAppId = "YOUR_SIGN_APP_ID";
        info.isShowLog = true;
        // The signing word depends on whether the build environment is "dev".
        info.signWord = ServerConfig.buildEnv.equals("dev") ? "YOUR_DEV_SIGN_WORD" : "YOUR_SIGN_WORD";

        TaltaTecEngine.getInstance().init(info);

        initXInstall(LoadingActivity.this);
    }

    /**
     * X5浏览器初始化
     */
    public final void initX5() {
        // Both X5 callbacks only log; startup does not wait for X5 to finish.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.e("LoadingActivity", "onViewInitFinished: arg0 = " + arg0);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * 在主进程中初始化 XInstall SDK
     */
    public final void initXInstall(Context context) {
        // Initialization is limited to the main process, so other app processes skip XInstall
        // setup.
        if (XInstall.isMainProcess(context)) {
            XInstall.init(context);//初始化xinstall
            XInstall.setDebug(false);//关闭调试模式
        }
    }

    /**
     * 打开条款网页
     */
    public final void openWebPage(String url) {
        // Opens the terms page in the in-app web view, titled "条款" with currentType 2.
        Intent intent = new Intent();
        intent.setClass(this, HtmlOriginWebviewDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 弹出使用协议对话框
     */
    public final void showAgreementDialog() {
        // Builds a bottom sheet with the agreement text; it can be left only by exiting the app or
        // by accepting through the close icon.
        final DialogHelper dialogHelper = new DialogHelper();

        View view = LayoutInflater.from(this).inflate(R.layout.v2, null);
        TextView tvContent = (TextView) view.findViewById(R.id.dR);
        TextView tvBottom = (TextView) view.findViewById(R.id.eR);
        ImageView mClose = (ImageView) view.findViewById(R.id.cR);

        // The text must contain two 《…》 pairs. The first pair links to the user agreement and the
        // second to the privacy policy. Each span runs from 《 through 》 inclusive, hence end + 1.
        // For "see 《A》 and 《B》", 《 is at 4 and 》 at 6, giving a span over [4, 7).
        final String text = getString(R.string.b9);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://pics.company.example/mobile/userAgreement.html";
                openWebPage(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        int start = text.indexOf("《");
        int end = text.indexOf("》");
        builder.setSpan(span, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(builder);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#c26afc")), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://pics.company.example/mobile/privacyPolicy.html";
                openWebPage(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Both searches start just after the first 》, using the old end before it is reassigned.
        // In the example above, this gives 《 at 12 and 》 at 14, so the span covers [12, 15).
        start = text.indexOf("《", end + 1);
        end = text.indexOf("》", end + 1);
        builder.setSpan(privacySpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#c26afc")), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the tap highlight.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);
        tvContent.setHighlightColor(Color.TRANSPARENT);
        // Declining exits the app instead of continuing startup.
        tvBottom.setOnClickListener(v -> BaseActivity.exit());
        mClose.setOnClickListener(

                new View.OnClickListener() {
                       public void onClick(View v) {
                    // Saving the flag makes onCreate skip this dialog on later launches and call
                    // initView directly.
                    AppPrefs.setMsgShowRule(true);
                    autoCheck = true;
                    dialogHelper.dismissDialog();
                    initView();
                        }
                    }

        );
        // Not cancelable, so back or an outside tap cannot bypass the choice. The sheet spans the
        // screen width, is 480dp tall and sits at the bottom.
        dialogHelper.setCancelable2(false);
        dialogHelper.createAndShowDialog(this, view, 1f, Gravity.BOTTOM, DensityUtils.getScreenWidth(this), DensityUtils.dp2px(480), 0, R.style.f);
    }

    /**
     * 判断是否为特殊用户，是则进入青少年模式
     */
    public final boolean shouldOpenHome() {
        // For special users the juvenile hall opens and false is returned, so goHome skips the
        // home screen but still finishes this activity.
        if (Utils.isSpecialUser()) {
            Intent intent = new Intent(this, JuvenileHallActivity.class);
            UserInfo2 userInfo = AppPrefs.loadCurrentUser(this);
            intent.putExtra("spvSwitch", userInfo.getSpvSwitch());
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 非游客登录时启动 ShowselfService
     */
    public final void startShowselfService() {
        // Visitors never get ShowselfService started here.
        if (!LoginPrefs.isVisitorLogin()) {
            Intent intent = new Intent(this, ShowselfService.class);
            Utils.startServiceQuietly(this, intent);
        }
    }

    /**
     * 保存当前登录账号，用于账号切换
     */
    public final void saveLoginAccount(UserInfo2 userInfo) {

        // Used on the "from_login_list" path for non-visitors. For type 0 the password is stored;
        // for other types the token and expiry are stored. For example, expiry "3600" is stored as
        // 3600L, while a non-digit value leaves the field at its default.
        LoginPrefs prefs = LoginPrefs.getInstance();
        int loginType = prefs.getLoginType();
        HashMap loginParams = prefs.getLoginParams(loginType);
        String account = (String) loginParams.get("account");
        String password;
        String accesstoken;
        String expiretime;
        password = (String) loginParams.get("password");
        accesstoken = (String) loginParams.get("accesstoken");
        expiretime = (String) loginParams.get("expiretime");

        AccountInfo.DataBean mAccount = new AccountInfo.DataBean();
        mAccount.avatar = userInfo.getAvatar();
        mAccount.userName = userInfo.getUserName();
        mAccount.wealth = userInfo.getWealth();
        mAccount.showId = userInfo.getShowId() + "";
        mAccount.loginType = loginType;
        mAccount.account = account;
        if (loginType == 0) {
            mAccount.password = password;
        } else {
            mAccount.accesstoken = accesstoken;
            if (expiretime == null)
                expiretime = "0";
            if (Utils.isDigits(expiretime))
                mAccount.expiretime = Long.parseLong(expiretime);
        }

        if (!TextUtils.isEmpty(mAccount.showId)) {
            SJAccountSwitchManager.saveLoginAccount(mAccount);
        }
    }

    /**
     * 创建通知渠道并跳转首页
     */
    public final void goHome() {
        // The service starts before the home decision, so it runs even when shouldOpenHome routes
        // to the juvenile hall.
        startShowselfService();
        //8.0 版本 创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Voice and chat channels belong to the "group_im" group, while "channel_other" has no
            // group. On Android, re-creating a channel with an existing id does not reset the
            // importance the user chose, so running this on every launch is harmless.
            NotificationChannelGroup notificationChannelGroup = NotificationChannelGroups.create("group_im", "聊天提醒");
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

            NotificationChannel voiceChannel = new NotificationChannel("channel_voice_chat", "语音聊天", NotificationManager.IMPORTANCE_HIGH);
            voiceChannel.setDescription("语音聊天通知提醒");
            voiceChannel.setGroup("group_im");

            NotificationChannel channelChat = new NotificationChannel("channel_chat", "聊天信息", NotificationManager.IMPORTANCE_DEFAULT);
            channelChat.setDescription("普通聊天信息提醒");
            channelChat.setGroup("group_im");

            NotificationChannel channelOther = new NotificationChannel("channel_other", "杂项", NotificationManager.IMPORTANCE_DEFAULT);
            channelOther.setDescription("灵希未分类的通知");


            notificationManager.createNotificationChannel(voiceChannel);
            notificationManager.createNotificationChannel(channelChat);
            notificationManager.createNotificationChannel(channelOther);
        }

        if (shouldOpenHome()) {
            UserInfo2 userInfo = AppPrefs.loadCurrentUser(this);
            // Home type 2 opens HomeVestActivity; any other value opens HomeActivity.
            Intent intent = new Intent(this, userInfo.getHomeType() == 2 ? HomeVestActivity.class : HomeActivity.class);
            putAdExtras(intent, userInfo);// 附带开屏广告信息
            intent.putExtra("custom_url", customUrl);
            intent.putExtra("roomId", roomId);
            // Forwards the room id, push protocol and custom URL captured in onCreate.
            intent.putExtra("PUSH_PROTOCOL", pushProtocol);
            startActivity(intent);
        }
        // Runs in both branches, so this screen always closes.
        finish();
    }

    /**
     * 把开屏广告信息放入跳转首页的 Intent
     */
    public final void putAdExtras(Intent intent, UserInfo2 userInfo) {
        // Ad extras are added only when a loading ad with a non-empty image exists. The image URL
        // goes through getScreenImageSuffix before it is cached and passed on, and the link's
        // scheme prefix is rewritten.
        if (userInfo.loadingAd != null && !TextUtils.isEmpty(userInfo.loadingAd.image)) {
            String imageUrl = Utils.getScreenImageSuffix(userInfo.loadingAd.image);
            cacheAdImage(imageUrl);
            intent.putExtra("ad_display_url", imageUrl);
            intent.putExtra("ad_hyper_link", userInfo.loadingAd.ref_html.replace("showself://", "lingxilive://"));
            intent.putExtra("time_count", userInfo.loadingAd.interv);
        }
    }


    /**
     * 下载广告图片并更新缓存
     */
    public final void cacheAdImage(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl))
            return;
        // The cache file is named by the URL hash, so the same URL always maps to the same file in
        // the cache directory.
        File imageFile = new File(getCacheDir(), HashUtils.hash(imageUrl));
        // 如果新广告图片尚未缓存，则下载并删除旧广告图
        if (!imageFile.exists() || imageFile.length() <= 0) {
            //下载新广告图片
            ImageUtils imageUtils = new ImageUtils();
            imageUtils.downloadImage(imageUrl);
            //删除旧广告图
            String adPath = AppPrefs.getAdPath(this);
            if (!TextUtils.isEmpty(adPath)) {
                File file = new File(getCacheDir(), adPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            //保存新广告图路径
            AppPrefs.saveAdPath(this, HashUtils.hash(imageUrl));
        }
    }

    /**
     * 启动登录列表页面
     */
    public final void toLoginListPage(int error, String msg) {
        // Carries the room id under the lowercase "roomid" key, the push protocol, the error code
        // and message, and autoCheck, then closes this screen. Missing credentials arrive here
        // with 0 and "".
        Intent intent = new Intent(this, LoginListActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("PUSH_PROTOCOL", pushProtocol);
        intent.putExtra("errorCode", error);
        intent.putExtra("errorMsg", msg);
        intent.putExtra("autoCheck", autoCheck);
        startActivity(intent);
        finish();
    }

    @Override
    public void refresh(Object... params) {
        // Callback for requests queued with addTask. params[0] is the request id used when the
        // task was created and params[1] is the result map; a null map is ignored.
        int type = (int) params[0];
        HashMap result = (HashMap) params[1];
        if (result != null) {
            int statusCode = (int) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            switch (type) {
                // The three login ids treat status 0 as success and send every other status to
                // handleLoginFailure.
                case 1000: // 账号密码登录
                    if (statusCode == 0) {
                        onLoginSuccess();
                    } else {
                        handleLoginFailure(statusCode, message);
                    }
                    break;
                case 1003: // token 登录
                    if (statusCode == 0) {
                        UserInfo2 userInfo = AppPrefs.loadCurrentUser(this);
                        // As in the WeChat path, the user is added to history only once per app
                        // version.
                        if (!loginPrefs.hasHistoryUser(userInfo.getUserId() + "", SessionConfig.getInstance().getAppVersion())) {
                            loginPrefs.appendHistoryUser(userInfo.getUserId() + "", SessionConfig.getInstance().getAppVersion());
                        }
                        onLoginSuccess();
                    } else {
                        handleLoginFailure(statusCode, message);
                    }
                    break;
                case 20015: // 游客登录
                    if (statusCode == 0) {
                        loginPrefs.setLoginType(4);
                        onLoginSuccess();
                    } else {
                        handleLoginFailure(statusCode, message);
                    }
                    break;
                case 10055: // 激活设备
                    if (statusCode == ApiConstants.resultSuccess) {
                        // Marking activation stops onFetchOaId from sending the request again.
                        LoginPrefs.getInstance().setActivated(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 账号密码登录
     */
    public final void loginWithPassword() {
        // Missing credentials go to the login list with no error shown. Otherwise account,
        // password and room id are sent as request 1000, answered in refresh.
        if (account == null || password == null) {
            toLoginListPage(0, "");
        } else {
            HashMap params = new HashMap();
            params.put("account", account);
            params.put("password", password);
            params.put("roomid", roomId);
            RequestTask requestTask = new RequestTask(1000, params);
            addTask(requestTask, this);
        }
    }

    /**
     * 处理通用失败逻辑
     */
    public final void handleLoginFailure(int statusCode, String message) {
        // A toast appears unless the status is the server error code; either way the code and
        // message go to the login list.
        if (statusCode != ApiConstants.errorCodeServer) {
            Utils.showToastDefault(message);
        }
        toLoginListPage(statusCode, message);
    }

    /**
     * 请求游客登录接口
     */
    public final void requestVisitorLogin() {
        // Sent with empty params as request 20015.
        HashMap params = new HashMap();
        RequestTask requestTask = new RequestTask(20015, params);
        addTask(requestTask, this);
    }

    /**
     * 登录成功后请求登录后信息
     */
    public final void onLoginSuccess() {
        // Single funnel for password, token, visitor and WeChat logins.
        requestAfterLogin();
    }

    /**
     * 获取登录后信息，需要时先进入完善资料页
     */
    public final void requestAfterLogin() {
        // On code 0, stores the IM user signature and the guide-room flag. The guide room id is
        // kept only when no pop-up query is needed. A non-zero code only toasts, and a null bean
        // does nothing, leaving this screen open.
        RequestManager.sendJavaGetRequest("v2/users/after/login", Collections.emptyMap(), this)
                .subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                if (code == 0) {
                    AfterLoginBean bean = AfterLoginBean.from(resp.data);
                    if (bean != null) {
                        IMManager.userSign = bean.getImUserSig();
                        ShowSelfApp.needQueryGuideRoomPop = bean.getNeedQueryGuideRoomPop();
                        if (!ShowSelfApp.needQueryGuideRoomPop) {
                            ShowSelfApp.guideRoomId = bean.getGuideRoomId();
                        }
                        // Flag 1 sends the user to profile completion; onActivityResult resumes
                        // with the resource check only when request 998 returns RESULT_OK.
                        if (bean.getShowCompleteRegisterFlag() == 1) {
                            Intent intent = new Intent(LoadingActivity.this, CompleteInfoActivity.class);
                            Random random = new Random();
                            // The size check avoids nextInt(0), which throws. With 3 avatars,
                            // index is 0, 1 or 2.
                            if (bean.getDefaultMaleAvatarList().size() > 0) {
                                int index = random.nextInt(bean.getDefaultMaleAvatarList().size());
                                intent.putExtra("avatarMale", bean.getDefaultMaleAvatarList().get(index));
                            }
                            if (bean.getDefaultFemaleAvatarList().size() > 0) {
                                int index = random.nextInt(bean.getDefaultFemaleAvatarList().size());
                                intent.putExtra("avatarFemale", bean.getDefaultFemaleAvatarList().get(index));
                            }
                            intent.putExtra("nickname", bean.getNickname());
                            LoadingActivity.this.startActivityForResult(intent, 998);
                        } else {
                            checkResourceVersion();
                        }
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    /**
     * 三方 token 登录
     */
    public final void loginWithToken() {
        // Any missing field, loginType -1, or a non-digit expiry goes to the login list; otherwise
        // parseLong below gets digits only, for example "0" becomes 0L.
        if (loginType == -1 || account == null || accessToken == null || (!Utils.isDigits(expireTime))) {
            toLoginListPage(0, "");
        } else {
            HashMap params = new HashMap();
            params.put("roomid", roomId);
            params.put("type", loginType);
            params.put("account", account);
            params.put("accesstoken", accessToken);
            params.put("expiretime", Long.parseLong(expireTime));
            RequestTask requestTask = new RequestTask(1003, params);
            addTask(requestTask, this);
        }
    }

    /**
     * 微信 通过code获取accessToken
     */
    public final void loginWithWechatCode(String code) {
        // Posts the code as a form with type 5 and a fixed account value. The response is parsed
        // by LoginRequest and passed as a map to handleWechatLoginResult.
        RequestParams2 params = new RequestParams2();
        params.putString("code", code);
        params.putInt("type", 5);
        params.putString("account", "1111");
        String sendUrl = HttpRequestTask.lookupValue(ApiConstants.loginWeixinPath, 0);
        LoginRequest globalRequest = new LoginRequest(this);
        HttpRequestTask httpRequestTask = new HttpRequestTask(sendUrl, params, globalRequest, this);
        httpRequestTask.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object response) {
                HashMap hashmap = (HashMap) response;
                handleWechatLoginResult(hashmap);
            }
        });
    }

    /**
     * 激活设备
     */
    public final void activateDevice() {
        // Request 10055; refresh marks the device activated only on success.
        HashMap params = new HashMap();
        RequestTask requestTask = new RequestTask(10055, params);
        addTask(requestTask, this);
    }

    /**
     * 保存微信用户信息：openid / unionid / token 等
     */
    public final void saveOpenLoginState(HashMap param) {
        // Switches the stored login type to 5, turns off fast login, and saves the union id and
        // refresh token as the third-party account along with the WeChat open id and tokens.
        HashMap data = param;
        LoginPrefs prefs = LoginPrefs.getInstance();
        prefs.setLoginType(5);
        prefs.setFastLogin(false);
        prefs.saveThirdPartyAccount(5, (String) data.get("union_id"), (String) data.get("refresh_token"), "");

        prefs.saveWechatLogin((String) data.get("open_id"), (String) data.get("access_token"), (String) data.get("refresh_token"), (String) data.get("union_id"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status bar padding is reapplied on every resume, as well as in onCreate.
        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setFullScreenLayout(getWindow().getDecorView());
        setContentView(R.layout.f7);
        // Registration lets onFetchOaId receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        findViewById(R.id.nt).setBackgroundColor(ContextCompat.getColor(this, R.color.x));


        // The same transition is applied in finish, so entering and leaving use one animation
        // pair.
        overridePendingTransition(R.anim.a, R.anim.b);

        StatusBarUtils.applyStatusBarPaddingDefault(this, null);

        if (getIntent() != null) {
            // Extras are read before any branch so every later path can forward them.
            roomId = getIntent().getIntExtra("roomid", 0);
            pushProtocol = getIntent().getStringExtra("PUSH_PROTOCOL");
            customUrl = getIntent().getStringExtra("custom_url");
        }


        // When a launcher MAIN intent arrives while this is not the task root, the activity closes
        // at once, leaving the existing task visible instead of starting a second launch flow.
        if (!isTaskRoot() && getIntent() != null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // Until the agreement flag is saved, the dialog replaces initView.
        if (!AppPrefs.getMsgShowRule()) {
            showAgreementDialog();
        } else {
            initView();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops the wake-up adapter together with this activity, since it is an anonymous inner
        // class holding a reference to it.
        wakeUpAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The data is cleared first so a new intent's wake-up parameters replace the earlier ones.
        XInstallData.getInstance().clear();

        XInstall.getWakeUpParam(this, intent, wakeUpAdapter); // 热启动

        XInstall.saveInfoAndByLauncherActivityAndIntent(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchOaId(OAIDEvent event) {
        // Activation is sent only while the device is not yet marked activated.
        if (!LoginPrefs.getInstance().isActivated()) {
            activateDevice();
        }
    }

    @Override
    public void finish() {
        // Every finish, including those in goHome and toLoginListPage, gets the transition.
        super.finish();
        overridePendingTransition(R.anim.a, R.anim.b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen waiting with no further step.
        if (requestCode == 998 && resultCode == RESULT_OK) {
            checkResourceVersion();
        }
    }

    public final void checkGovernmentWhiteUser(Activity context) {
        // The saturation type is copied from config into prefs before the request.
        AppPrefs.setSaturationType(AppConfig.getSaturationType());

        RequestParams2 params = new RequestParams2();
        String sendUrl = HttpRequestTask.lookupValue("v2/homepage/isGovernmentWhiteUser", 1);
        HttpRequestTask httpRequestTask = new HttpRequestTask(sendUrl,
                params, new ResponseParser(1), this);
        httpRequestTask.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object response) {
                // On success, the "success" field of "data" becomes the user's white-user flag and
                // is saved. A failed status or bad JSON leaves the flag unchanged, and navigation
                // continues in every case.
                UserInfo2 user = AppPrefs.getCurrentUser();
                JSONObject result = (JSONObject) response;
                if (result.optInt(ApiConstants.statusCodeKey) == ApiConstants.resultSuccess) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = result.getJSONObject("data");
                        user.setWhiteUser(jsonObject.optBoolean("success"));
                        AppPrefs.saveLoginInfo(ShowSelfApp.getInstance2(), user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // 判断跳转
                if (LoginPrefs.getInstance().getLoginSource().equals("from_login_list")) {
                    // 如果是游客登录，则不需要保存历史账号信息
                    if (!LoginPrefs.isVisitorLogin()) {
                        saveLoginAccount(user);
                    }
                    // The "from_login_list" source ends in goHome; any other source ends in
                    // finishAccountLogin.
                    goHome();
                } else {
                    finishAccountLogin(context);
                }
            }
        });
    }
}
