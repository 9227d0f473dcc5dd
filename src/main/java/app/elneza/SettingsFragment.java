/*
 * Runs the settings screen. initViews fills each setting row, which reuses one layout of title,
 * switch, arrow and value, and attaches one ClickHandler to the rows that open other screens and
 * SlipButton listeners to the toggles. It also registers ProgressReceiver and starts the version
 * check, whose reply comes back through handler into handleVersionResult. onResume reloads the
 * current user and LoginPrefs, repaints the login name, mode, password, phone and switch rows, and
 * re-fetches the private-message setting. Two toggles read and write server state: the
 * private-message switch, whose value is also cached per user in LoginPrefs, and the invite
 * switch. onDestroy nulls handler and unregisters the receiver.
 */
package app.elneza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppConfig;
import app.audio.popup.SobotChatManager;
import app.download.PreloadManager;
import app.juvenile.SupervisionConfig;
import app.localdb.ConfigManager;
import app.localdb.MediaDbHelper;
import app.login.LoginStateListener;
import app.login.OneKeyLoginHelper;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.PhotoFiles;
import app.util.ResultCallback;
import app.util.TimeUtils;

import app.cache.MediaCacheCleaner;

import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.talrivan.live.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserInfo2;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.h5notice.NewsNoticeInfo;
import com.alsania.service.UpdateService;
import com.alsania.ui.AboutActivity;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.BlacklistActivity;
import com.alsania.ui.ChangePasswordActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NetWorkDiagnosisActivity;
import com.alsania.ui.ParentModeActivity;
import com.alsania.ui.PrivacySetActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoginDialog;
import com.alsania.view.SlipButton;
import com.alsania.view.DialogHelper;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.sobot.chat.ZCSobotApi;

import live.room.events.AccountEvent;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;

import stats.StatisticsUtil;

import task.RequestTask;

public class SettingsFragment extends BaseBindingFragment {

    /**
     * Hosting activity, cast to BaseActivity in onCreate before super.onCreate. It registers the
     * receiver, runs request tasks through addTask, starts the update service and hosts the
     * progress dialogs.
     */
    public BaseActivity activity;
    /**
     * Application context taken from activity in onCreate. It is used to build intents, inflate
     * the layout, load the current user and query MediaDbHelper.
     */
    public Context appContext;
    /**
     * Current user loaded from AppPrefs in initViews and again on every onResume, so changes made
     * on screens opened from here show when the user returns. bindPhone's success path changes it
     * in place and saves it back.
     */
    public UserInfo2 user;

    public TextView logoutButton;
    public TextView accountIdText;
    public TextView loginNameText;
    public TextView phoneText;
    public TextView versionText;
    public TextView modeText;
    public TextView userNameText;
    public TextView accountSwitchView;
    /**
     * Remaining-time label beside the invite switch. It is written only when loadVipCountdown
     * receives a positive seconds value.
     */
    public TextView countdownText;
    public TextView parentModeText;

    public SlipButton listenModeSwitch;
    public SlipButton privateMsgSwitch;
    public SlipButton soundSwitch;
    public SlipButton miniWindowSwitch;
    /**
     * Invite toggle. Its state comes from loadAnonymousState, and user changes are sent as 1 (on)
     * or 2 (off) through updateAnonymousState.
     */
    public SlipButton inviteSwitch;

    public ClickHandler clickHandler;
    public ProgressReceiver progressReceiver;
    public app.audio.popup.DialogHelper.Tag callback;
    /**
     * currentVersion, latestVersion, downloadUrl and hasUpdate are written by handleVersionResult
     * from the version reply. The update row's click branch reads them to build the prompt and
     * start the download. hasUpdate stays false until a reply carries needUpdate true.
     */
    public String currentVersion;
    public String latestVersion;
    public String downloadUrl;
    public boolean hasUpdate;

    public ImageLoader imageLoader;
    /**
     * LoginPrefs singleton holding the login type, the fast-login flag and the per-user toggles
     * (sound, earpiece, floating window, push, chat limit). It is fetched again on each onResume.
     */
    public LoginPrefs loginState;

    public FrameLayout passwordContainer;
    public View passwordRow;
    public View secondaryRow;
    public TextView passwordLabel;
    public RelativeLayout inviteLayout;
    /**
     * Made non-clickable in initViews. Only handleVersionResult makes it clickable again, once a
     * successful reply with a data object arrives.
     */
    public View updateRow;

    public FrameLayout floatContainer;
    public View listenDivider;
    public View featureView;
    /**
     * Shown by ProgressReceiver while the current user has media rows in state 2, 3 or 4, and
     * hidden otherwise.
     */
    public ImageView unreadBadge;

    /**
     * Seconds of VIP validity left, set by loadVipCountdown (0 when the reply has no seconds
     * value). While it is positive, touching the invite switch skips the listen dialog.
     */
    public int countdownSeconds;
    // Delivers task results to handleVersionResult until the fragment is destroyed.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy sets this field to null, so a reply that arrives after destruction stops
            // here and never reaches views that are being released.
            if (handler == null) return;
            // Forwards what as the request id and obj as the parsed response map;
            // handleVersionResult reads them as args[0] and args[1] and ignores arg1.
            handleVersionResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Created on first use by openNetworkDiagnosis and reused after that.
     * onRequestPermissionsResult forwards system results to it.
     */
    public PermissionHelper permissionRequester;

    /**
     * Cancel action of the listen dialog: it closes the dialog and does nothing else.
     */
    public static void dismissDialog(DialogHelper dialog, View v) {
        dialog.dismissDialog();
    }

    /**
     * Confirm action of the listen dialog. It closes the dialog first, then opens the mall H5 page
     * from AppConfig in HtmlDisplayActivity with the title bar hidden and show type "4".
     */
    private void openUserAgreement(DialogHelper dialog, View v) {
        dialog.dismissDialog();
        Intent intent = new Intent(appContext, HtmlDisplayActivity.class);
        intent.putExtra("url", AppConfig.getMallH5Url());
        intent.putExtra("displayTitle", false);
        intent.putExtra("showType", "4");
        startActivity(intent);
    }

    /**
     * Reads the server's anonymous setting into inviteSwitch. The path is formatted with
     * Locale.CHINA, which prints the id as ASCII digits; for example, user 42 gives
     * "v2/users/42/anonymous". HttpRequestTask.lookupValue(path, 1) then turns the path into the
     * request URL. The switch changes only for a JSONObject reply with statuscode 0 and a data
     * object, and a missing success key counts as false.
     */
    public final void loadAnonymousState() {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        String uid = String.format(Locale.CHINA, "v2/users/%d/anonymous", AppPrefs.loadCurrentUser(getActivity()).getUserId());
        String url = HttpRequestTask.lookupValue(uid, 1);

        HttpRequestTask task = new HttpRequestTask(url, params, parser, getActivity());
        task.sendGet(new HttpCallback() {
                        @Override
                        public void onRequestFinish(HttpRequestTask task, Object result) {
                            if (result instanceof JSONObject) {
                                JSONObject data = (JSONObject) result;
                                if (data.optInt("statuscode") == 0) {
                                    JSONObject child = data.optJSONObject("data");
                                    if (child != null) {
                                        boolean bool = child.optBoolean("success", false);
                                        // A programmatic state change. The invite listener's
                                        // userAction check keeps this value from being sent back
                                        // to the server.
                                        inviteSwitch.setState(bool);
                                    }
                                }
                            }
                        }
                    });
    }

    /**
     * A bind state of 1 means a phone is already bound, so BindPhoneActivity opens with status 1.
     * Otherwise a one-key login flow runs and its callbacks decide what happens: onStart and
     * onError open BindPhoneActivity with status 0, onCancel only hides the loading dialog,
     * onDismiss shows it, and onSuccess sends the returned token to the bind endpoint.
     */
    public final void bindPhone() {
        if (user.getPhoneBindState() == 1) {
            Intent intent = new Intent(appContext, BindPhoneActivity.class);
            intent.putExtra("bindPhoneStatus", 1);
            startActivity(intent);
        } else {
            OneKeyLoginHelper helper = new OneKeyLoginHelper(false);
            helper.setCallback(new LoginStateListener() {

                        @Override
                        public void onError(String requestCode) {
                            Utils.hideLoadingDialog(getBaseActivity());
                            Intent intent = new Intent(appContext, BindPhoneActivity.class);
                            intent.putExtra("bindPhoneStatus", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            Utils.hideLoadingDialog(getBaseActivity());
                        }

                        @Override
                        public void onSuccess(String token) {
                            // The user id and the one-key token both go into the path and query
                            // string; the request body is an empty map.
                            RequestManager.sendJavaPostRequest(String.format("v2/users/mobile/%s/ali/bind?" + "aliToken=%s", user.getUserId(), token), new HashMap()).subscribe(new ResponseObserver() {
                        @Override
                        public void onResponseFinish(int what, String errorMessage, BaseResp result) {
                            // what 0 means success. The returned "str" becomes the user's phone,
                            // the bind state becomes 1 and the user is saved, so the next onResume
                            // shows the number. Any other code only toasts the server's message.
                            // The auth page is closed in both cases.
                            if (what == 0) {
                                String phone = result.getJsonString("str");
                                user.setPhone(phone);
                                user.setPhoneBindState(1);
                                AppPrefs.saveLoginInfo(ShowSelfApp.getAppContext(), user);
                                ToastUtils.showLong("绑定成功");
                            } else {
                                ToastUtils.showLong(errorMessage);
                            }
                            PhoneNumberAuthHelper.getInstance(ShowSelfApp.getAppContext(), null).quitLoginPage();
                        }
                    });
                        }

                        @Override
                        public void onStart() {
                            Intent intent = new Intent(appContext, BindPhoneActivity.class);
                            intent.putExtra("bindPhoneStatus", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onProgress(String errorMessage) {
                            // Empty or null messages are skipped so no blank toast appears.
                            if (!TextUtils.isEmpty(errorMessage)) {
                                ToastUtils.showLong(errorMessage);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            // This loading dialog is hidden again by onError or onCancel.
                            Utils.showLoadingDialog(getBaseActivity());
                        }

                    });
            helper.startOneKeyLogin();
        }
    }

    /**
     * Runs on the media-cache worker thread. It deletes preloaded download files, clears the
     * cocos2dx preferences and sets the app-wide cacheCleared flag for other code to read.
     */
    public final void resetLocalData() {
        PreloadManager.clearDownloadFiles();
        AppPrefs.clearCocos2dxPrefs();
        ShowSelfApp.getInstance2().cacheCleared = true;
    }

    /**
     * Fetches the remaining VIP validity in seconds; for user 42 the path is
     * "v2/anonyvips/getValidityDay?uid=42". countdownSeconds takes the reply's value (0 when the
     * key is absent), and the label changes only when that value is positive, formatted by
     * TimeUtils.formatDuration. A failed or non-zero-status reply leaves both countdownSeconds and
     * the label as they were.
     */
    public final void loadVipCountdown() {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        String uid = String.format(Locale.CHINA, "v2/anonyvips/getValidityDay?uid=%d", AppPrefs.loadCurrentUser(getActivity()).getUserId());
        String url = HttpRequestTask.lookupValue(uid, 1);

        HttpRequestTask task = new HttpRequestTask(url, params, parser, getActivity());
        task.sendGet(new HttpCallback() {
                        @Override
                        public void onRequestFinish(HttpRequestTask task, Object data) {
                            if (data instanceof JSONObject) {
                                JSONObject json = (JSONObject) data;
                                if (json.optInt("statuscode") == 0) {
                                    JSONObject nested = json.optJSONObject("data");
                                    if (nested != null) {
                                        countdownSeconds = nested.optInt("seconds", 0);
                                        if (countdownSeconds > 0) {
                                            countdownText.setText(String.format(Locale.CHINA, "(剩余%s)", TimeUtils.formatDuration(countdownSeconds)));
                                        }
                                    }
                                }
                            }
                        }
                    });
    }

    /**
     * Reads the private-message restriction for the current user through the path in
     * ApiConstants.privateMessageStatusPath. On success it sets the switch and caches the same
     * value per user in LoginPrefs; updatePrivacyStatus later takes that cached value as the
     * starting state. onResume calls this every time.
     */
    public final void loadPrivateMessageState() {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        String uid = String.format(ApiConstants.privateMessageStatusPath, AppPrefs.loadCurrentUser(getActivity()).getUserId());
        String url = HttpRequestTask.lookupValue(uid, 1);

        HttpRequestTask task = new HttpRequestTask(url, params, parser, getActivity());
        task.sendGet(new HttpCallback() {
                        @Override
                        public void onRequestFinish(HttpRequestTask task, Object data) {
                            if (data instanceof JSONObject) {
                                JSONObject json = (JSONObject) data;
                                if (json.optInt("statuscode") == 0) {
                                    JSONObject child = json.optJSONObject("data");
                                    if (child != null) {
                                        boolean bool = child.optBoolean("success", false);
                                        privateMsgSwitch.setState(bool);
                                        // Keeps the cache in step with the server so the next
                                        // toggle flips from the right value.
                                        loginState.setChatLimitState(user.getUserId(), bool);
                                    }
                                }
                            }
                        }
                    });
    }

    /**
     * One listener shared by the back button, every row that opens another screen, and the
     * anonymous tips view. It branches on the clicked view's id, and an id not listed here does
     * nothing.
     */
    public class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.back_button) {
                activity.finish();
            } else if (id == R.id.about_row) {
                Intent intent = new Intent();
                intent.setClass(appContext, AboutActivity.class);
                startActivity(intent);
            } else if (id == R.id.agreement_row) {
                Intent intent = new Intent();
                intent.setClass(appContext, HtmlDisplayActivity.class);
                intent.putExtra("title", "条款");
                intent.putExtra("currentType", 2);
                intent.putExtra("url", "https://pics.example/mobile/clause_live/" + "clause.html");
                startActivity(intent);
            } else if (id == R.id.diagnosis_row) {
                openNetworkDiagnosis();
            } else if (id == R.id.advice_row) {
                // The H5 feedback page is used only when the config constant equals 1 and its URL
                // is non-empty; otherwise the native AdviceActivity opens with type 1. For
                // example, enabled 1 with an empty URL still opens the native screen.
                int enabled = AppConfig.queryInt("constants", "key", "h5.user.feedback.enabled", "value");
                String url = AppConfig.queryString("constants", "key", "h5.user.feedback", "value");

                Intent intent = new Intent();
                if (enabled == 1 && !TextUtils.isEmpty(url)) {
                    intent.setClass(appContext, HtmlDisplayActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("url", url);
                    intent.putExtra("displayTitle", false);
                    startActivity(intent);
                } else {
                    intent.putExtra("type", 1);
                    intent.setClass(appContext, AdviceActivity.class);
                    startActivity(intent);
                }
            } else if (id == R.id.update_row) {
                // hasUpdate can be true only after handleVersionResult, and the row cannot be
                // clicked before a reply because initViews disables it.
                if (hasUpdate) {
                    Utils.createNoticeDialog(activity, null, "您的版本号为" + currentVersion + ", " + "当前最新版本" + latestVersion, Utils.getStringById(R.string.update_later), Color.parseColor("#a3a3a3"), "更新", Color.parseColor("#007aff"), new ResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                // On confirm: record the statistic, start UpdateService with the
                                // app name and the downloadUrl from the version reply, then toast
                                // that the download has begun. The later button does nothing.
                                if (result) {
                                    StatisticsUtil.record();
                                    Intent service = new Intent(activity, UpdateService.class);
                                    service.putExtra("Key_App_Name", activity.getResources().getString(R.string.app_name));
                                    service.putExtra("Key_Down_Url", downloadUrl);
                                    activity.startService(service);
                                    Utils.showToastById(R.string.update_downloading);
                                }
                            }
                        }, true);
                } else {
                    Utils.showToastById(R.string.already_latest);
                }
            } else if (id == R.id.password_row) {
                // Visitor accounts (flag 1) get a LoginDialog of type 0, with the no-title window
                // feature, instead of a password screen.
                if (AppPrefs.loadCurrentUser(appContext.getApplicationContext()).getVisitorFlag() == 1) {
                    Dialog dialog = new LoginDialog(getActivity(), 0);
                    dialog.requestWindowFeature(1);
                    dialog.show();
                } else {
                    Intent intent = new Intent();
                    // Fast-login accounts go to the identity-code flow with fastLogin true, and
                    // others go to ChangePasswordActivity. This matches onResume, which labels the
                    // row as set or change on the same flag.
                    if (loginState.getFastLogin()) {
                        intent.setClass(appContext, FindPassGetIdentifyActivity.class);
                        intent.putExtra("fastLogin", true);
                    } else {
                        intent.setClass(appContext, ChangePasswordActivity.class);
                    }
                    startActivity(intent);
                }
            } else if (id == R.id.clear_image_row) {
                // A non-cancelable progress dialog covers the screen while a worker thread clears
                // the ImageLoader disc cache and both photo folders. The success toast is posted
                // back through runOnUiThread.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("正在清除缓存...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                Thread thread = new Thread() {

                                        @Override
                                        public void run() {
                                            ImageLoader.getInstance(activity).clearDiscCache(activity);
                                            PhotoFiles.clearPhotoCache();
                                            PhotoFiles.clearMyPhotos();
                                            progressDialog.dismiss();
                                            activity.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Utils.showToast(appContext, "清除图片缓存成功");
                                                        }
                                                    });
                                        }
                                    };
                thread.start();
            } else if (id == R.id.clear_media_row) {
                // Same pattern for media: Utils.clearMediaCache, then resetLocalData, then
                // MediaCacheCleaner with the fragment's context, all on the worker thread,
                // followed by a toast on the UI thread.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("正在清除缓存...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                Thread thread = new Thread() {

                                        @Override
                                        public void run() {
                                            Utils.clearMediaCache();
                                            resetLocalData();
                                            MediaCacheCleaner.clean(getContext());
                                            progressDialog.dismiss();
                                            activity.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Utils.showToast(appContext, "清除多媒体缓存成功");
                                                        }
                                                    });
                                        }
                                    };
                thread.start();
            } else if (id == R.id.privacy_row) {
                Intent intent = new Intent(activity, PrivacySetActivity.class);
                startActivity(intent);
            } else if (id == R.id.mode_row) {
                Intent intent = new Intent(activity, JuvenileStateActivity.class);
                startActivity(intent);
            } else if (id == R.id.account_id_row) {
                // Opens the account-id page in HtmlDisplayActivity with the real-name URL from
                // AppConfig, type 0 and bindState 1, started through the activity.
                Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                intent.putExtra("title", getString(R.string.account_id_page_title));
                intent.putExtra("url", AppConfig.getRealNameUrl());
                intent.putExtra("type", 0);
                intent.putExtra("bindState", 1);
                activity.startActivity(intent);
            } else if (id == R.id.blacklist_row) {
                Intent intent = new Intent();
                intent.setClass(appContext, BlacklistActivity.class);
                startActivity(intent);
            } else if (id == R.id.phone_row) {
                bindPhone();
            } else if (id == R.id.parent_mode_row) {
                Intent intent = new Intent(appContext, ParentModeActivity.class);
                startActivity(intent);
            } else if (id == R.id.anonymous_tips) {
                // Shows AppConfig's anonymous-user tips URL as an H5 notice on the top activity.
                // The notice is marked closeable, and its close icon is hidden right after
                // showing.
                String tips = AppConfig.getAnonymousUserTips();
                NewsNoticeInfo notice = new NewsNoticeInfo();
                notice.setH5url(tips);
                notice.setCloseable(true);
                H5NotificationDialog.getInstance().dialogShowNotification(BaseActivity.getTopActivity(), notice, null);
                H5NotificationDialog.getInstance().hideCloseIcon();
            }
        }

    }

    /**
     * Network diagnosis needs READ_PHONE_STATE. The request goes through this fragment, so the
     * system result comes back to onRequestPermissionsResult. Granted opens
     * NetWorkDiagnosisActivity; denied shows the permission dialog with the helper's message.
     */
    public final void openNetworkDiagnosis() {
        if (permissionRequester == null) {
            permissionRequester = new PermissionHelper(getActivity());
        }
        String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};
        permissionRequester.requestPermissionsFromFragment(this, permissions, new PermissionCallback2() {

                    @Override
                    public void onGranted() {
                        Intent it = new Intent();
                        it.setClass(appContext, NetWorkDiagnosisActivity.class);
                        it.putExtra("title", "网络诊断");
                        startActivity(it);
                    }

                    @Override
                    public void onDenied(String msg) {
                        String title = getString(R.string.permission_dialog_title);
                        new PermissionDialogManager(getActivity()).showPermissionDialog(title, msg);
                    }

                });
    }

    /**
     * Writes the anonymous setting with status 1 when the invite switch turns on and 2 when it
     * turns off; for example, user 42 turning it off requests "v2/users/42/anonymous/2". It is
     * sent with sendOnMainThread, and the reply changes no view.
     */
    public final void updateAnonymousState(int status) {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        String uid = String.format(Locale.CHINA, "v2/users/%d/anonymous/%d", AppPrefs.loadCurrentUser(getActivity()).getUserId(), status);
        String url = HttpRequestTask.lookupValue(uid, 1);

        HttpRequestTask task = new HttpRequestTask(url, params, parser, getActivity());
        task.sendOnMainThread(new HttpCallback() {
                            @Override
                            public void onRequestFinish(HttpRequestTask task, Object result) {
                                if (result instanceof JSONObject) {
                                    JSONObject data = (JSONObject) result;
                                    if (data.optInt("statuscode") == 0) {
                                        data.optJSONObject("data");
                                    }
                                }
                            }
                        });
    }

    /**
     * Changes the private-message restriction. A rapid repeat tap returns before any dialog or
     * request. enabled, the uid and the access token go into the URL query through
     * ApiClient.buildUrlWithParams, and the request is sent with sendJson behind a non-cancelable
     * loading dialog.
     */
    public final void updatePrivacyStatus(boolean enabled) {
        if (Utils.isRapidClick()) {
            return;
        }
        Utils.showLoadingDialog(getActivity(), null, false, false);

        RequestParams2 params = new RequestParams2();
        params.putString("status", "true");
        params.putInt("uid", AppPrefs.loadCurrentUser(getActivity()).getUserId());
        params.putString("accessToken", AppPrefs.loadCurrentUser(getActivity()).getAccessToken());

        ResponseParser parser = new ResponseParser(1);
        HashMap<String, Object> values = new HashMap<>();
        values.put("status", enabled);
        values.put("uid", AppPrefs.loadCurrentUser(getActivity()).getUserId());
        values.put("accessToken", AppPrefs.loadCurrentUser(getActivity()).getAccessToken());
        String uid = String.format(ApiConstants.privateMessageBlockPath, AppPrefs.loadCurrentUser(getActivity()).getUserId());
        String url = ApiClient.getInstance().buildUrlWithParams(uid, values);

        HttpRequestTask task = new HttpRequestTask(url, params, parser, getActivity());
        task.sendJson(new HttpCallback() {
                        @Override
                        public void onRequestFinish(HttpRequestTask task, Object result) {
                            // The loading dialog is hidden first for every reply, including
                            // non-JSON ones, which leave the switch untouched.
                            Utils.hideLoadingDialog(getActivity());
                            if (result instanceof JSONObject) {
                                JSONObject data = (JSONObject) result;
                                int statuscode = data.optInt("statuscode");
                                String message = data.optString(ApiConstants.messageKey);
                                // The new state comes from the cached flag, not from enabled.
                                // Success shows and caches the inverse of the cached value, and
                                // failure puts the switch back to the cached value. For example,
                                // with cached false, success shows true and caches true, while
                                // failure shows false again.
                                boolean limited = loginState.isChatLimited(user.getUserId());
                                if (statuscode == 0) {
                                    privateMsgSwitch.setState(!limited);
                                    loginState.setChatLimitState(user.getUserId(), !limited);
                                    Utils.showToastDefault(message);
                                } else {
                                    privateMsgSwitch.setState(limited);
                                    Utils.showToastDefault(message);
                                }
                            }
                        }
                    });
    }

    /**
     * Registered in initViews for four broadcast actions. On any of them it counts the current
     * user's media rows in MediaDbHelper: a count above zero for states 3 or 4, or for state 2,
     * shows the badge, otherwise it is hidden. The badge is touched only when it has been set.
     */
    public class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MediaDbHelper.getInstance(appContext).countByUserAndStates(user.getUserId(), 3, 4) > 0 || MediaDbHelper.getInstance(appContext).countByUserAndState(user.getUserId(), 2) > 0) {
                if (unreadBadge != null) {
                    unreadBadge.setVisibility(View.VISIBLE);
                }
            } else if (unreadBadge != null) {
                unreadBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles replies routed through handler: args[0] is the request id and args[1] the parsed
     * map, and a null map skips everything. Only request 10032 with status 0 and a data object
     * updates the version fields and the row. The loading dialog is hidden first, whatever the
     * reply.
     */
    public final void handleVersionResult(Object... args) {
        Utils.hideLoadingDialog(null);
        int command = (Integer) args[0];
        HashMap<String, Object> parsed = (HashMap<String, Object>) args[1];
        if (parsed != null) {
            int statuscode = (Integer) parsed.get(ApiConstants.statusCodeKey);
            String errorMessage = (String) parsed.get(ApiConstants.messageKey);
            if (command == 10032) {
                if (statuscode == 0) {
                    JSONObject data = (JSONObject) parsed.get("data");
                    if (data != null) {
                        currentVersion = data.optString("currentVersion");
                        latestVersion = data.optString("latestVersion");
                        downloadUrl = data.optString("downloadUrl");
                        hasUpdate = data.optBoolean("needUpdate");
                        if (hasUpdate) {
                            SpannableStringBuilder builder = new SpannableStringBuilder("当前版本:");
                            // The prefix is five characters, so grey covers 0..5. With
                            // currentVersion "1.2" and a five-character suffix, the length is 13
                            // and red covers 5..13.
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(currentVersion + "(可升级)");
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4c46")), 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            versionText.setText(builder);
                        } else {
                            versionText.setTextColor(Color.parseColor("#666666"));
                            versionText.setText("当前版本:" + currentVersion);
                        }
                        // The version text becomes visible and the row clickable only on this
                        // path.
                        versionText.setVisibility(View.VISIBLE);
                        updateRow.setClickable(true);
                    }
                }
            }
        }
    }

    /**
     * Submits request id 10032 with nt 2, the user id and the installed versionName, through
     * activity.addTask with handler, so the reply lands in handleVersionResult. initViews calls it
     * once, after versionText and updateRow are assigned.
     */
    public void checkAppVersion() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("nt", 2);
        values.put("uid", user.getUserId());
        values.put("version_str", Utils.getPackageInfoOf(activity).versionName);
        RequestTask task = new RequestTask(10032, values);
        BaseActivity baseActivity = activity;
        baseActivity.addTask(task, baseActivity, handler);
    }

    /**
     * Visitors (flag 1) get a LoginDialog of type 1 instead of a logout prompt. Other users
     * confirm in an alert, and cancel does nothing.
     */
    public void confirmLogout() {
        if (AppPrefs.loadCurrentUser(appContext.getApplicationContext()).getVisitorFlag() == 1) {
            Dialog dialog = new LoginDialog(getActivity(), 1);
            dialog.requestWindowFeature(1);
            dialog.show();
        } else {
            new AlertDialog.Builder(activity).setTitle("退出登录").setMessage("退出后你将无法收到别人的信息，别人也无法找到你，正在上传的视频也将取消，是否继续？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Teardown runs in order: clear the customer-service user info,
                            // unregister the chat manager, post the LOGOUT event, and submit
                            // request 10128 with no handler so its reply is ignored. Then clear
                            // the config and delete the saved account for this user's login id.
                            // Utils.logoutAndClear comes last, after every step that still reads
                            // user.
                            ZCSobotApi.outCurrentUserZCLibInfo(appContext);
                            SobotChatManager.getInstance().unregister();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new AccountEvent(AccountEvent.AccountEventType.LOGOUT));
                            activity.addTask(new RequestTask(10128, new HashMap<>()), appContext, null);
                            ConfigManager.getInstance().clear();
                            SJAccountSwitchManager.getInstance();
                            SJAccountSwitchManager.deleteLoginAccount("" + user.getLoginAccountId());
                            Utils.logoutAndClear();
                        }
                    }).show();
        }
    }

    public void showListenDialog() {
        // Width is 75% of the screen; for example, 1080 px gives 810. Height -2 is WRAP_CONTENT.
        // The dialog is centered and closes on an outside touch. The invite switch's touch hook
        // opens it when no VIP time is left.
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.listen_auth_dialog, null);
        int width = (int) (Utils.getScreenWidth() * 0.75);

        DialogHelper dialog = new DialogHelper();
        dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismissDialog(dialog, v));
        dialogView.findViewById(R.id.dialog_confirm).setOnClickListener(v -> openUserAgreement(dialog, v));
        dialog.setCanceledOnTouchOutside(true);
        dialog.showStyledDialog(requireContext(), dialogView, 1.0f, android.view.Gravity.CENTER, width, -2, R.style.PopupDialog, R.style.PopupAnimation, false);
    }

    @Override
    public View createView() {
        // Inflated with the application context and no parent; initViews then finds every row
        // through findViewById2.
        return LayoutInflater.from(appContext).inflate(R.layout.act_settings, null);
    }

    @Override
    public void initViews() {
        user = AppPrefs.loadCurrentUser(appContext);
        imageLoader = ImageLoader.getInstance(activity);
        loginState = LoginPrefs.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.haixiu.action_refresh_progress");
        filter.addAction("com.haixiu.action_finish");
        filter.addAction("com.haixiu.action_exception");
        filter.addAction("com.haixiu.action_status");
        progressReceiver = new ProgressReceiver();
        // Registered on the activity, not the fragment; onDestroy undoes this when
        // progressReceiver is non-null.
        activity.registerReceiver(progressReceiver, filter);
        View listenModeRow = findViewById2(R.id.listen_mode_row);
        View soundRow = findViewById2(R.id.sound_row);
        View miniWindowRow = findViewById2(R.id.mini_window_row);
        View clearImageRow = findViewById2(R.id.clear_image_row);
        View clearMediaRow = findViewById2(R.id.clear_media_row);
        View privacyRow = findViewById2(R.id.privacy_row);
        featureView = findViewById2(R.id.feature_divider);
        View modeRow = findViewById2(R.id.mode_row);
        View accountIdRow = findViewById2(R.id.account_id_row);
        View loginNameRow = findViewById2(R.id.login_name_row);
        View blacklistRow = findViewById2(R.id.blacklist_row);
        View phoneRow = findViewById2(R.id.phone_row);
        View parentModeRow = findViewById2(R.id.parent_mode_row);
        passwordRow = findViewById2(R.id.password_row);
        View adviceRow = findViewById2(R.id.advice_row);
        updateRow = findViewById2(R.id.update_row);
        View agreementRow = findViewById2(R.id.agreement_row);
        View aboutRow = findViewById2(R.id.about_row);
        View diagnosisRow = findViewById2(R.id.diagnosis_row);
        // The earpiece row is hidden but still set up, and onResume still loads its switch from
        // LoginPrefs.
        listenModeRow.setVisibility(View.GONE);
        floatContainer = (FrameLayout) findViewById2(R.id.float_container);
        inviteLayout = (RelativeLayout) findViewById2(R.id.invite_layout);
        listenDivider = findViewById2(R.id.listen_divider);
        listenModeRow.findViewById(R.id.row_switch).setVisibility(View.VISIBLE);
        listenModeRow.findViewById(R.id.row_arrow).setVisibility(View.GONE);
        ((TextView) listenModeRow.findViewById(R.id.row_title)).setText("开启听筒模式");

        View privateMessageRow = findViewById2(R.id.private_message_row);
        ((TextView) privateMessageRow.findViewById(R.id.row_title)).setText("只接受我关注的人私信");
        privateMsgSwitch = (SlipButton) privateMessageRow.findViewById(R.id.row_switch);
        privateMessageRow.findViewById(R.id.row_arrow).setVisibility(View.GONE);
        privateMsgSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

                    @Override
                    public void onChanged(boolean checkStatus) {
                        updatePrivacyStatus(checkStatus);
                    }

                });

        soundRow.findViewById(R.id.row_switch).setVisibility(View.VISIBLE);
        soundRow.findViewById(R.id.row_arrow).setVisibility(View.GONE);
        ((TextView) soundRow.findViewById(R.id.row_title)).setText("消息提示音");
        miniWindowRow.findViewById(R.id.row_switch).setVisibility(View.VISIBLE);
        miniWindowRow.findViewById(R.id.row_arrow).setVisibility(View.GONE);
        ((TextView) miniWindowRow.findViewById(R.id.row_title)).setText("退出直播时自动小窗播放");

        // The floating-window row and its divider are shown only when AppConfig enables float
        // windows.
        if (AppConfig.isFloatWindowEnabled()) {
            floatContainer.setVisibility(View.VISIBLE);
            listenDivider.setVisibility(View.VISIBLE);
        } else {
            floatContainer.setVisibility(View.GONE);
            listenDivider.setVisibility(View.GONE);
        }

        clearImageRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        clearImageRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) clearImageRow.findViewById(R.id.row_title)).setText("清除图片缓存");

        clearMediaRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        clearMediaRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) clearMediaRow.findViewById(R.id.row_title)).setText("清除多媒体缓存");

        privacyRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        privacyRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) privacyRow.findViewById(R.id.row_title)).setText("隐私设置");

        modeRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        modeRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) modeRow.findViewById(R.id.row_title)).setText(R.string.mode_title);
        modeText = (TextView) modeRow.findViewById(R.id.row_value);
        modeText.setVisibility(View.VISIBLE);
        modeText.setTextColor(getResources().getColor(R.color.mode_text));

        accountIdRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        accountIdRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) accountIdRow.findViewById(R.id.row_title)).setText(R.string.account_id_title);
        accountIdText = (TextView) accountIdRow.findViewById(R.id.row_value);
        accountIdText.setTextColor(Color.parseColor("#58ba4e"));
        accountIdText.setVisibility(View.VISIBLE);

        loginNameRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        loginNameRow.findViewById(R.id.row_arrow).setVisibility(View.GONE);
        ((TextView) loginNameRow.findViewById(R.id.row_title)).setText("登录名");

        blacklistRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        blacklistRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) blacklistRow.findViewById(R.id.row_title)).setText("黑名单");

        phoneRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        phoneRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) phoneRow.findViewById(R.id.row_title)).setText("绑定手机");
        phoneText = (TextView) phoneRow.findViewById(R.id.row_value);
        phoneText.setVisibility(View.VISIBLE);

        parentModeRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        parentModeRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) parentModeRow.findViewById(R.id.row_title)).setText("家长模式");
        parentModeText = (TextView) parentModeRow.findViewById(R.id.row_value);
        parentModeText.setVisibility(View.VISIBLE);
        callback = new app.audio.popup.DialogHelper.Tag() {};

        passwordContainer = (FrameLayout) findViewById2(R.id.password_container);
        secondaryRow = findViewById2(R.id.password_divider);
        passwordRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        passwordRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        passwordLabel = (TextView) passwordRow.findViewById(R.id.row_title);

        adviceRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        adviceRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) adviceRow.findViewById(R.id.row_title)).setText(R.string.advice_title);

        updateRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        updateRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        TextView updateLabel = (TextView) updateRow.findViewById(R.id.row_title);
        versionText = (TextView) updateRow.findViewById(R.id.row_value);
        // The row stays disabled until the version reply arrives. checkAppVersion comes after
        // versionText and updateRow are assigned, because the reply writes both.
        updateRow.setClickable(false);
        updateLabel.setText("软件更新");
        checkAppVersion();

        agreementRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        agreementRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) agreementRow.findViewById(R.id.row_title)).setText("条款");

        aboutRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        aboutRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) aboutRow.findViewById(R.id.row_title)).setText("关于");

        diagnosisRow.findViewById(R.id.row_switch).setVisibility(View.GONE);
        diagnosisRow.findViewById(R.id.row_arrow).setVisibility(View.VISIBLE);
        ((TextView) diagnosisRow.findViewById(R.id.row_title)).setText("网络诊断");

        TextView backButton = (TextView) findViewById2(R.id.back_button);
        ((TextView) findViewById2(R.id.page_title)).setText("设置");
        AppPrefs.isNeedUpdate(appContext);
        userNameText = (TextView) findViewById2(R.id.user_name_text);
        clickHandler = new ClickHandler();
        soundSwitch = (SlipButton) soundRow.findViewById(R.id.row_switch);
        // These lookups depend on inviteLayout, found earlier, and run whether or not the invite
        // layout is later shown.
        inviteSwitch = (SlipButton) inviteLayout.findViewById(R.id.invite_switch);
        countdownText = (TextView) inviteLayout.findViewById(R.id.countdown_text);
        listenModeSwitch = (SlipButton) listenModeRow.findViewById(R.id.row_switch);
        miniWindowSwitch = (SlipButton) miniWindowRow.findViewById(R.id.row_switch);

        soundSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

                    @Override
                    public void onChanged(boolean checkStatus) {
                        // The sound toggle takes effect at once in ShowSelfApp and is also saved
                        // in LoginPrefs; the earpiece toggle below follows the same pattern.
                        ShowSelfApp.setSoundEnabled(checkStatus);
                        loginState.setSoundEnabled(checkStatus);
                    }

                });

        listenModeSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

                    @Override
                    public void onChanged(boolean checkStatus) {
                        ShowSelfApp.setEarpieceModeEnabled(checkStatus);
                        loginState.setTeleEnabled(checkStatus);
                    }

                });

        miniWindowSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
                    @Override
                    public void onChanged(boolean checkStatus) {
                        // The floating-window toggle is only saved in LoginPrefs.
                        loginState.setFloatingWindow(checkStatus);
                    }
                });

        inviteSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

                    @Override
                    public void onChanged(boolean checkStatus) {
                        // Only report changes made by the user, not programmatic state updates
                        boolean isSyncing = inviteSwitch.userAction;
                        if (isSyncing) {
                            updateAnonymousState(checkStatus ? 1 : 2);
                        }
                    }

                });

        inviteSwitch.setOnTouchXListener(new SlipButton.OnTouchXListener() {

                    @Override
                    public boolean onTouchX() {
                        // With VIP time left it returns false and shows nothing; with zero it
                        // opens the listen dialog and returns true.
                        if (countdownSeconds > 0) {
                            return false;
                        }
                        showListenDialog();
                        return true;
                    }

                });

        backButton.setOnClickListener(clickHandler);
        aboutRow.setOnClickListener(clickHandler);
        agreementRow.setOnClickListener(clickHandler);
        diagnosisRow.setOnClickListener(clickHandler);
        adviceRow.setOnClickListener(clickHandler);
        updateRow.setOnClickListener(clickHandler);
        passwordRow.setOnClickListener(clickHandler);
        clearImageRow.setOnClickListener(clickHandler);
        clearMediaRow.setOnClickListener(clickHandler);
        privacyRow.setOnClickListener(clickHandler);
        modeRow.setOnClickListener(clickHandler);
        accountIdRow.setOnClickListener(clickHandler);
        blacklistRow.setOnClickListener(clickHandler);
        phoneRow.setOnClickListener(clickHandler);
        parentModeRow.setOnClickListener(clickHandler);
        findViewById2(R.id.anonymous_tips).setOnClickListener(clickHandler);
        loginNameText = (TextView) loginNameRow.findViewById(R.id.row_value);
        loginNameText.setVisibility(View.VISIBLE);
        accountSwitchView = (TextView) findViewById2(R.id.account_switch);
        // Fill-and-stroke with a 0.8 stroke width makes the label's glyphs thicker.
        accountSwitchView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        accountSwitchView.getPaint().setStrokeWidth(0.8f);
        accountSwitchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SJAccountSwitchManager.toAccountSwitchActivity(SettingsFragment.this.getBaseActivity(), true, 0);
                    }
                });
        logoutButton = (TextView) findViewById2(R.id.logout_button);
        logoutButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmLogout();
                    }

                });

        // The anonymous features load only when the flag equals 1: both server reads run and the
        // invite layout is shown. Otherwise the layout keeps its inflated visibility.
        if (AppConfig.getAnonymousFlagInt() == 1) {
            loadAnonymousState();
            loadVipCountdown();
            inviteLayout.setVisibility(View.VISIBLE);
        }
        View pushRow = findViewById2(R.id.push_row);
        pushRow.findViewById(R.id.row_switch).setVisibility(View.VISIBLE);
        pushRow.findViewById(R.id.row_arrow).setVisibility(View.GONE);
        ((TextView) pushRow.findViewById(R.id.row_title)).setText("消息推送");
        SlipButton pushSwitch = (SlipButton) pushRow.findViewById(R.id.row_switch);
        pushSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

                    @Override
                    public void onChanged(boolean checkStatus) {
                        loginState.setPushEnabled(checkStatus);
                    }

                });
        // Initial push state comes from LoginPrefs, set after the listener is attached.
        pushSwitch.setState(loginState.isPushEnabled());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so they are already set for anything that call triggers;
        // createView and initViews both read them.
        activity = (BaseActivity) getActivity();
        appContext = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateTitle() {
        String text = UnreadCountManager.getInstance().getTotalText();
        // A null total hides the text view; any other value is shown as is.
        if (text == null) {
            userNameText.setVisibility(View.GONE);
        } else {
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(text);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first so any reply still queued for handler is dropped by its null check.
        handler = null;
        if (progressReceiver != null) {
            activity.unregisterReceiver(progressReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so results from screens launched here, such as binding a phone
        // or setting a password, are shown.
        user = AppPrefs.loadCurrentUser(appContext);
        loginState = LoginPrefs.getInstance();
        // Login type 0 shows the login name, 1, 2 and 5 show fixed provider labels, and 7 shows
        // blank. Any other type keeps the previous text.
        int type = loginState.getLoginType();
        if (type == 0) {
            loginNameText.setText(user.getLoginName());
        } else if (type == 1) {
            loginNameText.setText("@新浪微博");
        } else if (type == 2) {
            loginNameText.setText("QQ空间");
        } else if (type == 5) {
            loginNameText.setText("微信登录");
        } else if (type == 7) {
            loginNameText.setText("");
        }
        if (user.getModeState() == 1) {
            modeText.setText(R.string.mode_on);
        } else {
            modeText.setText(R.string.mode_off);
        }
        // The supervision section is hidden when supervision is disabled; nothing in this class
        // shows it again.
        if (!SupervisionConfig.isSupervisionEnabled()) {
            findViewById2(R.id.supervision_layout).setVisibility(View.GONE);
            featureView.setVisibility(View.GONE);
        }
        // The password row appears only for types 0 and 7. Its label depends on the fast-login
        // flag, the same flag the click branch uses to choose the target screen.
        if (type == 0 || type == 7) {
            passwordContainer.setVisibility(View.VISIBLE);
            secondaryRow.setVisibility(View.VISIBLE);
            if (loginState.getFastLogin()) {
                passwordLabel.setText("设置密码");
            } else {
                passwordLabel.setText("修改密码");
            }
        } else {
            passwordContainer.setVisibility(View.GONE);
            secondaryRow.setVisibility(View.GONE);
        }
        if (user.getPhoneBindState() == 1) {
            phoneText.setText(user.getPhone());
            phoneText.setTextColor(getResources().getColor(R.color.phone_bound_text));
        } else {
            phoneText.setText(R.string.phone_not_bound);
            phoneText.setTextColor(Color.parseColor("#ff4b45"));
        }
        // Re-fetched on each resume; the other switches are set from LoginPrefs without a request.
        loadPrivateMessageState();
        listenModeSwitch.setState(loginState.isTeleEnabled());
        soundSwitch.setState(loginState.isSoundEnabled());
        miniWindowSwitch.setState(loginState.isFloatingWindow());
        accountIdText.setText(user.getAccountIdText());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper that openNetworkDiagnosis created, which calls its
        // granted or denied callback.
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
