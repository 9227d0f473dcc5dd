/*
 * Drives a carrier phone-number one-tap login through PhoneNumberAuthHelper. The constructors
 * build the token listener first and register it with the SDK; startOneKeyLogin then checks the
 * environment, installs either a bottom-dialog or a full-page UI with a custom layout and click
 * listener, and requests a token. Token results arrive in the listener, are packed into Messages
 * and posted to messageHandler, which relays them to the LoginStateListener on the main thread.
 * The agreement hint view is captured from the custom layout, shown for a 700002 click whose
 * isChecked is false, and hidden after five seconds or on a checked 700003 click.
 * agreementChecked, set by a 600001 result, decides whether later failures reach the callback as
 * progress or as errors.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talrivan.live.R;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.alsania.ui.ShowSelfApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商号码认证辅助类
 */
public class OneKeyLoginHelper {
    /**
     * Context from ShowSelfApp.getAppContext(), used for SDK setup, the token request and every
     * string and color lookup in this class.
     */
    public Context context;
    /**
     * Single SDK entry point obtained in the constructor; every UI config, click listener, loading
     * toggle and token request here goes through it.
     */
    public PhoneNumberAuthHelper authHelper;
    public TokenResultListener tokenListener;
    /**
     * Receives results through messageHandler, so its methods run on the main looper; each call
     * site checks it for null before use.
     */
    public LoginStateListener callback;

    // 是否以底部弹框方式展示授权页
    public boolean fullScreenMode;
   
    /**
     * Hint view taken from the custom layout in onViewCreated. It is set back to null when the
     * dialog is closed, on a page-mode 700001 click, on a token success, and on failures coded
     * 700000, 200020 or -72931; after that, showing and hiding the hint do nothing.
     */
    public ImageView agreementView;
    
    public boolean autoShowHint;
    
    /**
     * Moves token outcomes onto the main looper and dispatches by msg.what: 0 cancel, 1 error
     * text, 2 token, 3 progress text. Any other value is ignored, and obj is cast to String, so
     * senders must put a String or null there.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;

                case 1:  // 一键登录失败
                    if (callback != null) {
                        callback.onError((String) msg.obj);
                    }
                    break;

                case 2:  // 成功获取到token
                    if (callback != null) {
                        callback.onSuccess((String) msg.obj);
                    }
                    break;

                // Sent only while agreementChecked is true. The loading view is hidden here on the
                // main thread even when callback is null.
                case 3: 
                    // 授权页已拉起后获取token失败
                    authHelper.hideLoginLoading();
                    if (callback != null) {
                        callback.onProgress((String) msg.obj);
                    }
                    break;
            }
        }
    };
    
    /**
     * In this class it only carries the delayed hide of agreementView, so
     * removeCallbacksAndMessages(null) on it cancels just that pending hide.
     */
    public Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to true by a 600001 token result; nothing in this class sets it back, so from then on
     * every failure is sent as what 3 instead of 1.
     */
    public boolean agreementChecked = false;


    /**
     * initTokenListener must run before getInstance and setAuthListener, otherwise both would
     * receive a null tokenListener. autoShowHint keeps its default false here.
     */
    public OneKeyLoginHelper(boolean fullscreen) {
        fullScreenMode = fullscreen;

        context = ShowSelfApp.getAppContext();
        initTokenListener();

        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        authHelper.setAuthListener(tokenListener);
    }
  
    /**
     * Same setup order as the one-argument constructor, additionally storing autoShowHint.
     */
    public OneKeyLoginHelper(boolean fullscreen, boolean autoshowHint) {
        fullScreenMode = fullscreen;
        this.autoShowHint = autoshowHint;

        context = ShowSelfApp.getAppContext();
        initTokenListener();

        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        authHelper.setAuthListener(tokenListener);
    }


    /**
     * Calls onDismiss first, then reports an error and stops if the environment check fails.
     * Otherwise it clears earlier layout configuration, applies the UI for the current mode, wires
     * the click listener and starts the token request, whose result arrives later in tokenListener
     * rather than as a return value.
     */
    public void startOneKeyLogin() {
        if (callback != null) {
            callback.onDismiss();
        }

        if (!isEnvAvailable()) {
            if (callback != null) {
                callback.onError(context.getString(R.string.one_key_env_unavailable));
            }
            return;
        }

		// Removes layout configuration left by an earlier call before this call registers its own
		// layout below.
		authHelper.removeAuthRegisterXmlConfig();

        // true selects the bottom dialog with its own close and switch buttons; false selects a
        // full page whose offsets count from the top.
        if (fullScreenMode) {
            // The dialog height is the screen height times 0.8, passed through px2dp. For example,
            // 2000 gives 1600.0f before the conversion. The _B offsets count from the bottom of the
            // dialog.
            AuthUIConfig.Builder fullscreenBuilder = new AuthUIConfig.Builder()
                    .setDialogBottom(true)
                    .setDialogHeight(ConvertUtils.px2dp((float) (ScreenUtils.getAppScreenHeight() * 0.8)))

                    //导航栏开关
                    .setNavHidden(true)

                    .setPageBackgroundPath("bg_one_key_bind")

                    // logo开关
                    .setLogoHidden(true)
                    .setSloganHidden(true)

                    //号码字体颜色
                    .setNumberColor(context.getResources().getColor(R.color.one_key_text))
                    //号码字体大小
                    .setNumberSize(25)
                    .setNumFieldOffsetY_B(175)
                    //号码字体摆放/gravity
                    .setNumberLayoutGravity(Gravity.LEFT)
                    //号码字体offset_x左右偏移
                    .setNumberFieldOffsetX(35)

                    .setLogBtnMarginLeftAndRight(35)
                    //登录按钮高度
                    .setLogBtnHeight(55)
                    .setLogBtnOffsetY_B(93)
                    .setLogBtnText(context.getString(R.string.one_key_login_button))
                    .setLogBtnBackgroundPath("shape_soild_9877ff_c28")
                    //登录按钮字体颜色
                    .setLogBtnTextColor(context.getResources().getColor(R.color.one_key_surface))
                    //登录按钮字体大小
                    .setLogBtnTextSize(16)

                    .setPrivacyOffsetY_B(20)
                    .setPrivacyOffsetX(30)
                    .setProtocolGravity(Gravity.CENTER)
                    .setProtocolLayoutGravity(Gravity.LEFT)
                    .setPrivacyBefore(context.getString(R.string.one_key_privacy_before))
                    //勾选框开关
                    .setCheckboxHidden(false)
                    //选中图片路径
                    .setCheckedImgPath("round_check_box_selected")
                    //未选中图片路径
                    .setUncheckedImgPath("round_check_box_unselected")
                    //协议
                    .setAppPrivacyColor(context.getResources().getColor(R.color.one_key_privacy_text), context.getResources().getColor(R.color.one_key_privacy_link))
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setLogBtnToastHidden(true)
                    .setWebNavColor(context.getResources().getColor(R.color.one_key_surface))
                    .setWebNavTextColor(context.getResources().getColor(R.color.one_key_web_nav_text))
                    .setWebNavReturnImgPath("icon_back")
                    .setSwitchAccHidden(true);

            authHelper.setAuthUIConfig(fullscreenBuilder.create());

            // The dialog layout supplies the agreement hint plus close and switch buttons, all
            // wired in onViewCreated.
            authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.one_key_dialog_custom, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            // Captured each time the layout is created, replacing any earlier
                            // reference.
                            agreementView = (ImageView) view.findViewById(R.id.one_key_agreement_hint);

                            // Clears the hint reference before quitting, so a pending delayed hide
                            // or a later hint call finds null and does nothing.
                            view.findViewById(R.id.one_key_close).setOnClickListener(v -> {
                            	agreementView = null;
                                authHelper.quitLoginPage();
                            });

                            // When callback is null this click does nothing and the page stays
                            // open.
                            view.findViewById(R.id.one_key_switch_login).setOnClickListener(v -> {
                                if (callback != null) {
                                    authHelper.quitLoginPage();
                                    callback.onStart();
                                }
                            });
                        }
                    })
                    .build());

            authHelper.setUIClickListener(new AuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String jsonString) {
                    Log.d("OneKeyBindAliPlatform", "onClick: code=" + code + ";msg=" + jsonString);
                    // endsWith matches any code whose last six characters are 700001, not only
                    // that exact value. The page is quit and onStart called only when callback is
                    // set.
                    if (code.endsWith("700001")) {
                        if (callback != null) {
                            authHelper.quitLoginPage();
                            callback.onStart();
                        }
                    } else if (code.equals("700002")) {
                        // optBoolean defaults to false, so a payload without isChecked also shows
                        // the hint; malformed JSON is only logged and changes nothing.
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            boolean isChecked = jsonObject.optBoolean("isChecked", false);
                            if (!isChecked) {
                                showAgreementHint();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (code.equals("700003")) {
                        // The hint is hidden only when isChecked is true; a payload without the
                        // key leaves the hint as it is.
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            boolean isChecked = jsonObject.optBoolean("isChecked", false);
                            if (isChecked) {
                                hideAgreementHint();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Full-page variant: a visible navigation bar, the SDK's switch entry shown, and
            // number, button and switch positioned by offsets from the top.
            AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                    .setLightColor(true)

                    //导航栏开关
                    .setNavHidden(false)

                    //设置导航栏背景颜色
                    .setNavColor(context.getResources().getColor(R.color.one_key_surface))
                    //设置导航栏标题
                    .setNavText(context.getResources().getString(R.string.one_key_nav_title))
                    .setNavTextColor(context.getResources().getColor(R.color.one_key_text))
                    .setNavTextSize(17)

                    //导航栏返回图标路径
                    .setNavReturnImgPath("icon_back")

                    //logo开关
                    .setLogoHidden(false)

                    //号码字体颜色
                    .setNumberColor(context.getResources().getColor(R.color.one_key_text))
                    //号码字体大小
                    .setNumberSize(25)
                    .setNumFieldOffsetY(243)
                    .setSloganHidden(true)

                    //登录按钮左右边距
                    .setLogBtnMarginLeftAndRight(55)
                    //登录按钮高度
                    .setLogBtnHeight(55)
                    //登录按钮的offset_y偏移量
                    .setLogBtnOffsetY(301)
                    .setLogBtnText(context.getString(R.string.one_key_login_button))
                    .setLogBtnBackgroundPath("buttonBG")
                    //登录按钮字体颜色
                    .setLogBtnTextColor(context.getResources().getColor(R.color.one_key_surface))
                    //登录按钮字体大小
                    .setLogBtnTextSize(16)

                    //其它登录开关
                    .setSwitchAccHidden(false)
                    .setSwitchOffsetY(372)
                    //其它登录字体文字
                    .setSwitchAccText(context.getString(R.string.one_key_switch_account))
                    //其它登录字体大小
                    .setSwitchAccTextSize(14)
                    //其它登录字体颜色
                    .setSwitchAccTextColor(context.getResources().getColor(R.color.one_key_switch_text))

                    //协议
                    .setPrivacyOffsetY_B(20)
                    .setPrivacyOffsetX(30)
                    .setProtocolGravity(Gravity.CENTER)
                    .setProtocolLayoutGravity(Gravity.LEFT)
                    //相对底部的屏幕offset_y
                    .setPrivacyOffsetY_B(56)
                    .setPrivacyBefore(context.getString(R.string.one_key_privacy_before))
                    //勾选框开关
                    .setCheckboxHidden(false)
                    //选中图片路径
                    .setCheckedImgPath("round_check_box_selected")
                    //未选中图片路径
                    .setUncheckedImgPath("round_check_box_unselected")
                    //协议
                    .setAppPrivacyColor(context.getResources().getColor(R.color.one_key_privacy_text), context.getResources().getColor(R.color.one_key_privacy_link))
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setLogBtnToastHidden(true)
                    .setWebNavColor(context.getResources().getColor(R.color.one_key_surface))
                    .setWebNavTextColor(context.getResources().getColor(R.color.one_key_web_nav_text))
                    .setWebNavReturnImgPath("icon_back");


            authHelper.setAuthUIConfig(builder.create());
            // The page layout only supplies the agreement hint; there are no close or switch
            // buttons to wire in this mode.
            authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.one_key_page_custom, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            agreementView = (ImageView) view.findViewById(R.id.one_key_agreement_hint);
                        }
                    })
                    .build());
            authHelper.setUIClickListener(new AuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String jsonString) {
                    Log.d("OneKeyBindAliPlatform", "onClick: code=" + code + ";msg=" + jsonString);

                    // Unlike the dialog branch, this clears the hint reference before quitting the
                    // page. It is a separate if from the chain below, but a code ending in 700001
                    // cannot equal 700002 or 700003, so at most one branch acts.
                    if (code.endsWith("700001")) {
                        if (callback != null) {
                        	agreementView = null;
	                        authHelper.quitLoginPage();
                            callback.onStart();
                        }
                    }

                    // Same isChecked rules as the dialog branch: missing or false shows the hint,
                    // true on 700003 hides it.
                    if (code.equals("700002")) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            boolean isChecked = jsonObject.optBoolean("isChecked", false);
                            if (!isChecked) {
                                showAgreementHint();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (code.equals("700003")) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            boolean isChecked = jsonObject.optBoolean("isChecked", false);
                            if (isChecked) {
                                hideAgreementHint();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // Starts the asynchronous request with 5000 as the timeout argument; success and failure
        // both come back through tokenListener.
        authHelper.getLoginToken(context, 5000);
    }


    /**
     * True only when checkEnvAvailable returns true.
     */
    public final boolean isEnvAvailable() {
        return !authHelper.checkEnvAvailable() ? false : true;
    }

    
    public final void onLoginReset() {
    }
    
    /**
     * Also cancels a pending five-second hide so it cannot fire later, then hides the view at once
     * if it still exists.
     */
    public final void hideAgreementHint() {
        delayHandler.removeCallbacksAndMessages(null);
        if (agreementView != null) {
            agreementView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the listener that turns SDK results into messages. It reads fields when a result
     * arrives, so it sees whatever agreementView and agreementChecked hold at that moment.
     */
    public final void initTokenListener() {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenFailed(String data) {
                Log.d("OneKeyBindAliPlatform", "onTokenFailed: " + data);

                int code = 0;

                // Loading is hidden for every failure before parsing, so it goes away even when
                // the payload is malformed.
                authHelper.hideLoginLoading();

                Message msg = new Message();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt returns 0 when code is absent, which lands in the default case.
                    code = jsonObject.optInt("code");
                    switch (code) {
                        // These codes send an empty string instead of an error text and drop the
                        // hint reference, so the callback still hears of the failure.
                        case 700000:
                        case 200020:
                        case -72931:
                        	agreementView = null;
                            // 不做处理
                            msg.obj = "";
                            break;

                        case -8003:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_neg_8003);
                            break;

                        case -8004:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_neg_8004);
                            break;

                        case 200002:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_200002);
                            break;

                        case 200027:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_200027);
                            break;

                        case 200048:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_200048);
                            break;

                        // Both codes map to the same text.
                        case 600008:
                        case 200010:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_200010);
                            break;

                        case -720001:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_neg_720001);
                            break;

                        case -720002:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_neg_720002);
                            break;

                        case 105021:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_105021);
                            break;

                        case 103911:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_103911);
                            break;

                        default:
                            onLoginReset();
                            msg.obj = context.getString(R.string.one_key_error_default);
                            break;
                    }
                } catch (Exception e) {
                    msg.obj = context.getString(R.string.one_key_error_default);
                }

                // 700001 has no case above, so it first gets the default text, then is dropped
                // here without reaching the callback at all.
                if (code == 700001) {
                    return;
                }

                // Example: after a 600001 result set agreementChecked, a later -8003 failure goes
                // out as what 3 and reaches onProgress; before that result it would go out as what
                // 1 and reach onError.
                if (agreementChecked) {
                    msg.what = 3;
                } else {
                    msg.what = 1;
                }

                messageHandler.sendMessage(msg);
            }

            @Override
            public void onTokenSuccess(String data) {
                Log.d("OneKeyBindAliPlatform", "onTokenSuccess");

                try {
                    // Message.obtain starts with what 0, so a code that is neither 600001 nor
                    // 600000 is still sent and reaches onCancel with a null obj.
                    Message msg = Message.obtain();
                    JSONObject jsonObject = new JSONObject(data);

                    String token = jsonObject.optString("token");

                    int resultCode = jsonObject.optInt("code");
                    // The int is compared as text: resultCode 600001 becomes "600001" and matches;
                    // an absent code gives 0 and matches neither branch.
                    if ("600001".equals(resultCode + "")) {
                        msg.what = 0;
                        
                        agreementChecked = true;
                         
                    } else if ("600000".equals(resultCode + "")) {
                        // The token string goes in obj for onSuccess; optString yields an empty
                        // string when the key is absent, so onSuccess can receive "".
                        msg.what = 2;
                        msg.obj = token;

                        // Loading is hidden here on success, while failures hide it in
                        // onTokenFailed, so both paths clear it.
                        authHelper.hideLoginLoading();
                        agreementView = null;
                    }

                    // If parsing throws, nothing is sent and the callback hears nothing for this
                    // result.
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Handlers read this field when a message is delivered, so setting it before startOneKeyLogin
     * ensures the first onDismiss and all results reach it.
     */
    public void setCallback(LoginStateListener callback) {
        this.callback = callback;
    }
    
    public final void showAgreementHint() {
        Log.d("OneKeyBindAliPlatform", "showAgreementHint: " + (agreementView == null));

        // Each call cancels the previous delayed hide, so repeated calls restart the five-second
        // window: calls at 0 s and 3 s keep the hint visible until 8 s.
        delayHandler.removeCallbacksAndMessages(null);
        if (agreementView != null) {
            agreementView.setVisibility(View.VISIBLE);
        }

        // The delayed task checks for null again because the reference may be cleared during the
        // wait, for example by closing the dialog.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (agreementView != null) {
                    agreementView.setVisibility(View.GONE);
                }
            }
        }, 5 * 1000);
    }
}
