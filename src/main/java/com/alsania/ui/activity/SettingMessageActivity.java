/*
 * Shows and edits the user's message settings. The local toggles (app push, floating window,
 * new-message sound and vibration) are read from LoginPrefs and SettingsStore in init and written
 * back directly by their listeners. The chat-limit toggle is backed by the server:
 * loadChatLimitState fetches it, and its listener becomes active only after that response is
 * shown. Each change goes through updateChatLimit, whose response either confirms the requested
 * value or puts the switch back to the stored one. The notification status label is refreshed on
 * every resume from the system's notification setting.
 */
package com.alsania.ui.activity;

import databinding.ActivitySettingMessageBinding;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.NotificationNavigator;
import app.util.SettingsStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public final class SettingMessageActivity extends BaseActivity {
    public ActivitySettingMessageBinding binding;
    /**
     * Both are assigned in init and read by the listeners and callbacks. The callbacks skip
     * storing when settingManager is null, and use uid 0, or a null uid, when userInfo is null.
     */
    public LoginPrefs settingManager;
    public UserInfo2 userInfo;
    /**
     * The value sent by the latest updateChatLimit call. onChatLimitSaved applies it to the switch
     * and the prefs only when the server reports success.
     */
    private boolean requestedChatLimit;

    /**
     * Required override that does nothing beyond rejecting a null array.
     */
    @Override
    public void refresh(Object... params) {
        Intrinsics.checkNotNullParameter(params, "objects");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingMessageBinding inflated = ActivitySettingMessageBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        // init must run after the binding is set above, because it reads every switch through it.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume updates the label after the user comes back from the system
        // notification settings opened by the notification row.
        refreshNotificationStatus();
    }

    public void init() {
        // The chat-limit request starts before settingManager and userInfo are assigned below, and
        // its callback reads both when the response arrives.
        loadChatLimitState();
        this.settingManager = LoginPrefs.getInstance();
        this.userInfo = AppPrefs.loadCurrentUser(this);
        ActivitySettingMessageBinding activitySettingMessageBinding = this.binding;
        ActivitySettingMessageBinding activitySettingMessageBinding10 = null;
        if (activitySettingMessageBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activitySettingMessageBinding = null;
        }
        SwitchCompat appPushSwitch = activitySettingMessageBinding.switchAppPush;
        LoginPrefs loginPrefs2 = this.settingManager;
        // A null settingManager leaves the switch off; a null userInfo passes a null uid to
        // isAppPushEnabled.
        boolean appPushEnabled = false;
        if (loginPrefs2 != null) {
            UserInfo2 userInfo2 = this.userInfo;
            appPushEnabled = loginPrefs2.isAppPushEnabled(userInfo2 != null ? Integer.valueOf(userInfo2.getUid()) : null);
        }
        appPushSwitch.setChecked(appPushEnabled);
        ActivitySettingMessageBinding activitySettingMessageBinding2 = this.binding;
        if (activitySettingMessageBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activitySettingMessageBinding2 = null;
        }
        SwitchCompat floatingWindowSwitch = activitySettingMessageBinding2.switchFloatingWindow;
        LoginPrefs loginPrefs3 = this.settingManager;
        floatingWindowSwitch.setChecked(loginPrefs3 != null ? loginPrefs3.isFloatingWindow() : false);
        ActivitySettingMessageBinding activitySettingMessageBinding3 = this.binding;
        if (activitySettingMessageBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activitySettingMessageBinding3 = null;
        }
        SwitchCompat newMsgRingSwitch = activitySettingMessageBinding3.switchNewMsgRing;
        SettingsStore.Companion companion = SettingsStore.Companion;
        // Sound and vibration come from SettingsStore and are not tied to a uid, unlike app push.
        newMsgRingSwitch.setChecked(companion.getInstance().isNewMsgRing());
        ActivitySettingMessageBinding activitySettingMessageBinding4 = this.binding;
        if (activitySettingMessageBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activitySettingMessageBinding4 = null;
        }
        activitySettingMessageBinding4.switchNewMsgVibration.setChecked(companion.getInstance().isNewMsgVibration());
        ActivitySettingMessageBinding activitySettingMessageBinding5 = this.binding;
        if (activitySettingMessageBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activitySettingMessageBinding5 = null;
        }
        // Listeners are attached only after every switch has its initial state, so the setChecked
        // calls above neither write settings back nor show toasts.
        activitySettingMessageBinding5.switchAppPush.setOnCheckedChangeListener((button, isChecked) -> onMessageSwitchChanged$lambda$3(this, button, isChecked));
        ActivitySettingMessageBinding activitySettingMessageBinding6 = this.binding;
        if (activitySettingMessageBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activitySettingMessageBinding6 = null;
        }
        activitySettingMessageBinding6.switchFloatingWindow.setOnCheckedChangeListener((button, isChecked) -> onBackgroundSwitchChanged$lambda$4(this, button, isChecked));
        ActivitySettingMessageBinding activitySettingMessageBinding7 = this.binding;
        if (activitySettingMessageBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activitySettingMessageBinding7 = null;
        }
        activitySettingMessageBinding7.switchNewMsgRing.setOnCheckedChangeListener((button, isChecked) -> onSoundSwitchChanged$lambda$5(button, isChecked));
        ActivitySettingMessageBinding activitySettingMessageBinding8 = this.binding;
        if (activitySettingMessageBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activitySettingMessageBinding8 = null;
        }
        activitySettingMessageBinding8.switchNewMsgVibration.setOnCheckedChangeListener((button, isChecked) -> onVibrateSwitchChanged$lambda$6(button, isChecked));
        ActivitySettingMessageBinding activitySettingMessageBinding9 = this.binding;
        if (activitySettingMessageBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            activitySettingMessageBinding10 = activitySettingMessageBinding9;
        }
        // The whole notification row opens the system settings through NotificationNavigator, and
        // onResume then updates the status label.
        activitySettingMessageBinding10.layoutNotificationSetting.setOnClickListener(view -> openNotificationSettings$lambda$7(this, view));
    }

    /**
     * Handles the chat-limit GET. Only a JSONObject with statuscode 0 and a data object updates
     * the switch, reading data.success with false as the default. Any other result leaves the
     * switch without a listener, so toggling it sends nothing.
     */
    public static final void onChatLimitStateLoaded$lambda$0(SettingMessageActivity this$0, HttpRequestTask httpRequestTask, Object result) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            if (jsonObject.optInt("statuscode") == 0 && jsonObject.optJSONObject("data") != null) {
                JSONObject data = jsonObject.optJSONObject("data");
                boolean status = data.optBoolean("success", false);
                ActivitySettingMessageBinding activitySettingMessageBinding = this$0.binding;
                ActivitySettingMessageBinding activitySettingMessageBinding2 = null;
                if (activitySettingMessageBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activitySettingMessageBinding = null;
                }
                activitySettingMessageBinding.switchChatLimit.setChecked(status);
                LoginPrefs loginPrefs = this$0.settingManager;
                if (loginPrefs != null) {
                    UserInfo2 userInfo2 = this$0.userInfo;
                    // The state is cached per uid, falling back to uid 0 when userInfo is null.
                    // onChatLimitSaved reads this cache to put the switch back after a failed
                    // change.
                    loginPrefs.setChatLimitState(userInfo2 != null ? userInfo2.getUid() : 0, status);
                }
                // The listener is attached only after the loaded state is shown, so it does not fire a request
                ActivitySettingMessageBinding activitySettingMessageBinding3 = this$0.binding;
                if (activitySettingMessageBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    activitySettingMessageBinding2 = activitySettingMessageBinding3;
                }
                activitySettingMessageBinding2.switchChatLimit.setOnCheckedChangeListener((button, isChecked) -> onChatLimitStateLoaded$lambda$0$lambda$1(this$0, button, isChecked));
            }
        }
    }

    /**
     * Every toggle of the chat-limit switch goes to updateChatLimit with the new checked state.
     */
    public static final void onChatLimitStateLoaded$lambda$0$lambda$1(SettingMessageActivity this$0, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.updateChatLimit(isChecked);
    }

    /**
     * Stores the app-push choice under the current uid, or under a null uid when userInfo is
     * missing.
     */
    public static final void onMessageSwitchChanged$lambda$3(SettingMessageActivity this$0, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        LoginPrefs loginPrefs = this$0.settingManager;
        if (loginPrefs != null) {
            UserInfo2 userInfo2 = this$0.userInfo;
            loginPrefs.setTopPushEnabled(userInfo2 != null ? Integer.valueOf(userInfo2.getUid()) : null, isChecked);
        }
    }

    /**
     * The floating-window choice is stored without a uid.
     */
    public static final void onBackgroundSwitchChanged$lambda$4(SettingMessageActivity this$0, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        LoginPrefs loginPrefs = this$0.settingManager;
        if (loginPrefs != null) {
            loginPrefs.setFloatingWindow(isChecked);
        }
    }

    /**
     * The sound choice is stored at once in SettingsStore, and the toast text differs for on and
     * off.
     */
    public static final void onSoundSwitchChanged$lambda$5(CompoundButton compoundButton, boolean isChecked) {
        SettingsStore.Companion.getInstance().setNewMsgRing(isChecked);
        if (isChecked) {
            Utils.showToastDefault("开启新消息提示音成功。");
        } else {
            Utils.showToastDefault("关闭新消息提示音成功。");
        }
    }

    /**
     * Same pattern as the sound switch, for vibration.
     */
    public static final void onVibrateSwitchChanged$lambda$6(CompoundButton compoundButton, boolean isChecked) {
        SettingsStore.Companion.getInstance().setNewMsgVibration(isChecked);
        if (isChecked) {
            Utils.showToastDefault("开启新消息震动成功。");
        } else {
            Utils.showToastDefault("关闭新消息震动成功。");
        }
    }

    public static final void openNotificationSettings$lambda$7(SettingMessageActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        NotificationNavigator.openSettings(this$0);
    }

    /**
     * Handles the chat-limit save response. The loading dialog is hidden first for every result. A
     * result that is not a JSONObject then changes nothing else, so the switch stays where the
     * user toggled it.
     */
    public static final void onChatLimitSaved$lambda$8(SettingMessageActivity this$0, HttpRequestTask httpRequestTask, Object result) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Utils.hideLoadingDialog(this$0);
        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            int statuscode = jsonObject.optInt("statuscode");
            String message = jsonObject.optString(ApiConstants.messageKey);
            LoginPrefs loginPrefs = this$0.settingManager;
            boolean isChatLimited = false;
            if (loginPrefs != null) {
                UserInfo2 userInfo2 = this$0.userInfo;
                // The stored state is read before branching because the failure path needs the
                // last value written to the cache.
                isChatLimited = loginPrefs.isChatLimited(userInfo2 != null ? userInfo2.getUid() : 0);
            }
            ActivitySettingMessageBinding activitySettingMessageBinding = null;
            // On success the requested state is shown and stored; on failure the switch goes back to the stored state
            if (statuscode == 0) {
                ActivitySettingMessageBinding activitySettingMessageBinding2 = this$0.binding;
                if (activitySettingMessageBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    activitySettingMessageBinding = activitySettingMessageBinding2;
                }
                // setChecked with the value the switch already holds does not call the listener,
                // so this sends no second request.
                activitySettingMessageBinding.switchChatLimit.setChecked(this$0.requestedChatLimit);
                LoginPrefs loginPrefs2 = this$0.settingManager;
                if (loginPrefs2 != null) {
                    UserInfo2 userInfo22 = this$0.userInfo;
                    loginPrefs2.setChatLimitState(userInfo22 != null ? userInfo22.getUid() : 0, this$0.requestedChatLimit);
                }
                Utils.showToastDefault(message);
                return;
            }
            ActivitySettingMessageBinding activitySettingMessageBinding3 = this$0.binding;
            if (activitySettingMessageBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                activitySettingMessageBinding = activitySettingMessageBinding3;
            }
            // Removing the listener before reverting keeps the revert from calling updateChatLimit
            // again, and the same handler is then reattached. Example: the user turns the limit
            // on, the server fails, the cache holds false, so the switch returns to off with no
            // new request.
            activitySettingMessageBinding.switchChatLimit.setOnCheckedChangeListener(null);
            activitySettingMessageBinding.switchChatLimit.setChecked(isChatLimited);
            activitySettingMessageBinding.switchChatLimit.setOnCheckedChangeListener((button, isChecked) -> onChatLimitStateLoaded$lambda$0$lambda$1(this$0, button, isChecked));
            Utils.showToastDefault(message);
        }
    }

    /**
     * Builds the GET URL by formatting GET_CHAT_LIMIT_STATE with the current uid, then runs it
     * through HttpRequestTask.lookupValue before sending. The response goes to
     * onChatLimitStateLoaded.
     */
    public final void loadChatLimitState() {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String GET_CHAT_LIMIT_STATE = ApiConstants.GET_CHAT_LIMIT_STATE;
        Intrinsics.checkNotNullExpressionValue(GET_CHAT_LIMIT_STATE, "GET_CHAT_LIMIT_STATE");
        String format = String.format(GET_CHAT_LIMIT_STATE, Arrays.copyOf(new Object[]{Integer.valueOf(AppPrefs.loadCurrentUser(this).getUid())}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        String lookupValue = HttpRequestTask.lookupValue(format, 1);
        new HttpRequestTask(lookupValue, params, parser, this).sendGet((task, result) -> onChatLimitStateLoaded$lambda$0(this, task, result));
    }

    /**
     * Sends the new chat-limit value. A call flagged by isRapidClick does nothing at all, so the
     * switch stays in its new position with no request and no loading dialog.
     */
    public final void updateChatLimit(boolean status) {
        if (!Utils.isRapidClick()) {
            Utils.showLoadingDialog(this, null, false, false);
            // Saved before sending so that the response handler knows which value was requested.
            this.requestedChatLimit = status;
            RequestParams2 bodyParams = new RequestParams2();
            bodyParams.putString("status", "true");
            bodyParams.putInt("uid", AppPrefs.loadCurrentUser(this).getUid());
            bodyParams.putString("accessToken", AppPrefs.loadCurrentUser(this).getSessionId());
            ResponseParser parser = new ResponseParser(1);
            // status, uid and accessToken are also encoded into the URL by buildUrlWithParams,
            // whose path comes from formatting SET_CHAT_LIMIT_STATE with the uid.
            HashMap<String, Object> formParams = new HashMap<>();
            formParams.put("status", Boolean.valueOf(status));
            formParams.put("uid", Integer.valueOf(AppPrefs.loadCurrentUser(this).getUid()));
            String sessionId = AppPrefs.loadCurrentUser(this).getSessionId();
            Intrinsics.checkNotNullExpressionValue(sessionId, "getLonginInfo(this).sessionId");
            formParams.put("accessToken", sessionId);
            ApiClient apiClient = ApiClient.getInstance();
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String SET_CHAT_LIMIT_STATE = ApiConstants.SET_CHAT_LIMIT_STATE;
            Intrinsics.checkNotNullExpressionValue(SET_CHAT_LIMIT_STATE, "SET_CHAT_LIMIT_STATE");
            String format = String.format(SET_CHAT_LIMIT_STATE, Arrays.copyOf(new Object[]{Integer.valueOf(AppPrefs.loadCurrentUser(this).getUid())}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            String buildUrlWithParams = apiClient.buildUrlWithParams(format, formParams);
            // sendJson sends the body params, and the loading dialog shown above is hidden in
            // onChatLimitSaved.
            new HttpRequestTask(buildUrlWithParams, bodyParams, parser, this).sendJson((task, result) -> onChatLimitSaved$lambda$8(this, task, result));
        }
    }

    /**
     * API 26 and above query the framework NotificationManager, while older versions use
     * NotificationManagerCompat. Both paths set the label to the enabled or the disabled text.
     */
    public final void refreshNotificationStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getSystemService(NotificationManager.class).areNotificationsEnabled()) {
                ActivitySettingMessageBinding activitySettingMessageBinding = this.binding;
                if (activitySettingMessageBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activitySettingMessageBinding = null;
                }
                activitySettingMessageBinding.tvNotificationStatus.setText("已开启");
                // Returning here keeps the disabled text below from overwriting the enabled text.
                return;
            }
            ActivitySettingMessageBinding activitySettingMessageBinding2 = this.binding;
            if (activitySettingMessageBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activitySettingMessageBinding2 = null;
            }
            activitySettingMessageBinding2.tvNotificationStatus.setText("已关闭");
        } else if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            ActivitySettingMessageBinding activitySettingMessageBinding3 = this.binding;
            if (activitySettingMessageBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activitySettingMessageBinding3 = null;
            }
            activitySettingMessageBinding3.tvNotificationStatus.setText("已开启");
        } else {
            ActivitySettingMessageBinding activitySettingMessageBinding4 = this.binding;
            if (activitySettingMessageBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activitySettingMessageBinding4 = null;
            }
            activitySettingMessageBinding4.tvNotificationStatus.setText("已关闭");
        }
    }
}
