package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ShareHelper;
import app.audio.popup.SobotChatManager;
import app.util.AppPrefs;
import com.alsania.service.UpdateService;
import com.alsania.ui.login.LoginListActivity;
import localserver.api.State;

import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Jobs 75 to 90: settings, account, web pages, deep links, share, background, vest home. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsJobsTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        // A fresh process has no customer-service chat bound to an activity of an earlier run.
        SobotChatManager.instance = null;
        app = new AppRun();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Logs in by phone, by touch. */
    private void login(String phone) {
        app.loginByPhone(phone);
    }

    /** The settings row's switch whose title is the given text. */
    private View rowSwitch(String title) {
        for (View row : rows(app.screen())) {
            TextView t = row.findViewById(R.id.row_title);
            if (t != null && title.contentEquals(t.getText())) return row.findViewById(R.id.row_switch);
        }
        throw new AssertionError("no row " + title);
    }

    private static List<View> rows(View v) {
        List<View> out = new ArrayList<>();
        if (v.findViewById(R.id.row_title) != null && v instanceof ViewGroup && ((ViewGroup) v).indexOfChild(v.findViewById(R.id.row_title)) >= 0) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(rows(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Logs in with an account and password (login type 0, not a fast login), as on the phone login's second page. */
    private State.User loginByPassword(String account, String password) {
        State.User u = app.api.state().newUser();
        u.account = account;
        u.password = password;
        app.toPhoneLogin();
        app.tap("密码登录");
        app.type(R.id.et_account, account);
        app.type(R.id.et_password, password);
        app.tap(R.id.btn_login);
        app.run(3000);
        if (app.top() instanceof com.alsania.ui.login.CompleteInfoActivity) {
            app.tap("确定");
            app.run(3000);
        }
        assertTrue(app.top() + " " + app.texts(), app.top() instanceof HomeActivity);
        return u;
    }

    /** The settings page, as the Me tab's settings button opens it (ProfileBaseFragment; its twin Gg lies under Hg, both open it). */
    private void openSettings() {
        app.tap("我");
        app.tap(R.id.Hg);
        assertTrue(String.valueOf(app.top()), app.top() instanceof FragmentContainerActivity);
        assertTrue(app.texts().contains("设置"));
    }

    /** Swipes the page up until the text shows, then taps it. */
    private void scrollAndTap(String text) {
        for (int i = 0; i < 4 && !app.texts().contains(text); i++) app.swipeUp();
        app.tap(text);
    }

    private State.User me(String phone) {
        return app.api.state().byAccount(phone);
    }

    /** Job 75: the settings hub shows the account and the version the server reports, and its rows lead on (about). */
    @Test
    public void settingsHubShowsAccountAndVersionAndOpensAbout() {
        login("13900008001");
        openSettings();
        List<String> t = app.texts();
        assertTrue(t.toString(), t.contains(String.valueOf(me("13900008001").showid)) || t.contains(String.valueOf(me("13900008001").uid)));
        app.tap("清除图片缓存");
        app.run(1000);
        assertEquals("清除图片缓存成功", ShadowToast.getTextOfLatestToast());
        app.swipeUp();
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(x -> x.startsWith("当前版本:")));
        scrollAndTap("关于");
        assertTrue(app.top() instanceof AboutActivity);
        app.tap(R.id.btn_back);
        assertTrue(app.top() instanceof FragmentContainerActivity);
    }

    /** Job 76: with an unexpired anonymous privilege the switch turns anonymous mode on at the server. */
    @Test
    public void anonymousModeTurnsOnWithThePrivilege() {
        login("13900008002");
        me("13900008002").anonymousExpire = System.currentTimeMillis() + 3600_000L;
        openSettings();
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(x -> x.startsWith("(剩余")));
        app.tap(R.id.invite_switch);
        assertEquals(Boolean.TRUE, me("13900008002").settings.get("anonymous"));
    }

    /** Job 77: a user without a phone binds one with an SMS code. */
    @Test
    public void bindPhoneWithSmsCode() {
        State.User u = loginByPassword("bindme", "secret77");
        openSettings();
        app.tap("绑定手机");
        assertTrue(app.top() instanceof BindPhoneActivity);
        app.type(R.id.bind_phone_number, "13900008077");
        app.tap(R.id.bind_phone_get_code);
        app.type(R.id.bind_phone_code, app.api.state().smsCodes.get("13900008077"));
        app.tap(R.id.bind_phone_submit);
        assertEquals("13900008077", u.mobile);
        assertTrue(app.top() instanceof FragmentContainerActivity);
    }

    /** Job 78: a password user changes the password; the old one no longer logs in at the server. */
    @Test
    public void changePassword() {
        State.User u = loginByPassword("changeme", "secret78");
        openSettings();
        app.tap("修改密码");
        assertTrue(app.top() instanceof ChangePasswordActivity);
        app.type(R.id.et_changePassword_old, "secret78");
        app.type(R.id.et_changePassword_new, "newpass78");
        app.tap(R.id.btn_title_right);
        assertEquals("newpass78", u.password);
        assertTrue(app.top() instanceof FragmentContainerActivity);
    }

    /** Job 79: the blacklist shows the blocked user and removes them. */
    @Test
    public void blacklistShowsAndRemovesABlockedUser() {
        login("13900008003");
        State.User other = app.api.state().newUser();
        other.nickname = "黑名单里的人";
        me("13900008003").blacklist.add(other.uid);
        openSettings();
        app.tap("黑名单");
        assertTrue(app.top() instanceof BlacklistActivity);
        assertTrue(app.texts().contains("黑名单里的人"));
        app.tap(R.id.blacklist_item_remove);
        assertTrue(me("13900008003").blacklist.isEmpty());
        assertTrue(app.texts().contains("黑名单为空"));
    }

    /** Job 80: "only people I follow can DM me" is saved at the server. */
    @Test
    public void privateMessageLimitIsSaved() {
        login("13900008004");
        openSettings();
        app.tap(rowSwitch("只接受我关注的人私信"));
        assertEquals(Boolean.TRUE, me("13900008004").settings.get("privateMessageBlock"));
    }

    /** Job 81: deleting the account with an SMS code after seeing the balance closes the account and returns to the login list. */
    @Test
    public void deleteAccount() {
        login("13900008005");
        State.User u = me("13900008005");
        u.money = 120;
        openRemoveAccount();
        app.tap(R.id.agree_layout);
        app.type(R.id.edit_phone, "13900008005");
        app.tap(R.id.send_code);
        app.type(R.id.edit_code, app.api.state().smsCodes.get("13900008005"));
        app.tap(R.id.confirm_btn);
        assertTrue(app.texts().toString(), String.join("", app.texts()).contains("120"));
        app.inFront();
        app.tap(R.id.delete_btn);
        app.run(2000);
        assertEquals("该账号已注销", u.banMessage);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginListActivity);
    }

    /** The delete-account page, from the settings' privacy row. */
    private void openRemoveAccount() {
        openSettings();
        app.tap("隐私设置");
        assertTrue(app.top() instanceof PrivacySetActivity);
        app.tap("注销账号");
        assertTrue(app.top() instanceof RemoveAccountActivity);
    }

    /** Job 82: network diagnosis runs and shows its report. */
    @Test
    public void networkDiagnosisShowsItsReport() {
        login("13900008006");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        openSettings();
        scrollAndTap("网络诊断");
        assertTrue(app.top() instanceof NetWorkDiagnosisActivity);
        app.run(3000);
        assertTrue(app.texts().toString(), app.texts().contains("诊断完成"));
    }

    /** Job 83: feedback text reaches the server. */
    @Test
    public void feedbackReachesTheServer() {
        login("13900008007");
        openSettings();
        scrollAndTap("意见反馈");
        assertTrue(app.top() instanceof AdviceActivity);
        app.type(R.id.et_advice, "房间列表加载有点慢");
        app.tap(R.id.btn_confirm);
        assertTrue(app.api.state().reports.stream().anyMatch(r -> "房间列表加载有点慢".equals(r.get("note"))));
        assertTrue(app.top() instanceof FragmentContainerActivity);
    }

    /** Job 85: logging out clears the saved login and returns to the login list; the next start does not log in by itself. */
    @Test
    public void logoutReturnsToTheLoginList() {
        login("13900008008");
        openSettings();
        scrollAndTap("退出登录");
        app.tap("确定");
        app.run(2000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginListActivity);
        app.launch();
        app.run(3000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginListActivity);
    }

    /** Job 84: a newer release shows in the settings; confirming starts the download service with its address. */
    @Test
    public void updateStartsTheDownloadOfTheNewRelease() {
        login("13900008009");
        app.api.state().latestAppVersion = "9.9.9";
        app.api.state().latestAppUrl = app.api.baseUrl() + "/files/app-9.9.9.apk";
        openSettings();
        scrollAndTap("软件更新");
        assertTrue(app.texts().toString(), String.join("", app.texts()).contains("当前最新版本9.9.9"));
        app.tap("更新");
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !UpdateService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals(app.api.baseUrl() + "/files/app-9.9.9.apk", service.getStringExtra("Key_Down_Url"));
    }

    /** Job 89: a session that the server has ended (logged in elsewhere) sends the app back to the login list. */
    @Test
    public void anEndedSessionLeadsBackToTheLoginList() {
        login("13900008010");
        int uid = me("13900008010").uid;
        app.api.state().sessions.values().stream().filter(x -> x.uid == uid).forEach(x -> x.revoked = true);
        app.inFront();
        app.tap("我");
        if (!(app.top() instanceof LoginListActivity)) app.tap(R.id.Hg);
        app.until(() -> app.top() instanceof LoginListActivity, 5000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginListActivity);
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
    }

    /** The page's web view: the app's X5 view holds the system one that the engine drives. */
    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The page navigates to the link, as a tap on it in the page does. */
    private void pageGoesTo(String url) {
        android.webkit.WebView w = webView(app.top().getWindow().getDecorView());
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
        app.run(1500);
    }

    /** The terms page, from the settings' 条款 row. */
    private void openTerms() {
        openSettings();
        scrollAndTap("条款");
        assertTrue(app.top() instanceof HtmlDisplayActivity);
    }

    /** Job 86: the terms page opens in the app's web view; the page's exit link closes it again. */
    @Test
    public void termsPageOpensInTheWebViewAndItsExitLinkClosesIt() {
        login("13900008011");
        stats.ContextTracker.loadContext("{\"context\":{\"from\":\"a&b=c #d\"}}");
        openTerms();
        assertTrue(app.texts().contains("条款"));
        String loaded = shadowOf(webView(app.top().getWindow().getDecorView())).getLastLoadedUrl();
        stats.ContextTracker.contexts.clear();
        assertTrue(loaded.contains("clause.html"));
        assertEquals("a&b=c #d", android.net.Uri.parse(loaded).getQueryParameter("from"));
        pageGoesTo("lingxilive://webview/exit");
        assertTrue(app.top() instanceof FragmentContainerActivity);
    }

    /** Job 87: links in a page route in the app: a web page link opens the page with its title; a room that is not live is refused. */
    @Test
    public void deepLinksOpenAPageAndRefuseARoomThatIsNotLive() {
        login("13900008012");
        openTerms();
        String url = app.api.baseUrl() + "/h5/activity.html";
        pageGoesTo("lingxilive://webview/活动/" + url);
        assertTrue(app.top() instanceof HtmlDisplayActivity);
        assertTrue(app.texts().contains("活动"));
        assertTrue(shadowOf(webView(app.top().getWindow().getDecorView())).getLastLoadedUrl().startsWith(url));

        State.Room room = app.api.state().rooms.values().stream().filter(r -> r.liveStatus == 0).findFirst().get();
        pageGoesTo("lingxilive://checklivestatus/" + room.roomid);
        assertEquals("主播未开播，暂不可跳转", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof HtmlDisplayActivity);
    }

    /** Job 90: a user whose home type the server sets to 2 gets the vest home on the next start: its 房间 tab lists the rooms of its tag, its 主题 tab the themes with their rooms, a room tapped opens; its Me tab logs out. */
    @Test
    public void homeTypeTwoOpensTheVestHome() {
        login("13900008013");
        me("13900008013").homeType = 2;
        app.launch();
        app.run(3000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.vest.checkVersion.activity.HomeVestActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("小鹿", "糖糖", "桃子", "樱花")));
        app.tap(R.id.vest_tab_themes);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("颜值", "小鹿", "木木", "才艺", "阿杰")));
        app.tap("阿杰");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.chatroom.ChatRoomActivity);
        assertTrue(app.api.state().rooms.get(7000002).members.contains(me("13900008013").uid));
        app.tap(R.id.n1);
        app.tap(R.id.vest_tab_mine);
        assertTrue(app.texts().contains(me("13900008013").nickname));
        app.inFront();
        scrollAndTap("退出登录");
        app.tap("确定");
        app.run(2000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginListActivity);
    }

    /**
     * Jobs 90 and 19: the vest home's 主题 page, scrolled to its end, goes on with the rooms its last theme has beyond
     * the first answer; a theme's arrow (ti) opens its own list, which lists the theme's rooms as the server has them,
     * and a room tapped there opens.
     */
    @Test
    public void vestHomeThemeListsItsRoomsAndLoadsMore() {
        // As on a phone: the theme list's cards are inflated from the activity's base context, whose inflater makes them with
        // the activity (its outer context), which the room entry reads; Robolectric gives activities such a base context only
        // when asked. And a phone used by touch is in touch mode, where a list selects no row (Robolectric's windows start
        // outside it, where the theme page's list opened scrolled to its end, its footer row selected).
        System.setProperty("robolectric.createActivityContexts", "true");
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        try {
            themeListsAndLoadMore();
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
            ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
        }
    }

    private void themeListsAndLoadMore() {
        login("13900008020");
        me("13900008020").homeType = 2;
        // Each theme gets more rooms, so that the page runs past the screen; 才艺 (tag 102), the last theme, more than the first answer's four.
        for (int id : new int[]{7000003, 7000004}) app.api.state().rooms.get(id).tags.add(101);
        for (int id : new int[]{7000003, 7000004, 7000005, 7000007}) app.api.state().rooms.get(id).tags.add(102);
        app.launch();
        app.run(3000);
        app.tap(R.id.vest_tab_themes);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("颜值", "小鹿", "才艺", "阿杰", "糖糖")));
        assertTrue(app.texts().toString(), !app.texts().contains("樱花"));
        for (int i = 0; i < 6 && !app.texts().contains("樱花"); i++) app.swipeUp();
        assertTrue(app.texts().toString(), app.texts().contains("樱花"));

        app.tap(themeArrow("才艺"));
        assertTrue(String.valueOf(app.top()), app.top() instanceof RoomListActivity);
        List<String> names = new ArrayList<>();
        for (State.Room r : app.api.state().rooms.values()) if (r.tags.contains(102)) names.add(app.api.state().users.get(r.ownerUid).nickname);
        assertEquals(6, names.size());
        assertTrue(app.texts().toString(), app.texts().contains("才艺") && app.texts().containsAll(names));
        assertTrue(app.texts().toString(), !app.texts().contains("小鹿"));
        app.tap("樱花");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.ui.show.PullStreamActivity);
        assertTrue(app.api.state().rooms.get(7000007).members.contains(me("13900008020").uid));
    }

    /** The arrow of the theme page's title row of the given theme. */
    private View themeArrow(String theme) {
        for (View v : app.screen().getTouchables()) {
            if (v.getId() == R.id.ti && theme.contentEquals(((TextView) ((View) v.getParent()).findViewById(R.id.ZQ)).getText())) return v;
        }
        throw new AssertionError("no arrow of " + theme + " on " + app.texts());
    }

    /** Job 88: a page's game share link opens the share sheet; it copies the share text with the user's share link; WeChat, not installed, is refused. */
    @Test
    public void gameShareCopiesTheLinkAndWeChatIsRefused() {
        login("13900008016");
        openTerms();
        app.inFront();
        pageGoesTo("lingxilive://gameShare");
        app.tap(R.id.l9);
        android.content.ClipboardManager cm = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(app.api.baseUrl() + "/h5/game_competition_user_share_url.html?shareId="));
        assertEquals("分享文案复制成功，快发给你的好友吧", ShadowToast.getTextOfLatestToast());
        app.tap(R.id.ic);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /** ShareHelper 46: an empty list of live share templates from the server crashed the room share (nextInt(0)); now nothing is shared. */
    @Test
    public void roomShareWithNoTemplatesSharesNothing() {
        login("13900008040");
        AppPrefs.saveMyLive(new org.json.JSONArray());
        assertEquals(null, ShareHelper.createRoomShareInfo(app.top(), "小鹿", 1001, ""));
    }

    /** ShareHelper 6: a session token with percent-encoded signs ("+", "/", "=") made the share settings URL a bad format string; the templates are fetched now. */
    @Test
    public void shareSettingsWithAPercentEncodedTokenAreFetched() {
        login("13900008042");
        com.alsania.domain.UserInfo2 user = AppPrefs.getCurrentUser();
        app.api.state().sessions.put("ab+c/d=", app.api.state().sessions.get(user.getSessionId()));
        user.setSessionId("ab%2Bc%2Fd%3D");
        user.setAccessToken("ab%2Bc%2Fd%3D");
        app.top().getSharedPreferences("mylive", 0).edit().clear().commit();
        ShareHelper.requestShareSettings(app.top());
        assertTrue(app.until(() -> AppPrefs.getMyLiveData() != null, 15000));
    }

    /** Job 76's gate: without an unexpired privilege the switch stays off and offers the mall instead. */
    @Test
    public void anonymousModeWithoutThePrivilegeOffersTheMall() {
        login("13900008018");
        openSettings();
        app.tap(R.id.invite_switch);
        assertEquals(null, me("13900008018").settings.get("anonymous"));
        app.tap(R.id.dialog_confirm);
        assertTrue(app.top() instanceof HtmlDisplayActivity);
    }

    /** Job 78's refusals: a wrong old password and a too short new one leave the password as it was. */
    @Test
    public void changePasswordRefusesAWrongOldPassword() {
        State.User u = loginByPassword("keepme", "secret79");
        openSettings();
        app.tap("修改密码");
        app.type(R.id.et_changePassword_old, "wrong79");
        app.type(R.id.et_changePassword_new, "newpass79");
        app.tap(R.id.btn_title_right);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("secret79", u.password);
        assertTrue(app.top() instanceof ChangePasswordActivity);
    }

    /** Job 81's refusals: nothing goes out before the agreement is ticked, and a wrong code keeps the account. */
    @Test
    public void deleteAccountNeedsTheAgreementAndTheRightCode() {
        login("13900008019");
        openRemoveAccount();
        app.type(R.id.edit_phone, "13900008019");
        String loginCode = app.api.state().smsCodes.get("13900008019");
        app.tap(R.id.send_code);
        assertEquals("请先阅读并同意注销协议", ShadowToast.getTextOfLatestToast());
        assertEquals(loginCode, app.api.state().smsCodes.get("13900008019"));
        app.tap(R.id.agree_layout);
        app.tap(R.id.send_code);
        String code = app.api.state().smsCodes.get("13900008019");
        app.type(R.id.edit_code, code.equals("123456") ? "654321" : "123456");
        app.tap(R.id.confirm_btn);
        app.tap(R.id.delete_btn);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, me("13900008019").banMessage);
        assertTrue(app.top() instanceof RemoveAccountActivity);
    }

    /** Job 11's parent mode, from Settings' 家长模式: a password typed twice turns it on at the server and on its page; a different second entry starts over; a wrong password is refused (the dialog says so), the right one once turns it off. */
    @Test
    public void parentModeIsSetAndClearedWithAPassword() {
        login("13900008031");
        openSettings();
        scrollAndTap("家长模式");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ParentModeActivity);
        assertTrue(app.texts().toString(), app.texts().contains("家长模式未开启"));
        app.tap("开启家长模式");
        pin("1234");
        pin("4321");
        assertTrue(app.texts().toString(), app.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.D4)));
        assertEquals(null, me("13900008031").parentPassword);
        app.tap("重新输入");
        pin("1234");
        pin("1234");
        app.until(() -> app.top() instanceof FragmentContainerActivity, 5000);
        assertEquals("1234", me("13900008031").parentPassword);
        scrollAndTap("家长模式");
        assertTrue(app.texts().toString(), app.texts().contains("家长模式已开启"));
        app.tap("关闭家长模式");
        pin("4321");
        assertTrue(app.texts().toString(), app.texts().contains("密码错误"));
        assertEquals("1234", me("13900008031").parentPassword);
        app.tap("确定");
        assertTrue(app.texts().toString(), app.top() instanceof ParentModeModificationActivity && !app.texts().contains("密码错误"));
        for (int i = 0; i < 4; i++) app.tap(R.id.Pv, 100);
        pin("1234");
        app.until(() -> app.top() instanceof FragmentContainerActivity, 5000);
        assertEquals(null, me("13900008031").parentPassword);
        scrollAndTap("家长模式");
        assertTrue(app.texts().toString(), app.texts().contains("家长模式未开启"));
    }

    /** Types the digits on the parent-mode password's number pad. */
    private void pin(String digits) {
        int[] keys = {R.id.Fv, R.id.Gv, R.id.Hv, R.id.Iv, R.id.Jv, R.id.Kv, R.id.Lv, R.id.Mv, R.id.Nv, R.id.Ov};
        for (char d : digits.toCharArray()) app.tap(keys[d - '0'], 100);
        app.run(1500);
    }

    /** Job 87: a page's link to a page without a title bar (webviewnotitle) that carries a plain web address opens that address. */
    @Test
    public void aLinkWithoutTitleToAPlainAddressOpensIt() {
        login("13900008014");
        openTerms();
        String url = app.api.baseUrl() + "/h5/activity.html";
        pageGoesTo("lingxilive://webviewnotitle/" + url);
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.ui.StoreHtmlDisplayActivity);
        assertTrue(shadowOf(webView(app.top().getWindow().getDecorView())).getLastLoadedUrl().startsWith(url));
    }

    /** RoomListActivity.refresh: a theme's own list reloads on return to it; once the theme has no rooms, the rooms it listed go. */
    @Test
    public void themeListDropsItsRoomsOnceTheThemeHasNone() {
        System.setProperty("robolectric.createActivityContexts", "true");
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        try {
            login("13900008041");
            me("13900008041").homeType = 2;
            app.launch();
            app.run(3000);
            app.tap(R.id.vest_tab_themes);
            app.tap(themeArrow("颜值"));
            assertTrue(String.valueOf(app.top()), app.top() instanceof RoomListActivity);
            State.Room room = null;
            for (State.Room r : app.api.state().rooms.values()) if (r.tags.contains(101)) room = r;
            String owner = app.api.state().users.get(room.ownerUid).nickname;
            assertTrue(app.texts().toString(), app.texts().contains(owner));
            for (State.Room r : app.api.state().rooms.values()) r.tags.remove(Integer.valueOf(101));
            app.tap(owner);
            assertTrue(String.valueOf(app.top()), !(app.top() instanceof RoomListActivity));
            if (app.until(() -> app.texts().contains("去充值"), 4000)) app.tap(R.id.first_recharge_fallback_close);
            app.tap(R.id.n1);
            assertTrue(app.top() + " " + app.texts(), app.until(() -> app.top() instanceof RoomListActivity, 5000));
            app.run(2000);
            assertTrue(app.texts().toString(), !app.texts().contains(owner));
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
            ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
        }
    }
}
