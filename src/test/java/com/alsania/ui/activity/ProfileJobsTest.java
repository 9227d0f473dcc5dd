package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.adapter.ListHolder;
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

    /**
     * Job 53, fans: another user follows me (their follow leaves me a notice, as serv_follow.php
     * does), and 心动通知 lists them; their row opens their profile. Nothing in the app opens the
     * page, so it opens directly.
     */
    @Test
    public void loveNoticeListsTheFollower() {
        State.User me = login("13900006095");
        State.User fan = app.api.state().newUser();
        fan.nickname = "粉丝小吴";
        fan.follows.add(me.uid);
        app.api.state().notify(me.uid, 2, State.map("fuid", fan.uid, "nickname", fan.nickname, "avatar", ""));
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.notificationbox.LoveNotificationActivity.class));
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().containsAll(List.of("心动通知", "粉丝小吴")); }, 10000));
        app.tap("粉丝小吴");
        assertEquals(fan.uid, app.top().getIntent().getIntExtra("uid", 0));
    }

    /**
     * Job 53, dance partners: another user's request shows in 舞伴通知 and 同意 there makes the two
     * partners on the server, the row then shows it agreed; the partner page shows the relation
     * with its 解除舞伴. Nothing in the app opens either page (no screen, link or notice names
     * them), so they open directly.
     */
    @Test
    public void dancePartnerRequestIsAgreed() throws Exception {
        State.User me = login("13900006090");
        State.User dancer = app.api.state().newUser();
        dancer.nickname = "舞者小林";
        app.api.state().askDancePartner(dancer, me);
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.notificationbox.DancerPartnerNotificationActivity.class));
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().containsAll(List.of("舞者小林", "想和你成为舞伴")); }, 10000));
        app.tap("同意");
        assertTrue(app.until(() -> { app.layOut(); return app.texts().contains("已同意"); }, 10000));
        assertTrue(app.api.state().dancePartners.contains(State.pair(me.uid, dancer.uid)));
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.AllDancerPartnerActivity.class).putExtra("fuid", dancer.uid));
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().containsAll(List.of("你们已是舞伴", "解除舞伴")); }, 10000));
    }

    /**
     * Job 53, dance partners from the follow list: of two followed users, the partner's row has no
     * 申请舞伴 and the other's has; its tap leaves a request waiting for the other user (their
     * 舞伴通知 lists it) and the row then drops the button. Nothing in the app opens
     * RelationFollowActivity, so it opens directly.
     */
    @Test
    public void dancePartnerIsAskedFromTheFollowList() {
        State.User me = login("13900006091");
        State.User partner = app.api.state().newUser(), dancer = app.api.state().newUser();
        partner.nickname = "舞伴小周";
        dancer.nickname = "舞者小陈";
        me.follows.add(partner.uid);
        me.follows.add(dancer.uid);
        app.api.state().dancePartners.add(State.pair(me.uid, partner.uid));
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.relation.RelationFollowActivity.class).putExtra("id", me.uid));
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().containsAll(List.of("我的关注", "舞伴小周", "舞者小陈")); }, 10000));
        assertEquals(app.texts().toString(), 1, app.texts().stream().filter("申请舞伴"::equals).count());
        app.tap("申请舞伴");
        assertTrue(dancer.notifications.stream().anyMatch(m -> (Integer) m.get("type") == State.DANCE_PARTNER_NOTICE && m.get("fuid").equals(me.uid)));
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("舞者小陈") && !app.texts().contains("申请舞伴"));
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

    /** Job 54, one photo opened from a link's fields: its praise and comment counts show, each its own. */
    @Test
    public void singlePhotoShowsItsOwnCommentCount() {
        login("13900006092");
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.PhotoScrollActivity.class).putExtra("pid", "78")
                .putExtra("fuid", "9").putExtra("actionid", "0").putExtra("praisenum", "3").putExtra("commentnum", "5"));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("3", "5")));
    }

    /** Job 54, someone's photo: its menu's 加为好友 follows the owner. */
    @Test
    public void someonesPhotoMenuFollowsTheOwner() {
        State.User me = login("13900006093"), owner = app.api.state().newUser();
        com.alsania.domain.PhotoItem photo = new com.alsania.domain.PhotoItem();
        photo.setFuid(owner.uid);
        ListHolder.setItems(new java.util.ArrayList<>(List.of(photo)));
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.PhotoScrollActivity.class).putExtra("phototype", 2).putExtra("fuid", owner.uid));
        app.tap(R.id.btn_more);
        app.tap("加为好友");
        assertTrue(app.until(() -> me.follows.contains(owner.uid), 10000));
    }

    /** Job 54, a photo opened from a push's fields: its menu's 举报照片 opens the report page. */
    @Test
    public void pushedPhotoMenuReports() {
        login("13900006094");
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.PhotoScrollActivity.class).putExtra("pid", "79")
                .putExtra("fuid", "9").putExtra("actionid", "0").putExtra("praisenum", "0").putExtra("commentnum", "0"));
        app.tap(R.id.btn_more);
        app.tap("举报照片");
        assertTrue(app.top() instanceof com.alsania.ui.photo.ReportPhotoActivity);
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

    /** The Me page's army row: the army screen on its boards. */
    private void openArmies() {
        app.tap("我");
        app.scrollTo("军团");
        app.tap("军团");
        assertTrue(app.top() instanceof com.alsania.ui.ArmyActivity);
        assertTrue(app.texts().contains("总榜"));
    }

    /**
     * Job 58: the army screen's 菜单 creates an army: an empty name is refused; a two-character
     * name and an icon picked from the gallery (and cropped) make it, the server keeps it with its
     * icon, its page opens, and the boards list it.
     */
    @Test
    public void armyMenuCreatesAnArmy() throws Exception {
        State.User me = login("13900006010");
        openArmies();
        app.tap("菜单");
        app.tap("创建军团");
        assertTrue(app.top() instanceof com.alsania.ui.ArmyCreateActivity);
        app.tap("创建");
        assertEquals("请输入军团名称", ShadowToast.getTextOfLatestToast());
        assertEquals(null, me.settings.get("army"));
        app.type(R.id.Z3, "飞龙");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap(R.id.R7);
        // the gallery hands back the picture the user picks
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "flag.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        org.robolectric.Shadows.shadowOf(app.top()).receiveResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        app.tap("确定"); // the crop
        app.tap("创建");
        assertTrue(app.until(() -> me.settings.get("army") != null, 10000));
        assertTrue(app.until(() -> app.top() instanceof com.alsania.ui.TeamPersonActivity, 10000));
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("飞龙"), 5000));
        String icon = String.valueOf(((List<java.util.Map<String, Object>>) app.api.state().data.get("armies")).get(0).get("armyIcon"));
        assertTrue(icon, app.api.state().file(icon.substring(icon.indexOf("/files/") + 7)).length > 0);
        app.back();
        assertTrue(app.top() instanceof com.alsania.ui.ArmyActivity);
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("飞龙"), 5000));
    }

    /**
     * Job 58: another user finds the army by search on the menu and applies on its page; its
     * leader, logged in on the phone after them, approves from the menu, and they are a member.
     */
    @Test
    public void armyFoundAppliedAndApproved() {
        State.User leader = leadersArmy();
        State.User me = login("13900006016");
        openArmies();
        app.tap("菜单");
        app.tap("搜索军团");
        app.type(R.id.search_edit, "飞龙");
        app.tap("搜索");
        app.tap("飞龙军团(9001)");
        app.tap("申请加入");
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) app.back();
        app.tap("我");
        app.tap(R.id.Hg);
        for (int i = 0; i < 4 && !app.texts().contains("退出登录"); i++) app.swipeUp();
        app.tap("退出登录");
        app.tap("确定");
        login(leader.mobile);
        openArmies();
        app.tap("菜单");
        app.tap("审核申请");
        assertTrue(app.top() instanceof com.alsania.ui.ArmyApproveAdd);
        assertTrue(app.texts().toString(), app.texts().contains(me.nickname));
        app.tap("同意");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9001, me.settings.get("army"));
        assertTrue(app.texts().toString(), !app.texts().contains(me.nickname));
    }

    /** The army 飞龙 (9001) that user 1002 leads (logging in with 13900006015), as the server keeps one. */
    private State.User leadersArmy() {
        State st = app.api.state();
        State.User leader = st.user(1002);
        leader.mobile = "13900006015";
        leader.settings.put("army", 9001);
        ((List<Object>) st.data.computeIfAbsent("armies", k -> new java.util.ArrayList<>())).add(State.map("armyGroupId", 9001, "armyName", "飞龙",
                "armyIcon", "", "announcement", "", "createUid", leader.uid, "members", new java.util.ArrayList<>(List.of(leader.uid)), "applies", new java.util.ArrayList<Integer>()));
        return leader;
    }

    /** Job 58: the menu's 加入军团 lists the armies with their leaders; 加入 on one applies to it. */
    @Test
    public void armyJoinListApplies() {
        State.User leader = leadersArmy();
        State.User me = login("13900006017");
        openArmies();
        app.tap("菜单");
        app.tap("加入军团");
        assertTrue(app.texts().toString(), app.texts().contains("团长：" + leader.nickname));
        app.tap("加入");
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(me.uid), ((List<java.util.Map<String, Object>>) app.api.state().data.get("armies")).get(0).get("applies"));
    }

    /** No screen said that the server doesn't know one of the army's requests. */
    private static void noUnknownArmyRequest() {
        for (String path : List.of("serv_getarmyposter.php", "serv_getarmycontribution.php", "armyservice/armygroupinfo/saveCustArmyGroupSignIn.do",
                "armyservice/armygroupinfo/updateisShowBadge.do", "armyservice/custarmygroupsendmass/sendmass.do",
                "armyservice/custarmygroupsendmass/getarmymasslist.do", "armyservice/armygroupinfo/updatearmygroupstatus.do")) {
            assertTrue(path, !ShadowToast.showedToast("未知接口: " + path));
        }
    }

    /**
     * Job 58: the leader's army. The army screen shows its poster; on the army's page (菜单 → 军团成员)
     * the leader signs in (the server counts it, the page says 已签到) and wears the badge; 菜单's
     * 群发消息 calls the members to a room and 群发记录 and the army's page list the call; 军团管理 lists the members;
     * the page's 更多 → 更改状态 changes the army's status.
     */
    @Test
    public void armyLeaderSignsInCallsTheMembersAndChangesTheStatus() {
        State.User leader = leadersArmy();
        java.util.Map<String, Object> army = ((List<java.util.Map<String, Object>>) app.api.state().data.get("armies")).get(0);
        login(leader.mobile);
        openArmies();
        assertTrue(app.until(() -> {
            android.view.View poster = app.screen().findViewById(R.id.wh);
            return poster != null && AppRun.shows(poster);
        }, 5000));
        app.tap("菜单");
        app.tap("军团成员");
        assertTrue(app.top() instanceof com.alsania.ui.TeamPersonActivity);
        app.tap("签到");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Map.of(leader.uid, java.time.LocalDate.now().toString()), army.get("signIns"));
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("已签到"), 5000));
        app.tap(R.id.yA);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, leader.settings.get("armyBadge"));
        app.back();
        app.tap("菜单");
        app.tap("群发消息");
        app.type(R.id.V4, "7000001");
        app.tap("发送");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        app.back();
        app.tap("菜单");
        app.tap("群发记录");
        assertTrue(app.top() instanceof com.alsania.ui.ArmyMassListActivity);
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("军团长召集：晚上好(7000001)快来参加军团活动！"), 5000));
        app.back();
        app.tap("菜单");
        app.tap("军团管理");
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(leader.nickname), 5000));
        app.back();
        app.tap("菜单");
        app.tap("军团成员");
        app.scrollTo("召集成员到晚上好(7000001)集结");
        assertTrue(app.texts().toString(), app.texts().contains("召集成员到晚上好(7000001)集结"));
        app.tap("更多");
        app.tap("更改状态");
        app.tap("确定");
        assertEquals("状态修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, army.get("status"));
        noUnknownArmyRequest();
    }

    /** Job 58: a member's gift raises their contribution: the menu's 贡献榜 lists them with it, and so does the army's page. */
    @Test
    public void armyContributionFollowsAMembersGift() {
        leadersArmy();
        State.User me = login("13900006018");
        ((List<Integer>) ((List<java.util.Map<String, Object>>) app.api.state().data.get("armies")).get(0).get("members")).add(me.uid);
        me.settings.put("army", 9001);
        me.money = 100;
        // the gift screen as a message's gift button opens it (nothing reached by taps shows that
        // button: see GiftJobsTest.openGiftScreen)
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.GiftActivity.class).putExtra("fuid", 1002));
        app.tap("玫瑰");
        app.tap("赠送");
        assertEquals(48, me.money);
        openArmies();
        app.tap("菜单");
        app.tap("贡献榜");
        assertTrue(app.top() instanceof com.alsania.ui.ArmyContributionActivity);
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("1. " + me.nickname + "　贡献 52"), 5000));
        app.back();
        app.tap("菜单");
        app.tap("军团成员");
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(me.nickname) && app.texts().contains("52"), 5000));
        noUnknownArmyRequest();
    }

    /** Job 58: back on the 贡献榜 after another army's, a pull down reloads its own army's list. */
    @Test
    public void armyContributionReloadsItsOwnArmyAfterAnothers() {
        State.User leader = leadersArmy();
        leader.spent = 30;
        State.User other = app.api.state().user(1003);
        ((List<Object>) app.api.state().data.get("armies")).add(State.map("armyGroupId", 9002, "armyName", "猛虎",
                "armyIcon", "", "announcement", "", "createUid", other.uid, "members", new java.util.ArrayList<>(List.of(other.uid)), "applies", new java.util.ArrayList<Integer>()));
        other.spent = 40;
        login(leader.mobile);
        openArmies();
        app.tap("菜单");
        app.tap("贡献榜");
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("1. " + leader.nickname + "　贡献 30"), 5000));
        // the other army's 贡献榜, as its page's entry opens it
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.ArmyContributionActivity.class).putExtra("jid", 9002).putExtra("jname", "猛虎"));
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("1. " + other.nickname + "　贡献 40"), 5000));
        app.back();
        // The finger pulls the list down from its top.
        android.view.View pull = app.top().findViewById(R.id.rs);
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        android.view.View root = app.screen();
        float x = at[0] + pull.getWidth() / 2f, from = at[1] + 30, to = from + 600;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 30, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 400, android.view.MotionEvent.ACTION_UP, x, to, 0));
        app.run(2000);
        assertTrue(app.top() instanceof com.alsania.ui.ArmyContributionActivity);
        assertTrue(app.texts().toString(), app.texts().contains("1. " + leader.nickname + "　贡献 30"));
        assertTrue(app.texts().toString(), !app.texts().contains("1. " + other.nickname + "　贡献 40"));
    }

    /** Job 58: a tap on a 贡献榜 row opens that member's profile. */
    @Test
    public void armyContributionRowOpensThatMembersProfile() {
        State.User leader = leadersArmy();
        leader.spent = 30;
        login(leader.mobile);
        openArmies();
        app.tap("菜单");
        app.tap("贡献榜");
        app.tap("1. " + leader.nickname + "　贡献 30");
        assertTrue(app.top() instanceof PersonInfoActivity);
        assertEquals(leader.uid, app.top().getIntent().getIntExtra("uid", 0));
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

    /** Job 53: parting on the partner page empties its list of the partner's partners. */
    @Test
    public void dancePartnerPartedLeavesThePartnerListEmpty() {
        State.User me = login("13900006094");
        me.nickname = "舞伴小吴";
        State.User dancer = app.api.state().newUser();
        app.api.state().dancePartners.add(State.pair(me.uid, dancer.uid));
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.AllDancerPartnerActivity.class).putExtra("fuid", dancer.uid));
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().containsAll(List.of("舞伴小吴", "解除舞伴")); }, 10000));
        app.tap("解除舞伴");
        app.tap("确定");
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().contains("还不是舞伴"); }, 10000));
        assertTrue(app.texts().toString(), !app.texts().contains("舞伴小吴"));
    }

    /** Job 52, the legacy 魅力值 page: a reply that comes after the user switched tabs fills its own tab, which then shows it without asking again. */
    @Test
    public void profileValueReplyFillsItsOwnTabAfterASwitch() {
        State.User me = login("13900006021");
        me.gender = 2;
        me.received = 70;
        State st = app.api.state();
        synchronized (st) { // the server answers neither tab's request before the switch
            app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.ProfileValueActivity.class).putExtra("flag", 2).putExtra("gender", 2).putExtra("id", me.uid));
            app.tap("等级说明");
        }
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("70分"), 10000));
        app.run(1000);
        synchronized (st) {
            app.tap("女神等级");
            assertTrue(app.texts().toString(), app.texts().containsAll(List.of("魅力值", "70分")));
        }
    }

    /** Job 52, the profile editor (scheme editProfile): its nickname row opens the nickname editor with a nickname over 10 characters that holds an emoji. */
    @Test
    public void longNicknameWithEmojiOpensInTheEditor() {
        State.User me = login("13900006019");
        me.nickname = "\uD83C\uDF1F小明同学的快乐时光每一天";
        app.open(new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class));
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().contains(me.nickname); }, 10000));
        app.tap("昵称");
        assertTrue(String.valueOf(app.top()), app.top() instanceof FetchInputActivity);
        assertTrue(app.texts().toString(), app.texts().contains("编辑昵称"));
    }

    /** Job 52: a picture picked from the gallery and cropped for the avatar reaches the server as a file. */
    @Test
    public void avatarPickedInTheEditorIsUploaded() throws Exception {
        State.User me = login("13900006020");
        String avatar = me.avatar, cover = me.cover;
        app.open(new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class));
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap(R.id.E8);
        app.tap("确定");
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        org.robolectric.Shadows.shadowOf(app.top()).receiveResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        app.tap("确定"); // the crop
        String url = app.until(() -> !java.util.Objects.equals(me.avatar, avatar) || !java.util.Objects.equals(me.cover, cover), 10000) ? (java.util.Objects.equals(me.avatar, avatar) ? me.cover : me.avatar) : null;
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + url, url != null && app.api.state().file(url.substring(url.indexOf("/files/") + 7)).length > 0);
    }
}
