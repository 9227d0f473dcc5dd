/*
 * Shows the login options screen, either on its own or laid over a one-key phone-number
 * authorization page. It turns each option into a login attempt. newInstance packs the arguments,
 * onCreate reads them, and onViewCreated binds the views through initViews. The phone, third-party
 * and visitor options in onClick are allowed only after checkAgreement passes. Third-party logins
 * go through loginWith; non-null results reach handleLoginResult, which stores the account in
 * LoginPrefs and calls openLoadingPage to start the loading screen and close this page. errorCode
 * and errorMsg decide whether a ban dialog appears, and the shared Handler times how long the
 * agreement tip stays visible.
 */
package login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.talrivan.live.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlOriginWebviewDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import app.DialogUtils;
import app.auth.AuthResult;
import app.login.LoginRequester;
import app.login.LoginResultHandler;
import app.response.ApiConstants;
import app.util.LoginPrefs;
import app.util.Logger2;
import app.util.ViewUtils;
import login.tracking.LoginPageTracker;

public class LoginListFragment extends Fragment implements View.OnClickListener {
    public Activity activity;

    public View rootView;
    public ImageView logoImage;
    public LinearLayout optionsLayout;
    public CheckBox agreeCheckBox;
    public View agreeRow;
    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public TextView phoneRegisterText;
    public ImageView thirdLoginIcon1;
    public ImageView thirdLoginIcon2;
    public ImageView visitorIcon;
    public ImageView hintImage;
    public ImageView errorTipView;
    public ImageView closeIcon;

    /**
     * Assigned in onCreate only when arguments exist; instances made through newInstance always
     * have them. recordLoginSource and handleLoginResult write through it.
     */
    public LoginPrefs accountManager;
    /**
     * Changes the layout (logo and options hidden), where acceptance is read (agreementAccepted
     * instead of the check box), how the page closes, and where the agreement tip is placed.
     */
    public boolean isOneKeyLoginPage = false;
    // 是否自动勾选"我已阅读并同意..."
    public boolean autoCheck = false;
    // 是否已勾选"我已阅读并同意..."
    public boolean agreementAccepted = false;
    /**
     * recordLoginSource stores the add-account source for 1 and the login-list source for every
     * other value.
     */
    public int loginType; // 0 主动登录   1:添加账号
    public String pushProtocol;
    public int errorCode; // 错误码
    public String errorMsg; // 错误信息
    public boolean showBannedDialog; //是否展示封禁弹窗

    /**
     * Passed on to the loading and phone screens. The value "SwitchAccountAdd" hides the visitor
     * option, shows the close icon, and skips the last-login badge.
     */
    public String accountLoginType; //账号变更添加账号时：SwitchAccountAdd

    /**
     * Sent to the loading screen as "roomid". showBannedDialogIfNeeded sets it to 0 after handling
     * a positive value.
     */
    public int roomId;

    /**
     * Used here only to hide errorTipView after a delay. Its callbacks are cleared when agreement
     * is given, when a new tip is shown, and in onDestroy.
     */
    public Handler handler = new Handler(); //主线程消息，负责在主线程处理 UI 更新和异步任务的调度

    public LoginListFragment() {
        // Required empty public constructor
    }

    /**
     * Writes into the caller's bundle, or a new one when null. Reading autoCheck and putting it
     * back stores an explicit false when the key is missing, for example a bundle without
     * "autoCheck" ends up with false.
     */
    public static LoginListFragment newInstance(Bundle extra, boolean isOneKeyLoginPage) {
        LoginListFragment fragment = new LoginListFragment();
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putBoolean("isOneKeyLoginPage", isOneKeyLoginPage);
        boolean autoCheck = extra.getBoolean("autoCheck");
        extra.putBoolean("autoCheck", autoCheck);
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * toggle() fires the check box listener, so checking through the row also hides the tip.
     */
    private void onAgreeRowClick(View view) {
        agreeCheckBox.toggle();
    }

    /**
     * On the one-key page acceptance comes from agreementAccepted, which must be set through
     * setAgreementAccepted or the field. Elsewhere it comes from the check box. A false result has
     * already shown the tip, so callers just stop.
     */
    public final boolean checkAgreement() {
        if (isOneKeyLoginPage) { //本机号码登录功能          一键登录页面
            if (!agreementAccepted) {
                showAgreementTip();
                return false;
            }
        } else if (!agreeCheckBox.isChecked()) {
            showAgreementTip();
            return false;
        }
        return true;
    }

    /**
     * On the one-key page, the auth page is quit and both auth activity classes are finished
     * before the host activity, so no authorization screen stays behind this one.
     */
    public final void closeLoginPage() {
        if (isOneKeyLoginPage) {
            PhoneNumberAuthHelper.getInstance(activity, null).quitLoginPage();
            ActivityUtils.finishActivity(LoginAuthActivity.class);
            ActivityUtils.finishActivity(com.cmic.sso.sdk.view.LoginAuthActivity.class);
        }
        activity.finish();
    }

    /**
     * The source is recorded first so LoginPrefs has it before the loading screen starts. The
     * application context is used for the intent, and this page closes right after.
     */
    public final void openLoadingPage() {
        recordLoginSource();
        Intent intent = new Intent(ShowSelfApp.getAppContext(), LoadingActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("fromLoginListFragment", true);
        intent.putExtra("accountLoginType", accountLoginType);
        intent.putExtra("PUSH_PROTOCOL", pushProtocol);
        ActivityUtils.startActivity(intent);
        closeLoginPage();
    }

    /**
     * Needs rootView and isOneKeyLoginPage to be set first, so it runs from onViewCreated after
     * onCreate has read the arguments.
     */
    public final void initViews() {
        logoImage = rootView.findViewById(R.id.login_logo);
        optionsLayout = rootView.findViewById(R.id.login_options);
        agreeCheckBox = rootView.findViewById(R.id.agree_check_box);
        agreeRow = rootView.findViewById(R.id.agree_row); //“我已阅读并同意”的行
        userAgreementText = rootView.findViewById(R.id.user_agreement);
        userAgreementText.setOnClickListener(this); //《用户协议》单击跳转用户协议页面
        privacyPolicyText = rootView.findViewById(R.id.privacy_policy);
        privacyPolicyText.setOnClickListener(this); //《隐私条款》单击跳转隐私协议页面
        logoImage.setVisibility(isOneKeyLoginPage ? View.GONE : View.VISIBLE);
        optionsLayout.setVisibility(isOneKeyLoginPage ? View.GONE : View.VISIBLE);
        //点击“我已经阅读...”时
        agreeRow.setOnClickListener(this::onAgreeRowClick);
        // Cleared before the listener is attached, so this reset triggers no callback.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A pending hide is dropped because the tip is hidden right away.
                    handler.removeCallbacksAndMessages(null);
                    errorTipView.setVisibility(View.GONE);
                }
            }
        });
        phoneRegisterText = rootView.findViewById(R.id.phone_login);
        if (isOneKeyLoginPage) {
            phoneRegisterText.setText("其他手机号或账号密码登录");
        } else {
            phoneRegisterText.setText("手机号或账号密码登录");
        }
        //点击账号密码登录跳转手机号登录输入页面
        phoneRegisterText.setOnClickListener(this);
        thirdLoginIcon1 = rootView.findViewById(R.id.third_login_icon1);
        thirdLoginIcon1.setOnClickListener(this);
        thirdLoginIcon2 = rootView.findViewById(R.id.third_login_icon2);
        thirdLoginIcon2.setOnClickListener(this);
        visitorIcon = rootView.findViewById(R.id.visitor_login);
        visitorIcon.setOnClickListener(this);
        hintImage = rootView.findViewById(R.id.last_login_hint);
        errorTipView = rootView.findViewById(R.id.agreement_tip);
        closeIcon = rootView.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);

        if (!isOneKeyLoginPage) {
            // On the standalone page a type 5 login request starts as soon as the views are bound,
            // before any click.
            loginWith(5);
        }

        if (!TextUtils.isEmpty(accountLoginType)) {
            if (accountLoginType.equals("SwitchAccountAdd")) {
                visitorIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
            }
        }
        // Runs last because it needs hintImage and the arguments already in place.
        updateBannerLayout();
    }

    /**
     * Last login type 7 adds a badge only on the one-key page. -1 hides the hint, 0 aligns it to
     * the phone option, and 1, 2, 4 or 5 align it over the third-party row with an offset. Any
     * other value shows the hint with no new alignment rules.
     */
    public final void updateBannerLayout() {
        if (!TextUtils.isEmpty(accountLoginType)) {
            if (accountLoginType.equals("SwitchAccountAdd")) return;
        }

        int lastLoginType = LoginPrefs.getInstance().getLastLoginType();
        if (lastLoginType == 7) {
            // 一键登录页：在授权页布局中添加上次登录角标
            if (isOneKeyLoginPage) {
                // The badge is added only when the first child of the content frame is a
                // RelativeLayout, which is the authorization page's root here. Otherwise nothing
                // is added.
                FrameLayout frameParent = (FrameLayout) activity.findViewById(android.R.id.content);
                if (frameParent.getChildCount() > 0) {
                    View oneKeyView = frameParent.getChildAt(0);
                    if (oneKeyView instanceof RelativeLayout) {
                        RelativeLayout cmRelativeLayout = (RelativeLayout) oneKeyView;
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageResource(R.drawable.last_login_badge);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        // Anchored to the bottom end with fixed dp margins, so its position
                        // depends on that page's layout.
                        params.rightMargin = ConvertUtils.dp2px(55);
                        params.bottomMargin = ConvertUtils.dp2px(377);
                        cmRelativeLayout.addView(imageView, params);
                    }
                }
            }
            return;
        }

        // Every value other than -1 makes the hint visible, including types that add no rules
        // below.
        hintImage.setVisibility(lastLoginType == -1 ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintImage.getLayoutParams();

        if (lastLoginType != 0) {
            if (lastLoginType == 1 || lastLoginType == 2 || lastLoginType == 4 || lastLoginType == 5) {
                params.addRule(RelativeLayout.ALIGN_START, R.id.third_login_row); //显示在哪个控件的左边缘
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.third_login_row);
                // Left margin is ConvertUtils.dp2px(5) plus a per-type offset: 5 gets none, 2 adds ConvertUtils.dp2px(50), 1
                // adds ConvertUtils.dp2px(50) * 2, and 4 adds ConvertUtils.dp2px(150).
                params.leftMargin = ConvertUtils.dp2px(5);

                // At 3x density, type 4 gives 15 + 450 = 465 px and type 1 gives 15 + 300 = 315
                // px.
                if (lastLoginType == 2) {
                    params.leftMargin += ConvertUtils.dp2px(50);
                } else if (lastLoginType == 1) {
                    params.leftMargin += ConvertUtils.dp2px(50) * 2;
                } else if (lastLoginType == 4) {
                    params.leftMargin += ConvertUtils.dp2px(150);
                }
            }
        } else {
            // 与“手机号或账号密码登录”右侧、顶部对齐
            params.addRule(RelativeLayout.ALIGN_END, R.id.phone_login);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.phone_login);
        }
        //设置布局参数
        hintImage.setLayoutParams(params);
    }

    /**
     * Builds the same intent as LoginAgreementHelper.openWebPage but starts it through the
     * fragment.
     */
    public final void openWebPage(String url) {
        Intent intent = new Intent(activity, HtmlOriginWebviewDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    // 按登录类型发起登录，成功结果交给 handleLoginResult 处理
    public void loginWith(int type) {
        // The fragment arguments and accountLoginType travel with the request. Null results are
        // ignored.
        LoginRequester.login(type, activity, new LoginResultHandler(activity, new LoginResultHandler.LoginResultListener() {
            @Override
            public void onResult(AuthResult authResult) {
                if (null != authResult) {
                    handleLoginResult(authResult);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The one-key page already showed the ban dialog in onCreate, so here it is only
                // shown on the standalone page.
                if (!isOneKeyLoginPage) {
                    showBannedDialogIfNeeded();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        }), accountLoginType, getArguments());

    }

    /**
     * Maps the result platform to a stored login. 5 is a guest: account type "1", the guest
     * account is saved, and there is no openId. 1 uses the openId, and 2 and 7 use the account id.
     * Other platforms, or an empty token, store nothing and stay on this page.
     */
    public final void handleLoginResult(AuthResult authResult) {
        Logger2.d("LoginListFragment", authResult.toString());
        int platform = -1;
        String openId = null;

        if (authResult.getPlatform() == 5) {
            authResult.setAccountType("1");
            String guestAccount = authResult.getGuestAccount();
            accountManager.saveWxCodeLogin(guestAccount, "", "");
            platform = 5;
        } else if (authResult.getPlatform() == 1) {
            openId = authResult.getOpenId();
            platform = 1;
        } else if (authResult.getPlatform() == 2) {
            openId = authResult.getAccountId();
            platform = 2;
        } else if (authResult.getPlatform() == 7) {
            openId = authResult.getAccountId();
            platform = 7;
        }

        String token = authResult.getToken();
        long uid = authResult.getUid();

        // Only platform 7 marks fast login. For example, platform 2 with token "t" and uid 42
        // saves (2, accountId, "t", "42") and then opens the loading page.
        if (platform != -1 && !TextUtils.isEmpty(token)) {
            if (platform == 7)
                accountManager.setFastLogin(true);
            else
                accountManager.setFastLogin(false);
            accountManager.setLoginType(platform);
            accountManager.saveThirdPartyAccount(platform, openId, token, uid + "");
            openLoadingPage();
        }
    }

    /**
     * Refreshes the push, error and type fields from a new intent and stops room voice on the
     * current activity, which must be a BaseActivity. Unlike showBannedDialogIfNeeded, it ignores
     * showBannedDialog and roomId.
     */
    public void handleNewIntent(Intent intent) {
        this.pushProtocol = intent.getStringExtra("PUSH_PROTOCOL");
        this.errorCode = intent.getIntExtra("errorCode", 0);
        this.errorMsg = intent.getStringExtra("errorMsg");
        this.loginType = intent.getIntExtra("type", 0);
        if (ShowSelfApp.getInstance2().getCurrentActivity() != null) {
            ((BaseActivity) ShowSelfApp.getInstance2().getCurrentActivity()).stopRoomVoice();
        }
        if (this.errorCode == ApiConstants.errorCodeServer && !TextUtils.isEmpty(this.errorMsg)) {
            DialogUtils.showBanDialog(activity, this.errorMsg);
        }
    }

    public final void recordLoginSource() {
        if (this.loginType == 1) {
            this.accountManager.setLoginSource("from_add_account_list");
        } else {
            this.accountManager.setLoginSource("from_login_list");
        }
    }

    //点击事件分发
    @Override
    public void onClick(View v) {
        // The agreement links open without a check. Icon 1 requests type 2 and icon 2 requests
        // type 1. The visitor option stores login type 4 and goes straight to the loading page
        // without loginWith.
        int id = v.getId();
        if (id == R.id.phone_login) { //手机号或账号密码登录  点击跳转手机号登录输入页面
            if (checkAgreement()) { // 检查是否已勾选"我已阅读并同意..."
                recordLoginSource();
                Intent intent = new Intent(activity, PhoneRegActivity.class); //手机号登录输入的页面
                intent.putExtra("accountLoginType", accountLoginType);
                intent.putExtra("isOneKeyLoginPage", isOneKeyLoginPage);
                intent.putExtra("isVisitor", false);
                startActivity(intent);
            }

        } else if (id == R.id.third_login_icon1) {
            if (checkAgreement()) { // 检查是否已勾选"我已阅读并同意..."
                loginWith(2);
            }
        } else if (id == R.id.third_login_icon2) {
            if (checkAgreement()) { // 检查是否已勾选"我已阅读并同意..."
                loginWith(1);
            }
        } else if (id == R.id.visitor_login) {
            if (checkAgreement()) {
                LoginPageTracker.trackTouristLoginClick();
                LoginPrefs.getInstance().setLoginType(4); //访客登录
                openLoadingPage();
            }
        } else if (id == R.id.user_agreement) { //"我已阅读并同意"的《用户协议》（跳转用户协议页面）
            openWebPage("https://pics.liveapp.example/mobile/userAgreement.html");
        } else if (id == R.id.privacy_policy) { //"我已阅读并同意"的《隐私条款》
            openWebPage("https://pics.liveapp.example/mobile/privacyPolicy.html");
        } else if (id == R.id.close_icon) {
            //返回键
            closeLoginPage();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context != null) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here because onAttach runs before onCreate.
        BarUtils.transparentStatusBar(this.activity);
        Bundle arguments = getArguments();
        //打印到控制台
        Log.d("LoginListFragment", "arguments: " + arguments);
        LoginPageTracker.trackLoginPageView();
        if (arguments != null) {
            isOneKeyLoginPage = arguments.getBoolean("isOneKeyLoginPage", false);
            autoCheck = arguments.getBoolean("autoCheck", false);
            this.roomId = arguments.getInt("roomid", 0);
            this.loginType = arguments.getInt("type", 0);
            this.errorCode = arguments.getInt("errorCode", 0);
            this.errorMsg = arguments.getString("errorMsg", "");
            // Defaults to true, so a ban shows a dialog unless the caller asks for a toast.
            this.showBannedDialog = arguments.getBoolean("showBannedDialog", true);
            accountLoginType = arguments.getString("accountLoginType", "");
            this.pushProtocol = arguments.getString("PUSH_PROTOCOL");
            this.accountManager = LoginPrefs.getInstance();
        }
        if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getWindow() != null) {
            ViewUtils.initDecorView(ActivityUtils.getTopActivity().getWindow().getDecorView());
        }

        // On the one-key page, any LoginListActivity underneath is finished and the ban check runs
        // at once. The standalone page runs it only after a login error.
        if (isOneKeyLoginPage) {
            ActivityUtils.finishActivity(LoginListActivity.class);
            showBannedDialogIfNeeded();
        }

    }

    /**
     * Does nothing unless errorCode is errorCodeServer and errorMsg is non-empty. roomId is reset
     * to 0 so the TelraFenActivity step runs only once, and a later openLoadingPage passes roomid
     * 0. When showBannedDialog is false, a toast replaces the dialog.
     */
    public final void showBannedDialogIfNeeded() {
        // Does nothing unless errorCode is errorCodeServer and errorMsg is non-empty. roomId is
        // reset to 0 so the TelraFenActivity step runs only once, and a later openLoadingPage
        // passes roomid 0. When showBannedDialog is false, a toast replaces the dialog.
        if (this.errorCode == ApiConstants.errorCodeServer && !TextUtils.isEmpty(this.errorMsg)) {
            if (showBannedDialog) {
                if (roomId > 0) {
                    if (ActivityUtils.isActivityExistsInStack(TelraFenActivity.class))  //如果AudioShowActivity存在判断
                        ActivityUtils.finishActivity(TelraFenActivity.class);
                    roomId = 0;
                }
                DialogUtils.showBanDialog(ActivityUtils.getTopActivity(), this.errorMsg);
            } else {
                Utils.showToastDefault("切换失败，该账号已被封禁");
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused rootView is detached from its old parent first, because a view can have only
        // one parent. initViews then runs again on it in onViewCreated.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            rootView = inflateRootView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        Utils.dismissLoadingDialog();
        // Drops the pending tip-hide so it does not run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public final View inflateRootView() {
        return View.inflate(activity, R.layout.fragment_login_list, null);
    }

    /**
     * True clears any pending hide and hides the tip. False only stores the value, and the next
     * checkAgreement on the one-key page fails.
     */
    public void setAgreementAccepted(boolean agreementAccepted) {
        this.agreementAccepted = agreementAccepted;
        if (this.agreementAccepted) {
            handler.removeCallbacksAndMessages(null);
            errorTipView.setVisibility(View.GONE);
        }
    }

    public void showAgreementTip() {
        // Cancelling first makes repeated failed taps restart the full 5000 ms window instead of
        // stacking hides.
        handler.removeCallbacksAndMessages(null);
        errorTipView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorTipView.getLayoutParams();
        if (isOneKeyLoginPage) {
            layoutParams.bottomMargin = ConvertUtils.dp2px(100);
            layoutParams.leftMargin = ConvertUtils.dp2px(42);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            // The negative margin shifts the tip 8 dp before the start of the options row. It sits
            // 2 dp above that row.
            layoutParams.leftMargin = -ConvertUtils.dp2px(8);
            layoutParams.bottomMargin = ConvertUtils.dp2px(2);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.login_options);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.login_options);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorTipView.setVisibility(View.GONE);
            }
        }, 1000 * 5);
    }
}
