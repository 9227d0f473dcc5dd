package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alsania.ui.login.LoginListActivity;
import app.response.HttpRequests;
import app.response.ServerConfig;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import localserver.api.State;

/** Jobs 1, 3, 4 and 6: the app from its launcher, through login, to Home, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartAndLoginTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Job 1: a first run shows the agreement; accepting it, with no saved login, leads to the login list. */
    @Test
    public void firstRunShowsTheAgreementThenTheLoginList() {
        Activity shown = app.launch();
        assertTrue(shown instanceof LoadingActivity);
        assertTrue(String.join("", app.texts()).contains("《用户协议》"));
        app.tap(R.id.cR);
        assertTrue(app.until(() -> app.top() instanceof LoginListActivity, 20000));
    }

    /** Job 3 (and 1, 7): phone and SMS code, the new user's profile page, then Home; the next start logs in by itself. */
    @Test
    public void phoneAndSmsCodeLoginReachesHomeAndTheNextStartLogsInAgain() {
        Activity home = app.loginByPhone("13800000001");
        assertTrue(home instanceof HomeActivity);
        assertTrue(app.texts().contains("交友"));
        State.User user = app.api.state().byAccount("13800000001");
        assertEquals(0, user.completeRegisterFlag);

        int sessions = app.api.state().sessions.size();
        app.launch();
        assertTrue(app.until(() -> app.top() instanceof HomeActivity, 20000));
        assertTrue(app.api.state().sessions.size() > sessions);
    }

    /** Job 4: account and password on the second page of the phone login. */
    @Test
    public void accountAndPasswordLoginReachesHome() {
        State.User u = app.api.state().newUser();
        u.account = "lily";
        u.password = "secret1";
        app.toPhoneLogin();
        app.tap("密码登录");
        app.type(R.id.et_account, "lily");
        app.type(R.id.et_password, "secret1");
        app.tap(R.id.btn_login);
        assertTrue(app.until(() -> app.top() instanceof HomeActivity, 20000));
        String kept = app.top().getSharedPreferences("myLoginInfo", 0).getString("common_pass", "");
        assertTrue(kept.length() > 0 && !kept.contains("secret1"));
        app.launch();
        assertTrue(app.until(() -> app.top() instanceof HomeActivity, 20000));
    }

    /** A form post's jsonstr keeps a '+' and an '&' of its value. */
    @Test
    public void aFormPostKeepsPlusAndAmpersandInAPassword() {
        State.User u = app.api.state().newUser();
        u.account = "rose";
        u.password = "a+b&c";
        app.launch();
        String reply = HttpRequests.postForm(ServerConfig.getApiBaseUrl() + "/serv_login.php", "{\"account\":\"rose\",\"password\":\"a+b&c\"}");
        assertTrue(reply, reply.contains("\"statuscode\":0"));
    }

    /** Job 6: a visitor gets in from the login list without an account. */
    @Test
    public void visitorGetsInFromTheLoginList() {
        app.launch();
        app.tap(R.id.cR);
        app.tap(R.id.agree_check_box);
        app.tap(R.id.visitor_login);
        assertTrue(app.until(() -> app.top() instanceof HomeActivity, 20000));
        assertTrue(app.api.state().users.values().stream().anyMatch(x -> x.visitor));
    }

    /** A wrong SMS code and an empty password are refused, and the login page stays. */
    @Test
    public void wrongCodeAndEmptyPasswordAreRefused() {
        app.toPhoneLogin();
        app.type(R.id.phone_num, "13800000002");
        app.tap(R.id.request_code);
        String code = app.api.state().smsCodes.get("13800000002");
        app.type(R.id.et_login_pwd, code.equals("123456") ? "654321" : "123456");
        app.tap(R.id.login);
        assertTrue(app.until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000));
        assertTrue(app.top() instanceof PhoneRegActivity);

        app.tap("密码登录");
        app.type(R.id.et_account, "13800000002");
        app.type(R.id.et_password, "");
        app.tap(R.id.btn_login);
        assertTrue(app.top() instanceof PhoneRegActivity);
        assertTrue(app.api.state().users.values().stream().noneMatch(x -> "13800000002".equals(x.account)));
    }
}
