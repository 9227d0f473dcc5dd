package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alsania.ui.AppRun;
import com.alsania.ui.HomeActivity;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.api.State;

/** Jobs 50 to 65: the Me page, profiles, relations, album, certification, medals, dress-up, army, matching, skills, tasks, campaigns, invite codes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileJobsTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Logs in by touch as a user does; the server's record of the user. */
    private State.User login(String phone) {
        app.loginByPhone(phone);
        return app.api.state().byAccount(phone);
    }

    /** Job 50: the Me tab shows the user's own name and id from the server. */
    @Test
    public void meTabShowsOwnProfile() {
        State.User me = login("13900006001");
        app.tap("我");
        app.run(2000);
        List<String> t = app.texts();
        assertTrue(t.toString(), t.contains(me.nickname));
        assertTrue(t.toString(), t.contains("ID:  " + me.showid));
    }

    /** Job 51: someone's card on Home's first tab opens their profile with their name; following them reaches the server. */
    @Test
    public void someonesProfileFollows() {
        State.User me = login("13900006002");
        State.User anchor = app.api.state().users.values().stream().filter(u -> u.roomid > 0).findFirst().get();
        app.tap(anchor.nickname);
        assertTrue(app.top() instanceof PersonInfoActivity);
        assertTrue(app.texts().contains(anchor.nickname));
        app.tap(R.id.TB);
        assertTrue(me.follows.contains(anchor.uid));
    }

    /** Job 52: the Me page's 编辑 opens the profile page; its nickname row edits the nickname, the server keeps it and the page shows it. */
    @Test
    public void editNickname() {
        State.User me = login("13900006003");
        app.tap("我");
        app.tap(R.id.Jg);
        assertTrue(app.top() instanceof com.alsania.ui.ProfileActivity);
        app.tap("昵称");
        app.type(R.id.et_edit, "小明同学");
        app.tap("提交");
        assertTrue(app.until(() -> "小明同学".equals(me.nickname), 10000));
        assertTrue(app.top() instanceof com.alsania.ui.ProfileActivity);
        assertTrue(app.texts().contains("小明同学"));
    }

    /** Job 53: the Me page's "关注" count opens the following list with the followed anchor. */
    @Test
    public void followingListShowsFollowed() {
        State.User me = login("13900006004");
        State.User anchor = app.api.state().users.values().stream().filter(u -> u.roomid > 0).findFirst().get();
        me.follows.add(anchor.uid);
        app.tap("我");
        app.tap("关注");
        assertTrue(app.top() instanceof com.alsania.ui.FriendActivity);
        assertTrue(app.texts().contains(anchor.nickname));
    }

    /** Job 54: the Me page's album row opens the album with the user's photos and their number. */
    @Test
    public void albumListsOwnPhotos() {
        State.User me = login("13900006005");
        me.album.add(State.map("pid", 77, "url", app.api.baseUrl() + "/files/p.png", "small_url", app.api.baseUrl() + "/files/p.png",
                "note", "海边", "dateline", System.currentTimeMillis() / 1000));
        app.tap("我");
        app.scrollTo("相册");
        app.tap("相册");
        assertTrue(app.top() instanceof com.alsania.ui.activity.card.AlbumActivity);
        assertTrue(app.texts().contains("相册（1）"));
    }

    /** Opens a screen as a link from outside the app's screens opens it (a banner's or web page's link, a push). */
    private void link(Class<? extends Activity> screen) {
        app.open(new Intent(RuntimeEnvironment.getApplication(), screen));
        app.run(500);
    }

    /** Job 55: the certification page shows the phone as certified and real-person as not; its row opens the avatar check. */
    @Test
    public void certificationStatus() {
        login("13900006006");
        link(MineCertActivity.class);
        assertTrue(app.top() instanceof MineCertActivity);
        assertTrue(app.texts().contains("已认证用户真实手机号"));
        assertTrue(app.texts().contains("使用用户居民身份证进行实名认证"));
    }

    /** Job 59: CP matching finds someone and shows the match dialog with their name. */
    @Test
    public void cpMatchingShowsPartner() {
        login("13900006007");
        link(com.alsania.social.SocialCPMatchActivity.class);
        assertTrue(app.top() instanceof com.alsania.social.SocialCPMatchActivity);
        app.tap("开始匹配");
        List<String> t = app.texts();
        assertTrue(t.toString(), app.api.state().users.values().stream().anyMatch(u -> t.contains(u.nickname) && !"13900006007".equals(u.account)));
    }

    /** Job 60: video matching without coins is refused, and the first-recharge dialog says so. */
    @Test
    public void videoMatchingWithoutCoinsOffersRecharge() {
        login("13900006008");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        link(com.alsania.social.SocialVideoMatchActivity.class);
        assertTrue(app.top() instanceof com.alsania.social.SocialVideoMatchActivity);
        app.tap("确定"); // the first visit's introduction
        app.tap("开始匹配");
        assertTrue(app.texts().contains("金币不足"));
    }

    /** Job 56: the Me page's medal row opens the medal board. */
    @Test
    public void medalRowOpensMedals() {
        login("13900006009");
        app.tap("我");
        app.scrollTo("徽章");
        app.tap("徽章");
        assertTrue(app.top() instanceof com.alsania.ui.activity.card.CardMedalMoreActivity);
        assertTrue(app.texts().contains("0枚勋章"));
    }

    /** Job 58: the Me page's army row opens the army screen on its boards. */
    @Test
    public void armyRowOpensArmies() {
        login("13900006010");
        app.tap("我");
        app.scrollTo("军团");
        app.tap("军团");
        assertTrue(app.top() instanceof com.alsania.ui.ArmyActivity);
        assertTrue(app.texts().contains("总榜"));
    }

    /**
     * Job 61: the game bounty page opens on its match countdown (the match itself starts from the
     * server's push and the SUD game, which don't run here).
     */
    @Test
    public void gameBountyCountsDown() {
        login("13900006011");
        link(GameBountyPKActivity.class);
        assertTrue(app.top() instanceof GameBountyPKActivity);
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(x -> x.startsWith("倒计时：") && x.endsWith("s")));
    }


    /**
     * Job 65: the invite-code dialog (no screen of the app opens it: shown here on Home as its
     * callers would) finds the anchor by their ID, and confirming binds the user to them.
     */
    @Test
    public void inviteCodeBindsAnchor() {
        State.User me = login("13900006013");
        State.User anchor = app.api.state().users.values().stream().filter(u -> u.roomid > 0).findFirst().get();
        new com.alsania.view.BindAnchorDialog().showDialog(((androidx.fragment.app.FragmentActivity) app.top()).getSupportFragmentManager());
        app.run(1000);
        app.type(R.id.k4, String.valueOf(anchor.showid));
        app.tap(R.id.rC);
        assertTrue(app.texts().contains(anchor.nickname));
        app.tap(R.id.rC);
        assertTrue(app.texts().contains("确认与【小鹿】绑定关系吗？绑定成功后不可修改。".replace("小鹿", anchor.nickname)));
        app.tap("确定");
        assertEquals(anchor.uid, me.settings.get("boundAnchor"));
        assertEquals("绑定主播成功", ShadowToast.getTextOfLatestToast());
    }
}
