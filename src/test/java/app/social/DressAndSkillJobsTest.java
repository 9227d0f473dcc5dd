package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsania.im.ui.ChatNewActivity;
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

    /** The user owns the prop for a week, as a purchase in the store leaves it. */
    private static void own(State.User u, int adminPid) {
        u.props.put(adminPid, State.map("deadline", System.currentTimeMillis() / 1000 + 7 * 86400, "used", false));
    }

    /** Job 57: the Me page's "气泡" row lists the user's bubbles; wearing an owned one is recorded and the row offers to take it off. */
    @Test
    public void wearAnOwnedChatBubble() {
        app.loginByPhone("13900014001");
        State.User me = app.api.state().byAccount("13900014001");
        own(me, 405);
        app.tap("我");
        app.tap("气泡");
        assertTrue(app.top() instanceof PublicBubbleActivity);
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("粉色气泡"));
        app.tap("佩戴");
        assertEquals(true, me.props.get(405).get("used"));
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("卸下"));
    }

    /** Job 62: on the skill page, applying for a skill that needs no audit confirms it and the server records it. */
    @Test
    public void applyForASkill() {
        app.loginByPhone("13900014002");
        State.User me = app.api.state().byAccount("13900014002");
        app.open(new Intent(RuntimeEnvironment.getApplication(), GameSkillApplyActivity.class));
        app.layOut();
        app.tap("连麦聊天");
        app.tap("确定");
        assertEquals("approved", me.settings.get("skill21"));
    }

    /** Job 62: from a chat's invite button, an approved skill invites the other user to play. */
    @Test
    public void inviteToPlayFromTheChat() {
        app.loginByPhone("13900014003");
        State.User me = app.api.state().byAccount("13900014003");
        me.settings.put("skill21", "approved");
        State.User other = app.api.state().users.values().stream().filter(u -> u.uid != me.uid && !u.visitor).findFirst().get();
        int before = other.notifications.size();
        ChatNewActivity.Companion.open(app.top(), String.valueOf(other.uid), "", false);
        app.run(2000);
        app.tap(R.id.L9);
        app.layOut();
        app.tap("连麦聊天");
        assertEquals("您的邀请已发送！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, other.notifications.size());
    }
}
