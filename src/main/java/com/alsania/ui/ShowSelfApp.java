/*
 * Prepares process-wide services at startup and holds app-wide state in static and instance flags.
 * onCreate records the shared context and instance, installs the indexed EventBus, registers a
 * push listener, initializes MMKV and loads a native library. It also relaxes the hidden-API
 * warning, installs the crash handler, wires the engine callback to the current user's tokens,
 * sets up AutoSize and account switching, and registers activity lifecycle callbacks. Those
 * callbacks schedule an invite-code clipboard check on every resume. onEnterForeground and
 * onEnterBackground keep an activity count and send broadcasts on the first entry and the last
 * exit.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.im.bean.CustomerMsgBean;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.utils.Utils;
import com.alsania.view.FloatWindowManager;
import com.alsania.view.RewardDialog;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.taltatec.TaltaTecEngine;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;

import app.AppConfig;
import app.im.IMManager;
import app.util.AppPrefs;
import app.util.CrashHandler;
import app.util.JsonUtils;
import com.blankj.utilcode.util.ServiceUtils;
import app.voicechat.VoiceChatHelper;
import app2.App;
import crypto.DesHelper;
import phone.NameHolder;
import subscriber.index.SubscriberIndex;
import camera.CameraSource;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class ShowSelfApp extends App {
    public static boolean flagS = false;
    public static boolean flagT = false;
    public static CustomerMsgBean pushMessage;
    public static boolean flagU = true;
    /**
     * Set by both the constructor and onCreate. getInstance2 builds a new instance only if neither
     * has run, and such an instance has no context attached by the framework.
     */
    private static ShowSelfApp sharedInstance;
    /**
     * Null until onCreate runs, so before then getAppContext returns null and getString2 fails.
     */
    private static Context sharedContext;
    public static Gson gson;
    public static boolean flagE = false;
    public boolean paused = false;
    public ShowselfService service;
    /**
     * Kept by onEnterForeground and onEnterBackground; the step from 0 to 1 and a drop to zero
     * drive the broadcasts.
     */
    private int activityCount;
    private static boolean inForeground;
    public static int counter;
    /**
     * These copy flagU's value when the class loads, so they start true; later changes to flagU do
     * not reach them.
     */
    private static Boolean flagW = flagU;
    private static Boolean flagX = flagU;
    private static Boolean flagY = flagU;
    /**
     * True until the app first goes to the background; it chooses which broadcast the next
     * foreground entry sends.
     */
    private boolean fromLaunch = true;
    private boolean flagM = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean flagO = false;
    private static boolean flagZ = true;
    private IWBAPI weiboApi;
    private static boolean debugFlag = false;

    public ShowSelfApp() {
        sharedInstance = this;
    }

    public static boolean isDebugFlag() {
        return debugFlag;
    }

    public static void setDebugFlag(boolean debugFlag) {
        ShowSelfApp.debugFlag = debugFlag;
    }

    private static boolean sdkReady = false;

    // After login (v2/users/after/login): whether the guide-room pop-up is to be queried, and
    // otherwise the room to enter.
    public static boolean needQueryGuideRoomPop = false;
    public static int guideRoomId = 0;
    public static boolean guideShown = false;
    public static boolean guidePopSuppressed = false;
    public static boolean openedRoomFromIntent = false;
    public static boolean roomEntered = false;
    public static boolean viewerRoomEntered = false;
    public static boolean hallVideoPaused = false;
    public static boolean hallVideoSuppressed = false;
    public static boolean hallRefreshPending = false;
    private static boolean soundEnabled = true;
    private static boolean earpieceModeEnabled = false;
    private static boolean banned = false;
    public boolean cocosEngineReady = false;
    public boolean cacheCleared = false;

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public static void setEarpieceModeEnabled(boolean enabled) {
        earpieceModeEnabled = enabled;
    }

    public static void setBanned(boolean isBanned) {
        banned = isBanned;
    }

    /** The home screen is up: the app has resumed into it (see isResumed). */
    public void onHomeCreated() {
        resumed = true;
    }

    /** Whether the resource preload service runs. */
    public boolean isDownloading() {
        // Asks the system whether DownloadService is running rather than keeping a flag.
        return ServiceUtils.isServiceRunning(DownloadService.class);
    }

    public static void setFlagX(boolean flagX) {
        ShowSelfApp.flagX = flagX;
    }

    public static void setFlagY(Boolean flagY) {
        ShowSelfApp.flagY = flagY;
    }

    private static boolean flagD = true;


    /**
     * Set only by onHomeCreated and never cleared in this class; read through isResumed.
     */
    private boolean resumed;
    private boolean flagJ = false;
    public boolean handled = false;
    /**
     * Weak, so a finished activity can still be collected; getCurrentActivity then returns null.
     */
    private WeakReference activityRef;

    public static void setSdkReady(boolean sdkReady) {
        ShowSelfApp.sdkReady = sdkReady;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    public static void setInForeground(boolean inForeground) {
        ShowSelfApp.inForeground = inForeground;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }



    public void onEnterForeground() {

        // The post-increment compares the old count, so only the step from 0 to 1 broadcasts. It
        // sends the finish-launch action while fromLaunch is still true and the enter-foreground
        // action otherwise; going from 1 to 2 sends nothing.
        if (activityCount++ == 0 && activityCount == 1) {
            if (fromLaunch) {
                Intent intent = new Intent();
                intent.setAction("com.haixiu.action_finish_launch");
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.haixiu.action_enter_foreground");
                sendBroadcast(intent);

            }

        }
    }

    public void onEnterBackground() {
        // At zero or below, the floating window is removed and fromLaunch is cleared, so later
        // foreground entries use the enter-foreground action. The enter-background and pause-play
        // broadcasts then go out, and a showing reward dialog and the service dialog are
        // dismissed.
        activityCount--;
        if (activityCount <= 0) {
            if (FloatWindowManager.isAdded()) {
                FloatWindowManager.getInstance().removeFloatView();
            }

        }
        if (activityCount <= 0) {
            fromLaunch = false;
            Intent intent = new Intent();
            intent.setAction("com.haixiu.action_enter_background");
            sendBroadcast(intent);
            RewardDialog rewardDialog = RewardDialog.getInstance(this);
            if (rewardDialog.isShowing()) {
                rewardDialog.dismiss2();
            }
            sendBroadcast(new Intent("com.haixiu.pause_play"));
            if (service != null && service.dialog != null) {
                service.dialog.dismiss();
            }

        }
    }

    public static Context getAppContext() {
        return sharedContext;
    }

    public static ShowSelfApp getInstance2() {
        if (sharedInstance == null) {
            sharedInstance = new ShowSelfApp();
        }
        return sharedInstance;
    }

    public static String getString2(int resId) {
        return sharedContext.getResources().getString(resId);
    }

    /**
     * Does nothing below Android P. Otherwise it makes the String constructor of
     * PackageParser$Package accessible. It then sets mHiddenApiWarningShown to true on the current
     * ActivityThread, so the platform treats its hidden-API warning as already shown. Each block
     * catches and logs its own exceptions, so a failure in the first block does not skip the
     * second.
     */
    private void relaxHiddenApiPolicy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return;
        try {
            Class<?> classPackage = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = classPackage.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleInviteCheck(Activity activity) {
        // The check runs on the UI thread one second after the resume.
        ThreadUtils.runOnUiThreadDelayed(() -> checkInviteRedirect(activity), 1000);
    }

    /**
     * 检测邀请人的统计码，并弹出对应的页面
     */
    private static void checkInviteRedirect(Activity activity) {
        // Acts only when the redirect config is 1, the clipboard holds $$ and a user is logged in.
        // The piece after the first $$, up to any next $$, is the invite code: abc$$X7$$z yields
        // X7, while abc$$ yields nothing and the check stops. The clipboard is cleared before the
        // URL check, so the code is used up even when no redirect URL is set. The URL then gets
        // code and showId parameters, joined with ? or & as needed, and opens in the H5
        // notification dialog.
        boolean redirectEnabled = AppConfig.getIntConfig("invite.code.redirection.enable") == 1;
        if (redirectEnabled) {
            String source = ClipboardUtils.getText().toString();
            if (!TextUtils.isEmpty(source) && source.contains("$$") && AppPrefs.getCurrentUser() != null) {
                String[] split = source.split("\\$\\$");
                if (split.length > 1) {
                    String inviteCode = split[1];
                    ClipboardUtils.clear();
                    String inviteRedirectUrl = AppConfig.getStringConfig("invite.code.redirection.url");
                    if (!TextUtils.isEmpty(inviteRedirectUrl)) {
                        inviteRedirectUrl += inviteRedirectUrl.contains("?") ? "&" : "?";
                        String url = inviteRedirectUrl + "code=" + inviteCode;


                        url = url + "&showId="+AppPrefs.getCurrentUser().getShowId();

                        H5NotificationDialog.getInstance().dialogShowNotification(activity, url, false, null);
                    }
                }
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The shared context and instance are set first because the push listener and the engine
        // callback below use getAppContext and getInstance2.
        sharedContext = getApplicationContext();
        sharedInstance = ShowSelfApp.this;
        gson = new Gson();
        // Installs the default EventBus with the generated SubscriberIndex. This must come before
        // any EventBus.getDefault call, including the one in onActivityDestroyed.
        EventBus.builder().addIndex(new SubscriberIndex()).installDefaultEventBus();
        TUICore.registerEvent("TIMPushNotifyEvent", "TIMPushNotifyEvent", new ITUINotification() {
            @Override
            public void onNotifyEvent(String key, String subKey, Map param) {//推送带过来的自定义数据
                // Acts only when key and subKey both equal TIMPushNotifyEvent and params exist.
                // The ext string is kept in lastPushExt and parsed into pushMessage. If a home
                // activity exists, the raw ext goes to VoiceChatHelper for it; otherwise
                // LoadingActivity starts in a new, cleared task and the params are logged as JSON.
                if ("TIMPushNotifyEvent".equals(key) && "TIMPushNotifyEvent".equals(subKey) && param != null){
                    //收到业务 `imsdk` 的推送通知，可以根据 `param` 的内容做分发处理
                    lastPushExt = (String) param.get("ext");
                    pushMessage = JsonUtils.parseJsonOrNull(lastPushExt, CustomerMsgBean.class);
                    HomeActivity homeActivity = BaseActivity.getHomeActivity();
                    if(homeActivity != null) {
                        VoiceChatHelper.dispatchPendingMessage(homeActivity,lastPushExt);
                    }else{
                        //进入首页
                        Intent homeIntent = new Intent(getAppContext(), LoadingActivity.class);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getAppContext().startActivity(homeIntent);

                        //推送数据日志
                        IMManager.INSTANCE.logError("offline push info param = " + gson.toJson(param));
                    }
                }
            }
        });
        MMKV.initialize(this);
        loadSecurityLibrary();
        relaxHiddenApiPolicy();
        CrashHandler crashHandler = CrashHandler.getInstance(this.getApplicationContext());
        crashHandler.install();
        // Gives the engine the top activity's class name and the current user's token, and stores
        // any token it refreshes on that user. On session expiry it sends the session-expired
        // broadcast with a message, skip_to_page 1 and an error_session marker. The token methods
        // need a logged-in user because getCurrentUser is dereferenced directly, and getLoginToken
        // also returns the access token.
        TaltaTecEngine.getInstance().setCallBack(new TaltaTecEngine.TaltaTecCallBack() {
            @Override
            public String getCurrentActName() {
                return BaseActivity.getTopActivity().getClass().getCanonicalName();
            }

            @Override
            public void sessionExpire() {
                Intent intent = new Intent();
                intent.setAction("HAIXIU_SESSION_EXPIRED_ACTION");
                Context context = ShowSelfApp.getAppContext();
                // Limiting the broadcast to this package keeps other apps from receiving it.
                intent.setPackage(Utils.getPackageInfoOf(context).packageName);
                intent.putExtra("message", "请稍后重试");
                intent.putExtra("skip_to_page", 1);
                intent.putExtra("error_session", "error_session");
                ShowSelfApp.getInstance2().getApplicationContext().sendBroadcast(
                        intent);
            }


            @Override
            public void onReceiveAccessToken(String accessToken) {
                AppPrefs.getCurrentUser().setAccessToken(accessToken);
            }

            @Override
            public String getAccessToken() {
                return AppPrefs.getCurrentUser().getAccessToken();
            }

            @Override
            public String getLoginToken() {
                return AppPrefs.getCurrentUser().getAccessToken();
            }
        });
        AutoSize.checkAndInit(this);
        // Lets AutoSize also adapt custom Fragment classes, after checkAndInit has set it up for
        // this application.
        AutoSizeConfig.getInstance().setCustomFragment(true);
        SJAccountSwitchManager.getInstance().init(this);
        registerLifecycleCallbacks();
    }

    public Cocos2dxRenderer getRenderer() {
        // Built lazily on the first call; later calls return the same renderer.
        if (this.renderer == null) {
            this.renderer = new Cocos2dxRenderer();
        }
        return this.renderer;
    }

    Cocos2dxRenderer renderer;

    /**
     * The app id and key come from config constants, each decrypted from hex by DesHelper with the
     * app encryption key. The id is parsed as a long and stays 0 when it is missing or on any
     * error. The key text is a comma list of hex bytes with 0x removed, e.g. 0x1A,0xff gives the
     * bytes 26 and -1; the key stays null when the config is empty. Both go to CameraSource.init,
     * with debug mode switched off.
     */
    public void initMicLinkApp() {
        long appID = 0;
        String appIDStr = AppConfig.queryString("constants","key","mic.link.app.id","value");
        if (!TextUtils.isEmpty(appIDStr)) {
            try {
                String s = DesHelper.decryptHex(appIDStr, Utils.getEncryptKey());
                appID = Long.parseLong(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        byte[] keyArray = null;
        String appKeyStr = AppConfig.queryString("constants","key","mic.link.app.key","value");
        if (!TextUtils.isEmpty(appKeyStr)) {
            try {
                String s = DesHelper.decryptHex(appKeyStr, Utils.getEncryptKey());
                String[] asciiStrList = null;
                if (!TextUtils.isEmpty(s)) {
                    asciiStrList = s.replaceAll("0x", "").split(",");
                }
                if (asciiStrList != null) {
                    keyArray = new byte[asciiStrList.length];
                    for (int i = 0; i < asciiStrList.length; i++) {
                        byte asciiChar = (byte) Integer.valueOf(asciiStrList[i],16).intValue();
                        keyArray[i] = asciiChar;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CameraSource.getInstance().init(this, appID, keyArray,  null);
        CameraSource.getInstance().setDebugMode(false);
    }

    /**
     * Logs every activity creation and destruction and schedules the invite check on each resume.
     * On destruction it also posts a NameHolder with the activity's simple class name to the
     * default EventBus.
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("ShowSelfApp","onActivityCreated: "+activity.getClass().getSimpleName()+","+activity.hashCode());
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                scheduleInviteCheck(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                NameHolder eventMessage = new NameHolder(activity.getClass().getSimpleName());
                EventBus.getDefault().post(eventMessage);
                Log.e("ShowSelfApp","onActivityDestroyed: "+activity.getClass().getSimpleName()+","+activity.hashCode());
            }
        });
    }

    /**
     * Overwritten with the ext value of each matching push; it becomes null when a push carries no
     * ext entry.
     */
    public static String lastPushExt = ""; //记录最近一次扩展字段

    /**
     * One-shot guard: the first call sets handled and returns false, and every later call returns
     * true until the public handled field is reset.
     */
    public boolean tryHandle() {
        if (handled) {
            return true;
        }
        handled = true;
        return false;
    }

    public boolean isResumed() {
        return resumed;
    }

    private void loadSecurityLibrary() {
        System.loadLibrary("msaoaidsec");
    }

    public void setCurrentActivity(Activity activity) {
        // Replaces any earlier reference and holds the new activity weakly.
        activityRef = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        if (activityRef != null) {
            return (Activity) activityRef.get();
        }
        return null;
    }
}
