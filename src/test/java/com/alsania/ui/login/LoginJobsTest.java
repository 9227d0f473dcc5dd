package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alsania.accountswitch.AccountSwitchActivity;
import com.alsania.ui.AppRun;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.RegisterActivity;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import localserver.api.State;

/** Jobs 2, 5, 7, 8, 9, 10, 11 and 12: the other ways in and the account's start-up rules, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginJobsTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Job 2: the login list asks for the carrier's one-key sign-in; with no carrier gateway it says so and the phone login stays open. */
    @Test
    public void oneKeyLoginWithoutACarrierGatewayLeavesThePhoneLogin() {
        app.launch();
        app.tap(R.id.cR);
        assertTrue(app.top() instanceof LoginListActivity);
        assertEquals("当前网络环境不支持本机号码一键登录", ShadowToast.getTextOfLatestToast());
        app.tap(R.id.agree_check_box);
        app.tap("手机号或账号密码登录");
        assertTrue(app.top() instanceof PhoneRegActivity);
    }

    /** Job 5: QQ sign-in from the login list; with no QQ client the refusal shows and no account is made. */
    @Test
    public void qqLoginWithoutTheClientIsRefused() {
        app.launch();
        app.tap(R.id.cR);
        app.tap(R.id.agree_check_box);
        int users = app.api.state().users.size();
        app.tap(R.id.third_login_icon2);
        assertEquals("QQ client not available", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof LoginListActivity);
        assertEquals(users, app.api.state().users.size());
    }

    /** Job 7: a new phone user picks female and a random nickname on the profile page, and the server keeps both. */
    @Test
    public void newUserCompletesTheProfileWithARandomNickname() {
        app.toPhoneLogin();
        app.type(R.id.phone_num, "13900001701");
        app.tap(R.id.request_code);
        app.type(R.id.et_login_pwd, app.api.state().smsCodes.get("13900001701"));
        app.tap(R.id.login);
        app.run(3000);
        assertTrue(app.top() instanceof CompleteInfoActivity);
        app.tap(R.id.x9);
        app.tap(R.id.db);
        String nickname = ((EditText) app.top().findViewById(R.id.et_name)).getText().toString();
        assertTrue(nickname.length() > 1);
        app.tap(R.id.PD);
        app.run(3000);
        assertTrue(app.top() instanceof HomeActivity);
        State.User u = app.api.state().byAccount("13900001701");
        assertEquals(nickname, u.nickname);
        assertEquals(2, u.gender);
        assertEquals(0, u.completeRegisterFlag);
    }

    /** Job 8: the legacy register page: phone, SMS code, password, then a nickname; the new account logs in. */
    @Test
    public void legacyRegistrationMakesAnAccountThatLogsIn() {
        app.launch();
        app.tap(R.id.cR);
        // no screen of the app opens the legacy register page: the job starts on it
        app.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        app.type(R.id.phone_num, "13900001801");
        app.tap(R.id.request_code);
        String code = app.api.state().smsCodes.get("13900001801");
        assertNotNull(code);
        app.type(R.id.code, code);
        app.type(R.id.et_login_pwd, "pass801");
        app.tap(R.id.login);
        assertTrue(app.top() instanceof com.alsania.ui.NickNamAfterRegisterActivity);
        app.type(R.id.et_nickname, "小鹿");
        app.tap(R.id.btn_nav_right);
        app.run(3000);
        State.User u = app.api.state().byAccount("13900001801");
        assertEquals("小鹿", u.nickname);
        assertEquals("pass801", u.password);
        assertTrue(app.top() instanceof HomeActivity);
    }

    /** Job 9: "forgot password" on the password login: SMS code, then a new password that the server keeps. */
    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        State.User u = app.api.state().newUser();
        u.account = "13900001901";
        u.mobile = "13900001901";
        u.password = "oldpass1";
        toNewPassword("13900001901");
        app.type(R.id.C4, "newpass9");
        app.type(R.id.t4, "newpass9");
        app.tap(R.id.f1);
        assertEquals("newpass9", u.password);
        assertTrue(!(app.top() instanceof FindPassEnterNewPasswordActivity));
    }

    /** From the launcher through "forgot password" and the SMS code to the new password page. */
    private void toNewPassword(String phone) {
        app.toPhoneLogin();
        app.tap("密码登录");
        app.tap(R.id.tv_forget_password);
        assertTrue(app.top() instanceof FindPassGetIdentifyActivity);
        app.type(R.id.y4, phone);
        app.tap(R.id.h1);
        app.type(R.id.z4, app.api.state().smsCodes.get(phone));
        app.tap(R.id.g1);
        assertTrue(app.top() instanceof FindPassEnterNewPasswordActivity);
    }

    /** Settings, as the Me tab's settings button opens it (its twin Gg lies under Hg, both open it). */
    private void openSettings() {
        app.tap("我");
        app.tap(R.id.Hg);
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.ui.FragmentContainerActivity);
    }

    /** Settings' 切换账号, at the foot of the settings page. */
    private void toSwitchAccount() {
        for (int i = 0; i < 4 && !app.texts().contains("切换账号"); i++) app.swipeUp();
        app.tap("切换账号");
    }

    /** Job 10: two accounts logged in on this phone; the switch page (Settings' 切换账号) lists both and a tap logs the other one in again. */
    @Test
    public void switchingBackToTheFirstAccount() {
        app.loginByPhone("13900001001");
        State.User first = app.api.state().byAccount("13900001001");
        openSettings();
        toSwitchAccount();
        assertTrue(String.valueOf(app.top()), app.top() instanceof AccountSwitchActivity);
        app.tap(R.id.rl_change_account_add);
        assertTrue(app.top() instanceof LoginListActivity);
        loginOnTheList("13900001002");
        app.run(3000);
        if (app.top() instanceof CompleteInfoActivity) {
            app.tap("确定");
            app.run(3000);
        }
        // logged in, the user is back on the settings page that the switch page was opened from
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.ui.FragmentContainerActivity);
        toSwitchAccount();
        assertTrue(app.texts().contains(first.nickname));
        long before = app.api.state().sessions.values().stream().filter(s -> s.uid == first.uid).count();
        app.tap(first.nickname);
        app.run(3000);
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.api.state().sessions.values().stream().filter(s -> s.uid == first.uid).count() > before);
    }

    /** Job 11: teen mode from the settings' 青少年模式: a 4-digit password twice turns it on, the server keeps it, the teen hall opens and, inside the open hours, lists the rooms of its tag. */
    @Test
    public void teenModeIsTurnedOnWithAPassword() {
        int hour = java.time.LocalTime.now().getHour();
        openHours(Math.max(0, hour - 1), hour + 2);
        teenModeOn("13900001101");
        assertEquals("1234", app.api.state().byAccount("13900001101").supervisionPassword);
        assertTrue(app.top() instanceof JuvenileHallActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("阿杰", "木木")));
        assertTrue(app.texts().toString(), app.texts().stream().noneMatch(t -> t.contains("无法使用")));
    }

    /** Outside the open hours the teen hall shows the time-limit dialog, which names the hours. */
    @Test
    public void theTeenHallIsLockedOutsideTheOpenHours() {
        int hour = java.time.LocalTime.now().getHour();
        openHours((hour + 2) % 24, (hour + 3) % 24);
        teenModeOn("13900001102");
        assertTrue(app.top() instanceof JuvenileHallActivity);
        assertTrue(app.texts().toString(), app.texts().contains("每日" + (hour + 3) % 24 + "时至次日" + (hour + 2) % 24 + "时无法使用"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name)));
    }

    /** Logs in by phone and the SMS code from the login list that adding an account opens. */
    private void loginOnTheList(String phone) {
        app.tap(R.id.agree_check_box);
        app.tap("手机号或账号密码登录");
        app.type(R.id.phone_num, phone);
        app.tap(R.id.request_code);
        app.type(R.id.et_login_pwd, app.api.state().smsCodes.get(phone));
        app.tap(R.id.login);
    }

    /** The stand-in's open hours of the teen hall (its constants, which the app downloads when it starts). */
    private void openHours(int first, int last) {
        constant("user.supervision.first.hour", String.valueOf(first));
        constant("user.supervision.last.hour", String.valueOf(last));
    }

    /** Sets one of the stand-in's constants. */
    private void constant(String key, String value) {
        for (java.util.Map<String, Object> row : State.rows(app.api.state().resources().get("constants"))) {
            if (key.equals(row.get("key"))) row.put("value", value);
        }
    }

    /** A user in teen mode who logs in again (Settings' 切换账号, 添加账号) lands in the teen hall, whose top-right action leads to where teen mode is turned off. */
    @Test
    public void aTeenModeUserLoggingInAgainLandsInTheHall() {
        int hour = java.time.LocalTime.now().getHour();
        openHours(Math.max(0, hour - 1), hour + 2);
        teenModeOn("13900001121");
        assertTrue(app.top() instanceof JuvenileHallActivity);
        // leaving the hall as the app's exit does: its minute timer and dialog end with it
        app.top().finish();
        app.back();
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.ui.FragmentContainerActivity);
        toSwitchAccount();
        app.tap(R.id.rl_change_account_add);
        loginOnTheList("13900001121");
        app.until(() -> app.top() instanceof JuvenileHallActivity, 10000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof JuvenileHallActivity);
        app.tap("青少年模式设置");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.ui.juvenile.activity.JuvenileStateActivity);
        assertTrue(app.texts().toString(), app.texts().contains("关闭青少年模式"));
    }

    /** A user below the server's minimum credit is offered teen mode on Home once a day: not again when logging in later that day. */
    @Test
    public void aLowCreditUserIsOfferedTeenModeOnceADay() {
        constant("user.supervision.min.credit", "100");
        app.loginByPhone("13900001131");
        String offer = RuntimeEnvironment.getApplication().getString(R.string.juvenile_enter_tip,
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertTrue(app.texts().toString(), app.texts().contains(offer));
        app.tap("我知道了");
        assertTrue(app.texts().toString(), !app.texts().contains(offer));
        openSettings();
        for (int i = 0; i < 4 && !app.texts().contains("退出登录"); i++) app.swipeUp();
        app.tap("退出登录");
        app.tap("确定");
        app.loginByPhone("13900001131");
        assertTrue(app.top() instanceof HomeActivity);
        assertTrue(app.texts().toString(), !app.texts().contains(offer));
    }

    /** Turns teen mode on from the settings with the password 1234 typed twice. */
    private void teenModeOn(String phone) {
        app.loginByPhone(phone);
        openSettings();
        app.tap("青少年模式");
        app.tap(R.id.yF);
        app.type(R.id.u4, "1234");
        app.run(500);
        app.type(R.id.u4, "1234");
        app.run(2000);
    }

    /** Job 12: a tapped push of an offline chat message opens the chat with its sender. */
    @Test
    public void tappedChatPushOpensTheChat() {
        State.User other = app.api.state().newUser();
        other.nickname = "推送者";
        app.loginByPhone("13900001201");
        assertTrue(app.top() instanceof HomeActivity);
        String ext = "{\"type\":900,\"data\":{\"senderId\":\"" + other.uid + "\",\"conversationId\":\"c2c_" + other.uid + "\"}}";
        com.tencent.qcloud.tim.push.impl.TIMPushServiceImpl.getInstance()
                .handleNotificationClick(new Intent().putExtra("ext", ext));
        app.run(2000);
        Activity top = app.top();
        assertTrue(String.valueOf(top), top instanceof com.alsania.im.ui.ChatNewActivity);
        assertEquals(String.valueOf(other.uid), top.getIntent().getStringExtra("tUid"));
    }
    /** Until the agreement is ticked, the phone, QQ and visitor ways in only show the tip. */
    @Test
    public void theLoginListWaitsForTheAgreement() {
        app.launch();
        app.tap(R.id.cR);
        int users = app.api.state().users.size();
        for (int id : new int[]{R.id.phone_login, R.id.third_login_icon2, R.id.visitor_login}) {
            app.tap(id, 0); // the tip hides itself after 5 s: looked at before the app runs on
            assertTrue(AppRun.shows(app.top().findViewById(R.id.agreement_tip)));
            app.run(6000);
            assertTrue(app.top() instanceof LoginListActivity);
        }
        assertEquals(users, app.api.state().users.size());
    }

    /** Registration refuses a phone that has an account (no code is sent) and a wrong code (no nickname page). */
    @Test
    public void registrationRefusesATakenPhoneAndAWrongCode() {
        State.User taken = app.api.state().newUser();
        taken.account = "13900001811";
        app.launch();
        app.tap(R.id.cR);
        app.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        app.type(R.id.phone_num, "13900001811");
        app.tap(R.id.request_code);
        assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.api.state().smsCodes.containsKey("13900001811"));

        app.type(R.id.phone_num, "13900001812");
        app.tap(R.id.request_code);
        String code = app.api.state().smsCodes.get("13900001812");
        app.type(R.id.code, code.equals("123456") ? "654321" : "123456");
        app.type(R.id.et_login_pwd, "pass812");
        app.tap(R.id.login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof RegisterActivity);
        assertEquals(null, app.api.state().byAccount("13900001812"));
    }

    /** A new password must be typed the same twice and have 6 characters; otherwise nothing is sent. */
    @Test
    public void aNewPasswordMustMatchAndBeLongEnough() {
        State.User u = app.api.state().newUser();
        u.account = "13900001911";
        u.mobile = "13900001911";
        u.password = "oldpass1";
        toNewPassword("13900001911");
        app.type(R.id.C4, "newpass1");
        app.type(R.id.t4, "newpass2");
        app.tap(R.id.f1);
        // The page's own request may toast its network answer too: the refusal is among the toasts.
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.h8)));
        app.type(R.id.C4, "abc12");
        app.type(R.id.t4, "abc12");
        app.tap(R.id.f1);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.a3)));
        assertTrue(app.top() instanceof FindPassEnterNewPasswordActivity);
        assertEquals("oldpass1", u.password);
    }

    /** Turning teen mode on needs the same 4 digits twice: a different second entry starts over and nothing is sent. */
    @Test
    public void teenModeRefusesADifferentSecondEntry() {
        app.loginByPhone("13900001111");
        openSettings();
        app.tap("青少年模式");
        app.tap(R.id.yF);
        app.type(R.id.u4, "1234");
        app.run(500);
        app.type(R.id.u4, "4321");
        app.run(1500);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.S4), ShadowToast.getTextOfLatestToast());
        assertEquals(null, app.api.state().byAccount("13900001111").supervisionPassword);
        assertTrue(app.top() instanceof com.alsania.ui.juvenile.activity.JuvenileChangeStateActivity);
    }
    /** A chat push tapped when Home is gone starts the app again, which logs in by itself and then opens the chat. */
    @Test
    public void chatPushWithoutHomeStartsTheAppFirst() {
        State.User other = app.api.state().newUser();
        app.loginByPhone("13900001211");
        app.top().finish();
        app.run(500);
        int sessions = app.api.state().sessions.size();
        String ext = "{\"type\":900,\"data\":{\"senderId\":\"" + other.uid + "\",\"conversationId\":\"c2c_" + other.uid + "\"}}";
        com.tencent.qcloud.tim.push.impl.TIMPushServiceImpl.getInstance()
                .handleNotificationClick(new Intent().putExtra("ext", ext));
        app.run(5000);
        assertTrue(app.api.state().sessions.size() > sessions);
        Activity top = app.top();
        assertTrue(String.valueOf(top), top instanceof com.alsania.im.ui.ChatNewActivity);
        assertEquals(String.valueOf(other.uid), top.getIntent().getStringExtra("tUid"));
    }
}
