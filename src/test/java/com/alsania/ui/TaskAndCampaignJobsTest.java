package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsania.ui.activity.ActivityDiscussActivity;
import com.alsania.ui.activity.ActvyPersonActivity;
import com.alsania.ui.activity.VoteActivity;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import app.elneza.RecordListFragment;
import localserver.api.State;

/** Jobs 63 (tasks and rewards) and 64 (campaigns and voting), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TaskAndCampaignJobsTest {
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

    /**
     * The task page as a live room's box menu opens it (the store's 做任务 opens it too, but the
     * store opens only from the nearby list, which needs a position fix): Home's 娱乐 tab, a live
     * room's card, what shows over the room closed by back, the box icon, its 做任务.
     */
    private void openTasks() {
        app.tap("娱乐");
        app.tap("糖糖");
        for (int i = 0; i < 3 && app.windows().size() > 1; i++) app.back();
        app.tap(R.id.E7);
        app.tap("做任务");
        app.until(() -> { app.layOut(); return app.texts().contains("关注一位用户"); }, 15000);
    }

    /** Another user's entry in campaign 1 (夏日之星), opened from its link. */
    private State.Entry openEntry() {
        State.User star = app.api.state().newUser();
        star.nickname = "小星";
        return openEntry(star, "请为我投上一票");
    }

    /**
     * The user's entry in campaign 1, opened as its link lingxilive://actperson/{aid}/{fuid} (a
     * notice's, a web page's) opens it: the one list in the app that opens entries, on
     * StopedActiActivity, is itself opened by nothing.
     */
    private State.Entry openEntry(State.User who, String intro) {
        State.Entry entry = app.api.state().join(1, who, intro);
        app.open(new Intent(RuntimeEnvironment.getApplication(), ActvyPersonActivity.class).putExtra("aid", "1").putExtra("fuid", String.valueOf(who.uid)));
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(intro), 15000));
        return entry;
    }

    /** Job 63: a finished task's reward is claimed from the task page; the server pays it and the row shows it claimed. */
    @Test
    public void finishedTaskRewardIsClaimedAndShownClaimed() {
        State.User u = login("13900015001");
        app.api.state().progress(u, "follow", 1);
        long money = u.money;
        openTasks();
        app.tap("领取奖励");
        assertTrue(app.until(() -> app.texts().contains("获得10金币"), 10000));
        assertEquals(money + 10, u.money);
        app.tap(R.id.ib_close);
        assertTrue(app.until(() -> { app.layOut(); return app.texts().contains("已领取"); }, 10000));
    }

    /**
     * Job 63, the task centre: a finished task's reward is claimed there; the server pays it, the
     * row loses its claim button, the task page shows it claimed. The room box's action 13 would
     * open the centre, but the box menu takes code 13 as its entry-effect switch and hands no 13 on,
     * so nothing in the app opens it: it opens directly.
     */
    @Test
    public void taskCentreClaimsAFinishedTaskReward() {
        State.User u = login("13900019001");
        app.api.state().progress(u, "follow", 1);
        long money = u.money;
        app.open(new Intent(RuntimeEnvironment.getApplication(), TaskAwardActivity.class));
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().contains("关注一位用户 1/1"); }, 15000));
        android.view.View claim = claimButton("关注一位用户 1/1");
        assertTrue(claim.getBackground() != null && claim.hasOnClickListeners());
        app.tap(claim);
        assertTrue(app.until(() -> u.tasksClaimed.contains("2"), 10000));
        assertEquals(money + 10, u.money);
        assertTrue(app.until(() -> { app.layOut(); return claimButton("关注一位用户 1/1").getBackground() == null; }, 10000));
        assertFalse(claimButton("关注一位用户 1/1").hasOnClickListeners());
        app.back();
        openTasks();
        assertTrue(app.texts().contains("已领取"));
    }

    /** The action button of the task centre's row that shows this text. */
    private android.view.View claimButton(String text) {
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>(java.util.List.of(app.screen()));
        while (!todo.isEmpty()) {
            android.view.View v = todo.pop();
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return ((android.view.View) v.getParent()).findViewById(R.id.r6);
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.push(((android.view.ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError(text + " not shown: " + app.texts());
    }

    /** Job 63's rule: a task not yet finished shows in progress, and its button claims nothing. */
    @Test
    public void unfinishedTaskCannotBeClaimed() {
        State.User u = login("13900015003");
        long money = u.money;
        openTasks();
        assertTrue(app.texts().toString(), app.texts().contains("0/1，奖励10金币"));
        app.tap("进行中");
        assertEquals(money, u.money);
        assertTrue(u.tasksClaimed.isEmpty());
        assertTrue(app.texts().contains("进行中"));
    }

    /** Job 64: a campaign entry opens from its link and shows the entrant; a comment left there reaches the server. */
    @Test
    public void campaignEntryOpensFromItsLinkAndTakesAComment() {
        login("13900015002");
        State.Entry entry = openEntry();
        assertTrue(app.texts().contains("小星"));
        app.tap("留言");
        app.type(R.id.Z4, "加油！");
        app.tap(R.id.q1);
        assertTrue(app.until(() -> app.top() instanceof ActvyPersonActivity, 10000));
        assertEquals(1, entry.comments.size());
        assertEquals("加油！", entry.comments.get(0).get("note"));
    }

    /** Job 64's rules: the day's free vote counts once; buying votes without coins is refused and nothing is paid. */
    @Test
    public void freeVoteCountsOnceAndBuyingVotesStaysUnpaid() {
        State.User me = login("13900015004");
        State.Entry entry = openEntry();
        app.tap("投票");
        assertTrue(app.until(() -> { app.layOut(); return app.top() instanceof VoteActivity && app.texts().contains("免费票"); }, 15000));
        app.tap("免费投票");
        assertTrue(app.until(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, entry.total());
        app.tap("免费投票");
        assertTrue(app.until(() -> "今天的免费票已用完".equals(ShadowToast.getTextOfLatestToast()), 10000));
        app.tap("购买");
        app.tap("确定");
        assertTrue(app.until(() -> app.texts().contains("去充值"), 10000));
        assertEquals(1, entry.total());
        assertEquals(0, me.money);
    }

    /** Job 64, the entrant's own page: no comment or share bar; the declaration edited there is kept by the server and shown. */
    @Test
    public void entrantEditsTheDeclarationOnTheOwnEntry() {
        login("13900015005");
        State.Entry entry = openEntry(app.api.state().byAccount("13900015005"), "第一次参加");
        assertFalse(app.texts().contains("留言"));
        app.tap("第一次参加");
        app.type(R.id.et_advice, "请大家多多支持");
        app.tap(R.id.btn_confirm);
        assertTrue(app.until(() -> app.top() instanceof ActvyPersonActivity && app.texts().contains("请大家多多支持"), 10000));
        assertEquals("请大家多多支持", entry.intro);
    }
    /**
     * Job 64, a campaign's page and its discussion: the page (StopedActiActivity, which nothing in
     * the app opens, so it opens directly) shows the campaign's title and its entrants, an
     * entrant's picture opens the entrant; its cover opens the discussion, which lists what the
     * server holds, and a comment sent there reaches the server and shows on top of the list.
     */
    @Test
    public void campaignPageShowsEntrantsAndItsDiscussionTakesAComment() throws Exception {
        State.User me = login("13900015090");
        State.User star = app.api.state().newUser();
        star.nickname = "小星";
        app.api.state().join(1, star, "请为我投上一票");
        app.api.state().hallComments.computeIfAbsent(1, k -> new java.util.ArrayList<>()).add(State.map("id", app.api.state().nextId(),
                "act_id", 1, "uid", star.uid, "nickname", "小星", "avatar", "", "note", "大家好", "join_flag", 1));
        app.open(new Intent(RuntimeEnvironment.getApplication(), StopedActiActivity.class).putExtra("aid", 1));
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().contains("夏日之星"); }, 15000));
        app.tap(R.id.ej);
        assertTrue(app.texts().toString(), app.until(() -> app.top() instanceof ActvyPersonActivity && app.texts().contains("请为我投上一票"), 15000));
        app.back();
        app.tap(R.id.Mc);
        assertTrue(app.until(() -> { app.layOut(); return app.top() instanceof ActivityDiscussActivity && app.texts().contains("小星：大家好"); }, 15000));
        app.type(R.id.q4, "一起加油");
        app.tap("发送");
        assertTrue(app.until(() -> { app.layOut(); return app.texts().contains(me.nickname + "：一起加油"); }, 10000));
        java.util.List<java.util.Map<String, Object>> said = app.api.state().hallComments.get(1);
        assertEquals(2, said.size());
        assertEquals("一起加油", said.get(1).get("note"));
        assertEquals(me.uid, ((Number) said.get(1).get("uid")).intValue());
    }

    /**
     * Job 64, the records page (RecordListFragment), as the app reaches it: the server's push whose
     * action is 11 shows as a notice over the screen, its button opens the records; 全部活动 lists
     * the server's campaigns, none marked entered, and 我参加的 lists none.
     */
    @Test
    public void recordsPageOpensFromAServerNoticeAndListsTheCampaigns() throws Exception {
        State.User me = login("13900015091");
        app.api.state().pushAction(me, State.map("action_type", 2, "action_sub_type", 11, "content", "夏日之星已经结束，来看看活动记录", "first_button", "查看记录"));
        startServices();
        assertTrue(app.texts().toString(), app.until(() -> { app.layOut(); return app.texts().contains("夏日之星已经结束，来看看活动记录"); }, 15000));
        app.tap("查看记录");
        assertTrue(app.until(() -> { app.layOut(); return app.top() instanceof FragmentContainerActivity && app.screen().findViewById(R.id.Lc) != null; }, 15000));
        android.widget.ListView list = app.screen().findViewById(R.id.Jo);
        assertEquals(app.api.state().catalog("campaigns").size(), list.getAdapter().getCount() - 1);
        assertEquals(android.view.View.GONE, app.screen().findViewById(R.id.Lc).getVisibility());
        app.tap("我参加的");
        assertTrue(app.until(() -> { app.layOut(); return list.getAdapter().getCount() - 1 == 0; }, 10000));
    }

    /** Brings up the app's service (ShowselfService, which polls the server's notices) as the system starts it, with the app's task in front. */
    private void startServices() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        Intent started;
        while ((started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(ShowselfService.class.getName())) {
                org.robolectric.Robolectric.buildService(ShowselfService.class, started).create().startCommand(0, 1);
            }
        }
    }
}
