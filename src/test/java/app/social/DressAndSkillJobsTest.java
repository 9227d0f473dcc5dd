package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsania.ui.AppRun;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.activity.GameSkillApplyActivity;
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

/** Jobs 57 (dress-up: chat bubbles, room-entry bubbles, avatar frames) and 62 (companion skills: apply and invite to play). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DressAndSkillJobsTest {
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

    /** Opens the chat with someone as a user does: their card on Home's first tab, then 私聊 on their profile. */
    private State.User chatWithSomeone() {
        State.User other = app.api.state().users.values().stream().filter(u -> u.roomid > 0).findFirst().get();
        app.tap(other.nickname);
        app.tap("私聊");
        return other;
    }

    /** The user owns the prop for a week, as a purchase in the store leaves it. */
    private static void own(State.User u, int adminPid) {
        u.props.put(adminPid, State.map("deadline", System.currentTimeMillis() / 1000 + 7 * 86400, "used", false));
    }

    /** Job 57: the Me page's "气泡" row lists the user's bubbles; wearing an owned one is recorded and the row offers to take it off. */
    @Test
    public void wearAnOwnedChatBubble() {
        State.User me = login("13900014001");
        own(me, 405);
        app.tap("我");
        app.scrollTo("气泡");
        app.tap("气泡");
        assertTrue(app.top() instanceof PublicBubbleActivity);
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("粉色气泡"));
        app.tap("佩戴");
        assertEquals(true, me.props.get(405).get("used"));
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("卸下"));
    }

    /** The skill page (GameSkillApplyActivity): nothing in the app starts it (no screen, link or notice names it), so it opens directly. */
    private void openSkillPage() {
        app.open(new Intent(RuntimeEnvironment.getApplication(), GameSkillApplyActivity.class));
    }

    /** Job 62: on the skill page, applying for a skill that needs no audit confirms it and the server records it. */
    @Test
    public void applyForASkill() {
        State.User me = login("13900014002");
        openSkillPage();
        app.layOut();
        app.tap("连麦聊天");
        app.tap("确定");
        assertEquals("入驻成功", ShadowToast.getTextOfLatestToast());
        assertEquals("approved", me.settings.get("skill21"));
    }

    /** Job 62: from a chat's invite button, an approved skill invites the other user to play. */
    @Test
    public void inviteToPlayFromTheChat() {
        State.User me = login("13900014003");
        me.settings.put("skill21", "approved");
        State.User other = chatWithSomeone();
        int before = other.notifications.size();
        app.tap(R.id.L9);
        app.layOut();
        app.tap("连麦聊天");
        assertEquals("您的邀请已发送！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, other.notifications.size());
    }

    /**
     * Job 57's rule: only owned items are worn. A bubble not owned offers nothing to wear and says
     * so; one that ran out after the list showed is refused by the server, and the row stays as it was.
     */
    @Test
    public void onlyOwnedBubblesAreWorn() {
        State.User me = login("13900014004");
        app.tap("我");
        app.scrollTo("气泡");
        app.tap("气泡");
        app.layOut();
        app.tap("未获得");
        assertEquals("尚未获得该气泡", ShadowToast.getTextOfLatestToast());
        assertTrue(me.props.isEmpty());

        app.tap("返回");
        own(me, 405);
        app.scrollTo("气泡");
        app.tap("气泡");
        app.layOut();
        me.props.get(405).put("deadline", System.currentTimeMillis() / 1000 - 1);
        app.tap("佩戴");
        assertEquals("道具未拥有或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(false, me.props.get(405).get("used"));
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("佩戴"));
    }

    /** Job 62's rules on the skill page: a skill under review or already settled is not applied for again. */
    @Test
    public void skillsUnderReviewOrSettledAreNotAppliedAgain() {
        State.User me = login("13900014005");
        me.settings.put("skill11", "applied");
        me.settings.put("skill21", "approved");
        openSkillPage();
        app.layOut();
        app.tap("王者荣耀");
        assertEquals("技能审核中，请耐心等待~", ShadowToast.getTextOfLatestToast());
        app.tap("连麦聊天");
        assertEquals("该技能已入驻", ShadowToast.getTextOfLatestToast());
        assertEquals("applied", me.settings.get("skill11"));
    }

    /** Job 62's game branch: inviting to a game skill takes the inviter, as host, into the voice room they manage, set to that game. */
    @Test
    public void inviteToAGameOpensTheHostsVoiceRoom() {
        State.User me = login("13900014009");
        me.settings.put("skill11", "approved");
        State.Room room = app.api.state().room(7000001);
        room.admins.add(me.uid);
        chatWithSomeone();
        app.inFront();
        app.tap(R.id.L9);
        app.layOut();
        app.tap("王者荣耀");
        assertTrue(app.until(() -> app.top() instanceof com.alsania.chatroom.ChatRoomActivity, 15000));
        assertTrue(room.members.contains(me.uid));
        assertEquals(1, room.socialGameId);
    }

    /**
     * Job 62's rule: only approved skills invite. A skill still under review is not offered in the
     * chat's invite panel; one whose approval was withdrawn after the panel showed is refused by the
     * server, and the other user gets nothing.
     */
    @Test
    public void onlyApprovedSkillsInvite() {
        State.User me = login("13900014006");
        me.settings.put("skill11", "applied");
        me.settings.put("skill21", "approved");
        State.User other = chatWithSomeone();
        int before = other.notifications.size();
        app.tap(R.id.L9);
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("连麦聊天") && !app.texts().contains("王者荣耀"));

        me.settings.put("skill21", "applied");
        app.tap("连麦聊天");
        assertEquals("该技能未通过审核，不能发出邀请", ShadowToast.getTextOfLatestToast());
        assertEquals(before, other.notifications.size());
    }

    /** The dress page (DressActivity) at a tab: nothing in the app starts it (no screen, link or notice names it), so it opens directly. */
    private void openDressPage(int tab) {
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.activity.DressActivity.class).putExtra("position", tab));
    }

    /** Job 57's frames: on the dress page's frame tab an owned frame is worn (frames send 1 to wear, where bubbles send 0). */
    @Test
    public void wearAnOwnedAvatarFrame() {
        State.User me = login("13900014007");
        own(me, 404);
        openDressPage(0);
        app.layOut();
        app.tap(R.id.status_icon);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, me.props.get(404).get("used"));
    }

    /** Job 57's entry bubbles: on the dress page's entry tab an owned entry bubble is worn, the server keeps it and the row offers to take it off. */
    @Test
    public void wearAnOwnedEntryBubble() {
        State.User me = login("13900014010");
        own(me, 406);
        openDressPage(1);
        app.layOut();
        app.tap("佩戴");
        assertEquals(true, me.props.get(406).get("used"));
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("卸下"));
    }

    /** Job 57's guard priority: the bubble page's settings switch, slid on, is kept by the server and shown on. */
    @Test
    public void guardBubblesFirstIsKept() {
        State.User me = login("13900014008");
        app.tap("我");
        app.scrollTo("气泡");
        app.tap("气泡");
        app.tap("设置");
        assertTrue(app.texts().toString(), app.texts().contains("优先展示守护公聊气泡"));
        app.tap(R.id.Uz);
        assertEquals("已打开", ShadowToast.getTextOfLatestToast());
        assertEquals("1", String.valueOf(me.settings.get("guardPriority")));
        assertTrue(((com.alsania.view.SlipButton) app.screen().findViewById(R.id.Uz)).getState());
    }
}
