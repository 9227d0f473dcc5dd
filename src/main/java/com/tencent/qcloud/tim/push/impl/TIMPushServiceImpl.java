/*
 * A lazily created singleton that ties together push config loading, push token fetching, token
 * upload and notification clicks for the TIM push module. init must run first: it stores the
 * context, builds the provider, lifecycle watcher, click notifier and report object, loads a JSON
 * config from assets, then registers the lifecycle callbacks. Registration goes from the token
 * holder to setPushTokenToTIM, which sends the token through the provider and, on success, may ask
 * for notification listener access. Brand switching and unregistration reset the token holder, and
 * shared settings live in the TIMPushConfig singleton.
 */
package com.tencent.qcloud.tim.push.impl;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.qcloud.tim.push.TIMPushConfig;
import com.tencent.qcloud.tim.push.bean.TIMPushJsonBean;
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;
import com.tencent.qcloud.tim.push.model.TIMPushProvider;
import com.tencent.qcloud.tim.push.notification.TIMPushNotificationClickNotify;
import com.tencent.qcloud.tim.push.notification.TIMPushNotificationListenerService;
import com.tencent.qcloud.tim.push.permission.PermissionCallback;
import com.tencent.qcloud.tim.push.permission.PermissionRequester;
import com.tencent.qcloud.tim.push.utils.TIMPushBrandUtil;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUIConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

public class TIMPushServiceImpl {
    public static final String TAG = TIMPushServiceImpl.class.getSimpleName();
    public static final int ERROR_CODE = -1;

    /**
     * Asset file name of the push config, taken from a BuildConfig field or from
     * setCustomConfigFile; ".json" is appended when missing, and an empty value means the default
     * "timpush-configs.json" is loaded.
     */
    private String customConfigName;

    private TIMPushProvider provider;

    private static TIMPushServiceImpl instance;

    private TIMPushActivityLifecycle activityLifecycle;

    private TIMPushNotificationClickNotify clickNotify;

    private TIMPushReportData reportData;

    /**
     * Accumulates events across addOfflineItems calls and is cleared only by init; the same list
     * object is handed to reportData each time.
     */
    private List<OfflinePushEventItem> offlineItems = new ArrayList<>();

    private Context context;
    /**
     * Holds the most recent notification-click intent; each handleNotificationClick replaces it.
     */
    private Intent intent;

    /**
     * Set at construction and fetched again in init, so both point at the shared token holder.
     */
    private TIMPushRequestToken requestToken = TIMPushRequestToken.getInstance();

    private TIMPushServiceImpl() {

    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static TIMPushServiceImpl getInstance() {
        if (null == instance) {
            instance = new TIMPushServiceImpl();
        }
        return instance;
    }

    /**
     * Order matters here: context must be set before readCustomConfigName, which reads the package
     * name through it, and the provider must exist before the lifecycle and report objects receive
     * it. The config name is read before initConfig so a BuildConfig value is used. Methods that
     * use provider or reportData need init to have run, or they dereference null.
     */
    public void init(Context context) {
        this.context = context;
        provider = new TIMPushProvider();
        activityLifecycle = new TIMPushActivityLifecycle(context, provider);
        clickNotify = new TIMPushNotificationClickNotify();
        reportData = new TIMPushReportData(context, provider);
        requestToken = TIMPushRequestToken.getInstance();
        offlineItems.clear();
        readCustomConfigName();
        initConfig();
        registerActivityLifecycle();
    }

    private void readCustomConfigName() {
        // getBuildConfigField returns "" on any failure, so a missing field leaves an empty name
        // and the default config file is used.
        customConfigName = (String) getBuildConfigField("custom_timpush_configs");
    }

    /**
     * Overrides the config name and loads it at once; for example "myconfig" becomes
     * "myconfig.json". An empty or null name is stored but nothing is loaded, so the next
     * initConfig falls back to the default file.
     */
    public void setCustomConfigFile(String timPushConfig) {
        customConfigName = timPushConfig;
        if (!TextUtils.isEmpty(timPushConfig)) {
            if (!customConfigName.endsWith(".json")) {
                customConfigName += ".json";
            }
            TIMPushLog.d(TAG, "customTIMPushConfigs = " + customConfigName);
            loadConfigFromAssets(customConfigName);
        }
    }

    /**
     * Sets the context and the detected device brand id on the shared config before loading, so
     * the brand is reset here each time config is reloaded.
     */
    public void initConfig() {
        TIMPushConfig.getInstance().setContext(context);
        TIMPushConfig.getInstance().setBrandId(TIMPushBrandUtil.getDeviceBrandId());
        String timPushConfigName = "timpush-configs.json";
        if (!TextUtils.isEmpty(customConfigName)) {
            if (!customConfigName.endsWith(".json")) {
                customConfigName += ".json";
            }
            timPushConfigName = customConfigName;
        }
        TIMPushLog.d(TAG, "initConfig = " + timPushConfigName);
        loadConfigFromAssets(timPushConfigName);
    }

    private void registerActivityLifecycle() {
        Application application = (Application) this.context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(activityLifecycle);
    }

    /**
     * Reads the whole asset, joining lines without line breaks, and expects a top-level object
     * with a "version" string and an object keyed by the app's package name, which Gson maps to
     * TIMPushJsonBean. Any failure (missing file, missing package key, wrong type) is logged and
     * the previously stored bean stays. The version is stored before the bean is parsed, so a
     * later failure can leave a new version beside an old bean.
     */
    private void loadConfigFromAssets(String configFile) {
        String packageName = ServiceInitializer.getAppContext().getPackageName();
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    ServiceInitializer.getAppContext().getAssets().open(configFile), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            bufReader.close();
            inputReader.close();
            JSONObject tempMap = new JSONObject(result.toString()); // 先将字符串str转换为map
            JSONObject dd = (JSONObject) (tempMap.get(packageName));
            // 将version进行记录并设置
            String readJsonVersion = (String) (tempMap.get("version"));
            TIMPushConfig.getInstance().setReadJsonVersion(readJsonVersion);
            String ss = dd.toString();
            TIMPushJsonBean timPushJsonBean = new Gson().fromJson(ss, TIMPushJsonBean.class);

            if (null == timPushJsonBean) {
                TIMPushLog.e(TAG, "read json timPushJsonBean is null");
                return;
            }
            TIMPushConfig.getInstance().setRegisterPushBean(timPushJsonBean);

        } catch (Exception e) {
            e.printStackTrace();
            TIMPushLog.e(TAG, "read json error e = " + e);
        }
    }


    /**
     * Prompts only when the loaded config enables the notification listener; reached after a
     * successful token upload.
     */
    private void checkNotificationListener() {
        if (TIMPushConfig.getInstance().getEnableNotificationListener()) {
            requestNotificationListener();
        }
    }


    /**
     * Reads a public static field from the app's BuildConfig class by reflection, hence
     * field.get(null). Every failure is caught and "" is returned instead of null; a field whose
     * value is null still returns null.
     */
    private Object getBuildConfigField(String configName) {
        try {
            String packageName = context.getPackageName();
            // 组件化子工程读取 demo 工程的 BuildConfig
            if (TextUtils.equals("com.tencent.qcloud.tim.tuikit", packageName)) {
                packageName = "com.tencent.qcloud.tim.demo";
            }
            Class<?> cls = Class.forName(packageName + ".BuildConfig");
            Field field = cls.getField(configName);
            Object value = field.get(null);
            return value;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setNotificationIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * User info is cleared before each upload. An empty token fails at once with ERROR_CODE -1 and
     * "token is empty". A business id of zero or below is replaced by the default, so 0 and -5
     * both upload under the default id. On success the caller receives the token itself, not the
     * provider's result, and then the notification listener check runs.
     */
    public void setPushTokenToTIM(long business, String token, final TIMPushCallback callback) {
        provider.setUserInfo(null);
        if (TextUtils.isEmpty(token)) {
            TIMPushLog.i(TAG, "setPushTokenToTIM third token is empty");
            TIMPushCallback.callbackOnError(callback, ERROR_CODE, "token is empty", null);
            return;
        }
        long businessID;
        if (business <= 0) {
            businessID = TIMPushUtils.getDefaultBusinessId();
        } else {
            businessID = business;
        }

        provider.setPushToken(token, businessID, new TIMPushCallback() {
            @Override
            public void onSuccess(Object brand) {
                TIMPushCallback.callbackOnSuccess(callback, token);
                runNotificationListenerCheck(TIMPushServiceImpl.this);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object data) {
                TIMPushCallback.callbackOnError(callback, errorCode, errorMsg, null);
            }
        });
    }

    /**
     * The businessID string only goes to the token request; the upload passes 0, so
     * setPushTokenToTIM always uses the default business id here.
     */
    public void registerPush(Context context, String businessID, final TIMPushCallback callback) {
        resetReportData();
        requestToken.requestPushToken(context, businessID, new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {
                setPushTokenToTIM(0, (String) data, callback);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object data) {
                TIMPushCallback.callbackOnError(callback, errorCode, errorMsg, data);
            }
        });
    }

    /**
     * readCustomConfigName overwrites any name set through setCustomConfigFile, so config returns
     * to the BuildConfig or default file before the token holder is reset and the provider
     * unregisters. Success reports null to the caller.
     */
    private void resetPush(final TIMPushCallback callback) {
        readCustomConfigName();
        initConfig();
        requestToken.reset();
        provider.unregisterPush(new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {
                TIMPushCallback.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object data) {
                TIMPushCallback.callbackOnError(callback, errorCode, errorMsg, null);
            }
        });
    }

    /**
     * Creates the click notifier on demand so clicks work even if init has not built one yet.
     */
    public void handleNotificationClick(Intent intent) {
        setNotificationIntent(intent);
        if (null == clickNotify) {
            clickNotify = new TIMPushNotificationClickNotify();
        }
        clickNotify.notifyClick(this.intent);
    }

    /**
     * Passes the list straight through, separate from the offlineItems accumulated by
     * addOfflineItems.
     */
    public void reportOfflineEvents(List<OfflinePushEventItem> offlinePushEvents) {
        reportData.reportOfflinePushEvents(offlinePushEvents);
    }


    public void unregisterPush(TIMPushCallback callback) {
        TIMPushLog.d(TAG, "unRegisterPush");
        resetPush(callback);
    }

    /**
     * An invalid id is only logged; the call continues and setPushTokenToTIM substitutes the
     * default id. The token is stored in the token holder before upload.
     */
    public void bindPushToken(long businessId, String token, TIMPushCallback callback) {
        if (businessId <= 0) {
            TIMPushLog.e(TAG, "invalid bussinessId " + businessId);
        }
        requestToken.setToken(token);
        setPushTokenToTIM(businessId, token, callback);
    }

    public void registerToken(Context context, String token, TIMPushCallback callback) {
        requestToken.registerToken(context, token, callback);
    }

    /**
     * Channel id and sound name are written into the currently loaded bean, so they are lost when
     * config is reloaded. Disabling leaves the stored channel values untouched.
     */
    public void setFcmChannel(String fcmChannelID, String fcmChannelSoundName, boolean enableFCMPrivateRing) {
        if (enableFCMPrivateRing) {
            TIMPushConfig.getInstance().setEnableFCMPrivateRing(true);
            TIMPushJsonBean timPushJsonBean = TIMPushConfig.getInstance().getRegisterPushBean();
            timPushJsonBean.setFcmPushChannelId(fcmChannelID);
            timPushJsonBean.setFcmPushChannelSoundName(fcmChannelSoundName);
        } else {
            TIMPushConfig.getInstance().setEnableFCMPrivateRing(false);
        }
    }

    /**
     * Temporarily overrides the brand id, discards the cached token and fetches a new one with an
     * empty business id, then uploads under the default id. The caller always gets onSuccess with
     * a text result: brand 5 succeeding gives "5:true", and failing with code 7 and message "x"
     * gives "5:7,x". Either way notifyBrandCallback restores the detected device brand.
     */
    public void setBrandId2(final int brandId, final TIMPushCallback<String> callback) {
        TIMPushConfig.getInstance().setBrandId(brandId);
        requestToken.reset();
        requestToken.requestPushToken(ServiceInitializer.getAppContext(), "", new TIMPushCallback() {
            @Override
            public void onSuccess(Object token) {
                setPushTokenToTIM(0, (String) token, new TIMPushCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        String brandDesc = String.valueOf(brandId) + ":true";
                        TIMPushServiceImpl.forwardBrandCallback(TIMPushServiceImpl.this, brandDesc, callback);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Object data) {
                        String brandDesc = String.valueOf(brandId) + ":" + errorCode + "," + errorMsg;
                        TIMPushServiceImpl.forwardBrandCallback(TIMPushServiceImpl.this, brandDesc, callback);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object data) {
                String brandDesc = String.valueOf(brandId) + ":" + errorCode + "," + errorMsg;
                TIMPushServiceImpl.forwardBrandCallback(TIMPushServiceImpl.this, brandDesc,
                        callback);
            }
        });
    }

    /**
     * Restoring the detected brand before reporting makes the override last for one token request
     * only.
     */
    private void notifyBrandCallback(String brandDesc, TIMPushCallback<String> callback) {
        TIMPushConfig.getInstance().setBrandId(TIMPushBrandUtil.getDeviceBrandId());
        if (null != callback) {
            TIMPushCallback.callbackOnSuccess(callback, brandDesc);
        }
    }

    /**
     * True when this app's package is among the packages the system lists as enabled notification
     * listeners.
     */
    public boolean isNotificationListenerEnabled() {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(TUIConfig.getAppContext());
        if (packageNames.contains(TUIConfig.getAppContext().getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * When access is missing, the requester sends the user to the notification listener settings
     * screen, and onGranted checks the system list again, since returning from settings does not
     * prove access was given. Denial does nothing. When access already exists, the listener
     * component is toggled straight away.
     */
    public void requestNotificationListener() {
        TIMPushLog.d(TAG, "requestPermission NotificationListener");
        if (!isNotificationListenerEnabled()) {

            PermissionCallback permissionCallback = new PermissionCallback() {

                @Override
                public void onGranted() {
                    if (isNotificationListenerEnabled()) {
                        Toast.makeText(TUIConfig.getAppContext(), "notification service opened",
                                Toast.LENGTH_SHORT).show();
                        enableNotificationListenerComponent();
                    } else {
                        Toast.makeText(TUIConfig.getAppContext(), "notification service not opened",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDenied() {

                }
            };

            PermissionRequester.permission(new String[]{"system.call"}).title("").description("").settingsTip("").settingsAction(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).callback(permissionCallback).request();
        } else {
            Toast.makeText(TUIConfig.getAppContext(), "notification service opened",
                    Toast.LENGTH_SHORT).show();
            enableNotificationListenerComponent();
        }

    }

    /**
     * Sets the listener service component disabled and then enabled; DONT_KILL_APP keeps the app
     * process running across both changes.
     */
    public void enableNotificationListenerComponent() {
        PackageManager pm = TUIConfig.getAppContext().getPackageManager();
        pm.setComponentEnabledSetting(
                new ComponentName(TUIConfig.getAppContext(), TIMPushNotificationListenerService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(TUIConfig.getAppContext(), TIMPushNotificationListenerService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Needs init to have created reportData.
     */
    public void resetReportData() {
        reportData.reset();
    }

    /**
     * Appends without removing duplicates, so reportData always gets the whole accumulated list,
     * not just the new batch.
     */
    public void addOfflineItems(List<OfflinePushEventItem> offlinePushEvents) {
        offlineItems.addAll(offlinePushEvents);
        reportData.setOfflinePushEvents(offlineItems);
    }

    /**
     * Static helper that lets the anonymous callbacks in setBrandId2 reach the private
     * notifyBrandCallback on the given instance.
     */
    public static void forwardBrandCallback(TIMPushServiceImpl instance,
                                            String brandDesc, TIMPushCallback callback) {
        instance.notifyBrandCallback(brandDesc, callback);
    }

    /**
     * Static helper that lets the upload callback in setPushTokenToTIM reach the private
     * checkNotificationListener.
     */
    public static void runNotificationListenerCheck(TIMPushServiceImpl instance) {
        instance.checkNotificationListener();
    }
}
