/*
 * Presents the login sheet: phone number with a verification code, an area-code picker,
 * registration, and third-party sign-in buttons, most of them gated by an agreement checkbox. One
 * ClickListener routes taps by view id. Phone flows go through LoginHelper, whose countdown ticks
 * update the get-code button. Third-party flows go through ShareHelper, whose AuthPageConfig
 * reports results to handleLoginResult. A successful login opens LoadingActivity with the room id
 * and closes this screen. onCreate binds the layout before init because init and every listener
 * read binding.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.auth.AuthResult;
import app.binding.EditProfileBindingBase;
import org.greenrobot.eventbus.EventBus;
import message.MessageEvent2;
import app.login.AuthPageConfig;
import app.login.ShareHelper;
import app.util.LoginPrefs;
import app.util.WindowUtils;
import app.widget.TextWatcherAdapter;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.utils.Utils;

import login.LoginAgreementHelper;
import login.tracking.FastLoginTracker;
import login.tracking.QqLoginTracker;
import login.tracking.WechatLoginTracker;
import login.tracking.WeiboLoginTracker;

public class LoginListDialogActivity extends BaseActivity {
    /**
     * Set to this in init and used as the context for dialogs, helpers and intents.
     */
    public Activity activity;

    /**
     * 房间id
     */
    public int roomId;

    public EditProfileBindingBase binding;
    public AreaCodeDialog areaCodeDialog;
    public ClickListener clickListener = new ClickListener();
    /**
     * 国家代码
     **/
    public int countryCode = 86;
    /**
     * Both are replaced on each startThirdPartyLogin; the helper is kept so onActivityResult can
     * forward results to the latest one.
     */
    public ShareHelper thirdPartyLogin;
    public AuthPageConfig thirdPartyListener;
    /**
     * 登录配置数据缓存
     */
    public LoginPrefs userConfig;
    /**
     * Read from the intent in init; onResume posts the event once, then clears the flag so later
     * resumes do not post it again.
     */
    public boolean sendEventBusMsg;

    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped before any branch runs.
            if (Utils.isRapidClick())
                return;
            int id = v.getId();
            if (id == R.id.layout_login_content) {
                Utils.hideKeyboard(activity);
            } else if (id == R.id.iv_login_close) {
                finish();
            } else if (id == R.id.tv_area_code || id == R.id.iv_area_code_arrow) {
                if (areaCodeDialog == null) {
                    // Created once and reused; the picked area code replaces countryCode (86 until
                    // then) and the label, so picking 44 shows "+ 44".
                    areaCodeDialog = new AreaCodeDialog(activity, (areaCode, areaName) -> {
                        countryCode = areaCode;
                        binding.tvAreaCode.setText("+ " + countryCode);
                    });
                }
                // An open dialog is dismissed first and then shown again.
                if (areaCodeDialog.isShowing()) {
                    areaCodeDialog.dismiss();
                }
                areaCodeDialog.show();
            } else if (id == R.id.tv_get_code) {
                //获取验证码
                if (loginHelper.sendVerificationCode(binding.etPhone.getText().toString().trim(), countryCode)) {
                    // Focus moves to the code field only when a request was actually sent.
                    binding.etPhone.clearFocus();
                    binding.etVerifyCode.requestFocus();
                }
            } else if (id == R.id.tv_login) {
                if (ensureAgreed()) {
                    doLogin();
                }
            } else if (id == R.id.iv_one_key_login) {//一键登录
                FastLoginTracker.trackOneKeyLoginClick();
                if (ensureAgreed()) {
                    if (Utils.isSimReady()) {
                        startThirdPartyLogin(5);
                    } else {
                        Utils.showToastDefault(getString(R.string.sim_not_ready));
                    }
                }
            } else if (id == R.id.iv_weibo_login) {
                WeiboLoginTracker.trackClick();
                if (ensureAgreed()) {
                    startThirdPartyLogin(3);
                }

            } else if (id == R.id.iv_wechat_login) {
                WechatLoginTracker.trackClick();
                if (ensureAgreed()) {
                    startThirdPartyLogin(2);
                }
            } else if (id == R.id.iv_qq_login) {
                QqLoginTracker.trackClick();
                if (ensureAgreed()) {
                    startThirdPartyLogin(1);
                }
            } else if (id == R.id.tv_register) {
                if (ensureAgreed()) {
                    Intent intent = new Intent(activity, PhoneRegActivity.class);
                    intent.putExtra("roomid", roomId);
                    intent.putExtra("isVisitor", true);
                    startActivity(intent);
                }
            } else if (id == R.id.agreement_check) {
                // The checkbox state lives in the view's selected flag, which ensureAgreed reads.
                binding.agreementCheck.setSelected(!binding.agreementCheck.isSelected());
            } else if (id == R.id.tv_user_agreement) {//用户协议
                LoginAgreementHelper.openWebPage(activity, "https://pics.liveapp.example/mobile/userAgreement.html");
            } else if (id == R.id.tv_privacy_policy) {//隐私政策
                LoginAgreementHelper.openWebPage(activity, "https://pics.liveapp.example/mobile/privacyPolicy.html");
            }
        }

    }

    /**
     * When the box is unchecked, this shows the agreement dialog; it then returns whatever
     * selected state the checkbox has after that call.
     */
    public final boolean ensureAgreed() {
        if (!binding.agreementCheck.isSelected()) {
            LoginAgreementHelper.showAgreementDialog(this, binding.agreementCheck);
        }
        return binding.agreementCheck.isSelected();
    }

    /**
     * 验证码监听
     */
    public TextWatcher textWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            // Both fields share this watcher. The login button is marked selected only for an
            // 11-character phone and a 6-character code; for example, 11 and 5 leaves it
            // unselected.
            int phoneLength = binding.etPhone.getText().toString().length();
            binding.tvLogin.setSelected(phoneLength == 11 && binding.etVerifyCode.getText().toString().length() == 6);
            // The get-code text uses the primary colour only while the button is enabled and the
            // phone length is not 11; otherwise it uses the secondary colour.
            binding.tvGetCode.setTextColor(getResources().getColor(binding.tvGetCode.isEnabled() && phoneLength != 11 ? R.color.login_get_code_text_primary : R.color.login_get_code_text_secondary));
        }
    };

    private void updateCountdown(int countdown) {
        updateCountdownText(countdown);
    }

    /**
     * Created in init with a listener that forwards each countdown tick to updateCountdownText.
     */
    public LoginHelper loginHelper;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void refresh(Object... params) {
    }

    public static void start(Activity activity, int roomid) {
        Intent intent = new Intent(activity, LoginListDialogActivity.class);
        // Stored under "roomId", the key init reads; the LoadingActivity intents use "roomid".
        intent.putExtra("roomId", roomid);
        activity.startActivity(intent);
    }

    /**
     * Finishes right after starting LoadingActivity, so this login sheet is not left on the back
     * stack.
     */
    public final void openLoadingActivity() {
        Intent intent = new Intent(LoginListDialogActivity.this, LoadingActivity.class);
        intent.putExtra("roomid", roomId);
        startActivity(intent);
        finish();
    }

    private void openLoadingActivityCallback() {
        openLoadingActivity();
    }

    public final void bindClickListeners() {
        // The content layout has its own listener, so taps on it hide the keyboard instead of
        // reaching this close handler.
        binding.getRoot().setOnClickListener(this::onBackClick);
        binding.layoutLoginContent.setOnClickListener(clickListener);
        binding.ivLoginClose.setOnClickListener(clickListener);
        binding.tvAreaCode.setOnClickListener(clickListener);
        binding.ivAreaCodeArrow.setOnClickListener(clickListener);
        binding.tvGetCode.setOnClickListener(clickListener);
        binding.tvRegister.setOnClickListener(clickListener);
        binding.tvLogin.setOnClickListener(clickListener);
        binding.ivOneKeyLogin.setOnClickListener(clickListener);
        binding.ivWechatLogin.setOnClickListener(clickListener);
        binding.ivQqLogin.setOnClickListener(clickListener);
        binding.ivWeiboLogin.setOnClickListener(clickListener);
        binding.agreementCheck.setOnClickListener(clickListener);
        binding.tvUserAgreement.setOnClickListener(clickListener);
        binding.tvPrivacyPolicy.setOnClickListener(clickListener);

        binding.etPhone.addTextChangedListener(textWatcher);
        binding.etVerifyCode.addTextChangedListener(textWatcher);

    }

    public static boolean startIfAgreed(Activity activity) {
        // Same as startWithEventBus with the event turned off; it does not check the agreement.
        return startWithEventBus(activity, false);
    }

    /**
     * 判断游客用户是否登录，如果未登录则弹出登录界面
     */
    public static boolean startWithEventBus(Activity activity, boolean notifyByEventBus) {
        // Opens the sheet only for a visitor login and returns true; otherwise it returns false
        // and does nothing. No room id is passed, so init falls back to 0.
        if (LoginPrefs.isVisitorLogin()) {
            Intent intent = new Intent(activity, LoginListDialogActivity.class);
            intent.putExtra("sendEventBusMsg", notifyByEventBus);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public void init() {
        activity = this;
        // The countdown listener calls back into this activity, so ticks redraw the get-code
        // button.
        loginHelper = new LoginHelper(this, count -> updateCountdown(count));
        roomId = getIntent().getIntExtra("roomId", 0);
        sendEventBusMsg = getIntent().getBooleanExtra("sendEventBusMsg", false);
        userConfig = LoginPrefs.getInstance();

        bindClickListeners();
        // These two buttons are hidden right after binding, though their click handlers stay
        // attached.
        binding.ivWeiboLogin.setVisibility(View.GONE);
        binding.ivOneKeyLogin.setVisibility(View.GONE);
    }

    /**
     * Platforms 1, 2 and 7 save the token with a login type equal to the platform: the ticket is
     * the open id for 1 and the account id for 2 and 7. Platform 5 hands the guest account to
     * loginWithThirdParty, which opens LoadingActivity from its callback. Any other platform
     * leaves loginType at -1, and an empty token saves nothing; either way the screen stays open.
     */
    public final void handleLoginResult(AuthResult res) {
        int loginType = -1;
        String ticket = null;
        int authType = res.getPlatform();
        switch (authType) {
            case 1:
                loginType = 1;
                ticket = res.getOpenId();
                break;
            case 2:
                loginType = 2;
                ticket = res.getAccountId();
                break;
            case 5:
                loginHelper.loginWithThirdParty(activity, res.getGuestAccount(), () -> openLoadingActivityCallback());
                return;
            case 7:
                loginType = 7;
                ticket = res.getAccountId();
                break;
        }
        String account = res.getToken();
        if (loginType != -1) {
            if (!TextUtils.isEmpty(account)) {
                userConfig.setLoginType(loginType);
                // The token's expiry time is stored as text.
                String sdkToken = "" + res.getUid();
                userConfig.saveThirdPartyAccount(loginType, ticket, account, sdkToken);
                // Only platform 7 is saved as a fast login.
                userConfig.setFastLogin(loginType == 7);

                openLoadingActivity();
            }
        }
    }

    /**
     * 手机号登录
     */
    public final void doLogin() {

        // Both values are trimmed, so input of only spaces counts as empty below.
        String account = binding.etPhone.getText().toString().trim();
        String password = binding.etVerifyCode.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            Utils.showToastDefault(getString(R.string.login_phone_empty));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Utils.showToastDefault(getString(R.string.login_code_empty));
            return;
        }

        // The keyboard is hidden before the request; LoginHelper still rejects the call if one is
        // pending.
        Utils.hideKeyboard(this);
        loginHelper.login(account, password, roomId);

    }

    public final void startThirdPartyLogin(int type) {
        // A new helper and listener are made on each attempt, and the fields point to the latest
        // ones.
        thirdPartyLogin = new ShareHelper(type, this);
        thirdPartyListener = new AuthPageConfig() {
            @Override
            public void onCancel() {
                Utils.showToastById(R.string.auth_canceled);
            }

            @Override
            public void onFailure(String msg, String code) {
                Utils.showToastById(R.string.auth_failed);
            }

            @Override
            public void onSuccess(AuthResult res) {
                // Only success continues the login; cancel and failure just show a toast.
                handleLoginResult(res);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onTokenReceived(String token) {

            }
        };
        thirdPartyLogin.setAuthListener(thirdPartyListener);
        thirdPartyLogin.authorize();

    }

    /**
     * Above 0, it shows the seconds (for example "42s"), disables the button and greys the text.
     * At 0 or below, it re-enables the button and colours the text primary only when the phone
     * length is not 11.
     */
    public void updateCountdownText(int countdown) {
        if (countdown > 0) {
            binding.tvGetCode.setTextColor(getResources().getColor(R.color.login_get_code_text_secondary));
            binding.tvGetCode.setText(countdown + "s");
            binding.tvGetCode.setEnabled(false);
        } else {
            binding.tvGetCode.setText("再次获取");
            binding.tvGetCode.setEnabled(true);
            int phoneLength = binding.etPhone.getText().toString().length();
            binding.tvGetCode.setTextColor(getResources().getColor(phoneLength != 11 ? R.color.login_get_code_text_primary : R.color.login_get_code_text_secondary));
        }
    }

    @Override
    public void finish() {
        // Every close path, including the close icon and the root tap, goes through here and plays
        // the exit animation.
        super.finish();
        Utils.hideKeyboard(LoginListDialogActivity.this);
        overridePendingTransition(R.anim.login_dialog_enter, R.anim.login_dialog_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (thirdPartyLogin != null) {
            // Results go only to the most recent ShareHelper, and nothing is forwarded before the
            // first third-party attempt.
            thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.INSTANCE.setTransparentStatusBar(getWindow(), false);
        WindowUtils.INSTANCE.setTransparentNavigationBar(getWindow());
        // The binding must exist before init, which reads it and attaches the listeners.
        binding = (EditProfileBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_login_list_dialog);
        overridePendingTransition(R.anim.login_dialog_enter, R.anim.login_dialog_enter);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sendEventBusMsg) {
            // The flag is cleared before posting, so the event is sent once per launch.
            sendEventBusMsg = false;
            EventBus.getDefault().post(new MessageEvent2("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", Boolean.FALSE));
        }
    }

}
