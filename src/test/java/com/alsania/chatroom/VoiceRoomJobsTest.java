package com.alsania.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alsania.ui.AppRun;
import com.enmoli.themeservice.api.resolver.FragmentType;
import com.enmoli.themeservice.api.resolver.ResolvedMessage.Fragment;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.talrivan.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chatroom.OpenFireConnectInstance;
import localserver.api.State;

/** Jobs 23 to 29: the voice room, from Home, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VoiceRoomJobsTest {
    private static final int ROOM = 7000001;
    private AppRun app;
    private Socket member;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() throws Exception {
        if (member != null) member.close();
        app.stop();
    }

    /** From Home, as a user: the Entertainment tab's strip card of 小鹿, whose voice room ROOM is; the first-recharge offer that greets a newcomer is closed by its close button. */
    private Activity enterRoom() {
        app.tap("娱乐");
        app.tap("小鹿");
        assertTrue(app.until(() -> app.top() instanceof ChatRoomActivity, 10000));
        if (app.until(() -> app.texts().contains("去充值"), 4000)) app.tap(R.id.first_recharge_fallback_close);
        return app.top();
    }

    /** Another member of the room: a plain client of the room chat stand-in (one JSON object a line), whose pushed bodies are collected. */
    private List<JSONObject> joinAsOtherMember(int roomId, int uid) throws Exception {
        member = new Socket("127.0.0.1", app.roomChat.port());
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        Socket s = member;
        Thread t = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    JSONObject f = new JSONObject(line);
                    if (f.has("body")) got.add(new JSONObject(f.getString("body").replace("<![CDATA[", "").replace("]]>", "")));
                }
            } catch (Exception closed) {
                // the test ended the connection
            }
        });
        t.setDaemon(true);
        t.start();
        sendAsOtherMember(new JSONObject().put("type", 104).put("roomid", roomId).put("uid", uid));
        return got;
    }

    private void sendAsOtherMember(JSONObject body) throws Exception {
        OutputStream out = member.getOutputStream();
        out.write((new JSONObject().put("id", 1).put("session", "test").put("body", body) + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static JSONObject ofType(List<JSONObject> got, int type) {
        for (JSONObject o : got) if (o.optInt("type") == type) return o;
        return null;
    }

    /** Job 23: a room card opens the voice room, the server counts the user in and the room's chat hears the join; the close button leaves it. */
    @Test
    public void enterAVoiceRoomAndLeaveIt() throws Exception {
        List<JSONObject> heard = joinAsOtherMember(ROOM, 1002);
        app.loginByPhone("13900003001");
        State.User me = app.api.state().byAccount("13900003001");

        Activity room = enterRoom();
        assertTrue(room instanceof ChatRoomActivity);
        assertTrue(app.until(() -> app.texts().contains(String.valueOf(ROOM)), 5000));
        assertTrue(app.api.state().room(ROOM).members.contains(me.uid));
        JSONObject join = ofType(heard, 104);
        assertNotNull("the other member hears the join", join);
        assertEquals(me.uid, join.optInt("uid"));
        assertTrue(OpenFireConnectInstance.INSTANCE.isConnectedToRoom(ROOM));

        app.tap(R.id.n1);
        app.run(1000);
        assertTrue(app.top() instanceof HomeActivity);
        assertFalse(OpenFireConnectInstance.INSTANCE.isConnectedToRoom(ROOM));
    }

    /**
     * Job 24 (issues 11, 30): a new user (grade 0, no VIP) types a line in the room's input; a line over the length the
     * server allows such users is refused with the server's alert and goes nowhere; the ordinary line shows in the
     * sender's public chat and reaches the room's other member.
     */
    @Test
    public void chatPubliclyInTheRoom() throws Exception {
        List<JSONObject> heard = joinAsOtherMember(ROOM, 1002);
        app.loginByPhone("13900003002");
        State.User me = app.api.state().byAccount("13900003002");
        java.util.Map<String, Object> limits = app.api.state().catalog("speakLimits").get(0);
        enterRoom();

        app.tap("说点什么");
        app.type(R.id.s4, "今天晚上的歌真好听，主播再来一首吧");
        app.tap(R.id.Q0);
        assertEquals(limits.get("msgToLongAlertMessage"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull("a refused line goes nowhere", ofType(heard, 107));

        app.tap("说点什么");
        app.type(R.id.s4, "大家晚上好");
        app.tap(R.id.Q0);
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(me.nickname + "：大家晚上好"), 3000));
        JSONObject line = ofType(heard, 107);
        assertNotNull("the other member gets the line", line);
        assertEquals("大家晚上好", line.optString("text"));
        assertEquals(me.uid, line.optInt("uid"));
        assertEquals(ROOM, line.optInt("roomid"));
        assertEquals("", ((android.widget.EditText) app.top().findViewById(R.id.s4)).getText().toString());
    }

    /** OpenFireConnectInstance: a room message whose body is plain text, not JSON, is skipped (it was rethrown and crashed the app). */
    @Test
    public void aRoomMessageOfPlainTextIsSkipped() {
        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
        message.setBody("大家晚上好");
        new OpenFireConnectInstance.OpenFirePacketListener.PacketDispatchTask(message).run();
    }

    /**
     * Job 24: a user taps another member's name in a line of the room's chat; the input opens at "@name", and the line
     * typed and sent goes to that member (107, subtype 2): it shows in the sender's chat as RoomChatToMessage gives it.
     */
    @Test
    public void chatToOneMemberPickedInTheChat() throws Exception {
        List<JSONObject> heard = joinAsOtherMember(ROOM, 1003);
        String other = app.api.state().user(1003).nickname;
        app.loginByPhone("13900003006");
        State.User me = app.api.state().byAccount("13900003006");
        enterRoom();
        sendAsOtherMember(new JSONObject().put("type", 107).put("subtype", 1).put("roomid", ROOM).put("uid", 1003).put("nickname", other).put("text", "有人吗"));
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(other + "：有人吗"), 3000));

        app.tap(other + "：有人吗", other);
        assertEquals("@" + other, String.valueOf(((android.widget.EditText) app.top().findViewById(R.id.s4)).getHint()));
        app.type(R.id.s4, "我在呢");
        app.tap(R.id.Q0);
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(me.nickname + " 对 " + other + " 说：我在呢"), 3000));
        JSONObject line = heard.stream().filter(o -> o.optInt("type") == 107 && o.optInt("subtype") == 2).findFirst().orElse(null);
        assertNotNull("the other member gets the line", line);
        assertEquals("我在呢", line.optString("text"));
        assertEquals(1003, line.optInt("to_uid"));
        assertEquals(me.uid, line.optInt("uid"));
    }

    /** Job 25: a tap on an open seat (the microphone allowed) takes it: the server seats the user, and the seat shows the user's name. */
    @Test
    public void takeAnOpenMicSeat() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        app.loginByPhone("13900003003");
        State.User me = app.api.state().byAccount("13900003003");
        Activity room = enterRoom();

        app.tap(room.getWindow().getDecorView().findViewWithTag("3"));
        app.run(2000);
        assertEquals(me.uid, app.api.state().room(ROOM).seats.get(3).userId);
        assertTrue(app.texts().contains(me.nickname));
    }

    /** Job 26: a room manager opens the voice room to go live and edits its notice there; the server keeps it and the room is back on top. */
    @Test
    public void managerChangesTheRoomNotice() {
        app.loginByPhone("13900003004");
        State.User me = app.api.state().byAccount("13900003004");
        app.api.state().room(ROOM).admins.add(me.uid);
        // The go-live screen of a voice room holds the settings. No screen opens it to a tap: its only
        // callers (a game skill's invite, the game-invite chat card) pass a game, which goes straight
        // through it; it is opened by the go-live path's own call, as a screen nothing opens.
        RoomEnterHelper.startPushStreamRoomWithRequest((com.alsania.ui.BaseActivity) app.top(), ROOM, 0, 1);
        app.run(3000);
        assertTrue(app.top() instanceof ChatRoomActivity);

        app.tap(R.id.Ab);
        assertTrue(app.top() instanceof ModifyNoticeActivity);
        app.type(R.id.notice_input, "今晚八点开唱");
        app.tap("保存");
        app.run(1000);
        assertEquals("今晚八点开唱", app.api.state().room(ROOM).notice);
        assertTrue(app.top() instanceof ChatRoomActivity);
    }

    /** Job 29: a tap on another member's seat opens that member's card (the room's user reply: name and ID). */
    @Test
    public void userCardFromASeat() {
        State.Room r = app.api.state().room(ROOM);
        State.User other = app.api.state().user(1002);
        r.seats.get(2).userId = other.uid;
        r.seats.get(2).status = 1;
        app.loginByPhone("13900003005");
        Activity room = enterRoom();

        app.tap(room.getWindow().getDecorView().findViewWithTag("2"));
        app.run(2000);
        assertTrue(app.texts().contains(other.nickname));
        assertTrue(app.texts().contains("ID : " + other.showid));
    }

    /** The room's 关注 button follows the room's anchor: the server records the follow, and the button shows it followed. */
    @Test
    public void followTheAnchorFromTheRoom() {
        app.loginByPhone("13900020001");
        State.User me = app.api.state().byAccount("13900020001");
        int owner = app.api.state().room(ROOM).ownerUid;
        enterRoom();

        app.tap("关注");
        assertTrue(app.until(() -> me.follows.contains(owner), 5000));
        app.run(500);
        assertFalse(app.texts().contains("关注"));
    }

    /** The anchor's card (a tap on the room's anchor) follows the anchor with its 关注 button: the server records the follow. */
    @Test
    public void followTheAnchorFromItsCard() {
        app.loginByPhone("13900020002");
        State.User me = app.api.state().byAccount("13900020002");
        int owner = app.api.state().room(ROOM).ownerUid;
        enterRoom();

        app.tap(R.id.vf);
        app.run(2000);
        app.tap(R.id.vD);
        assertTrue(app.until(() -> me.follows.contains(owner), 5000));
    }

    /** Job 26: a room notice longer than the editor's 500 characters opens in the notice editor, cut to 500; it crashed the editor. */
    @Test
    public void aLongRoomNoticeOpensInTheEditor() {
        app.loginByPhone("13900003016");
        State.User me = app.api.state().byAccount("13900003016");
        app.api.state().room(ROOM).admins.add(me.uid);
        app.api.state().room(ROOM).notice = "欢迎来到小鹿的房间".repeat(60);
        RoomEnterHelper.startPushStreamRoomWithRequest((com.alsania.ui.BaseActivity) app.top(), ROOM, 0, 1);
        app.run(3000);

        app.tap(R.id.Ab);
        assertTrue(app.top() instanceof ModifyNoticeActivity);
        assertEquals(500, ((android.widget.EditText) app.top().findViewById(R.id.notice_input)).length());
    }

    /** Job 24: a room line with an image: once the image has loaded, its line widens to the loaded width. */
    @Test
    public void aLineImageTakesItsLoadedWidth() throws Exception {
        java.io.File png = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(160, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        Activity a = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.sjroomchat.TalkManager talk = new com.sjroomchat.TalkManager(a, ROOM, null);
        a.setContentView(talk.createView());
        talk.appendMessage(false, java.util.Arrays.asList(new Fragment(FragmentType.Image, png.getPath()), new Fragment(FragmentType.Text, "好")), null, false, 0, null);
        float wide = 3.5f * 16 * a.getResources().getDisplayMetrics().density;
        View root = a.getWindow().getDecorView();
        talk.flushPending();
        assertTrue(app.until(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2340);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            root.findViewsWithText(found, "好", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty() && found.get(0).getWidth() >= wide;
        }, 8000));
    }
}
