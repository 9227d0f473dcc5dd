package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.ui.AppRun;
import com.talrivan.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.api.State;

/** Jobs 27 and 28 (and the room-mode rule of 26): a voice room's host moderates members and switches the room to a game. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoomManageJobsTest {
    private static final int ROOM = 7000001;
    private AppRun app;
    private Socket member;
    /** What the other member hears on the room's chat. */
    private final List<JSONObject> heard = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() throws Exception {
        if (member != null) member.close();
        app.stop();
    }

    /**
     * The room's owner (its host, role 10) logs in with the phone given (the server knows the owner
     * by it) and opens the room as a host does (the owner may not enter it as a viewer from its card):
     * a game skill's invite from the chat with user 1002 (a fan, reached from the Me page's fans list
     * and 私聊 on the profile) takes the inviter into the room as its host.
     */
    private ChatRoomActivity hostOpensRoom(String phone) {
        State st = app.api.state();
        State.User owner = st.user(st.room(ROOM).ownerUid);
        owner.mobile = phone;
        owner.settings.put("skill11", "approved");
        st.user(1002).follows.add(owner.uid);
        app.loginByPhone(phone);
        app.tap("我");
        app.tap("粉丝");
        app.tap(st.user(1002).nickname);
        app.tap("私聊");
        app.inFront();
        app.tap(R.id.L9);
        app.tap("王者荣耀");
        app.until(() -> ofType(heard, 104) != null, 15000);
        if (app.until(() -> app.texts().contains("去充值"), 4000)) app.tap(R.id.first_recharge_fallback_close);
        return (ChatRoomActivity) app.top();
    }

    /**
     * From Home, as a user: the Entertainment tab's strip card of 小鹿, whose voice room ROOM is. The
     * room is open and on its chat (the other member hears the join); the first-recharge offer that
     * greets a newcomer is closed by its close button.
     */
    private Activity enterRoom() {
        app.tap("娱乐");
        app.tap("小鹿");
        app.until(() -> ofType(heard, 104) != null, 15000);
        if (app.until(() -> app.texts().contains("去充值"), 4000)) app.tap(R.id.first_recharge_fallback_close);
        return app.top();
    }

    /** What shows over the room (the card, its menu) is closed by the back key. */
    private void closeDialogs() {
        for (int i = 0; i < 3 && app.windows().size() > 1; i++) app.back();
    }

    /** The host's tap on seat 2, then 管理 on the card that opens. */
    private void manageSeat2(Activity room) {
        app.tap(room.getWindow().getDecorView().findViewWithTag("2"));
        app.tap("管理");
    }

    /** Another member, in the room on seat 2 and on its chat (a plain client of the room chat stand-in): what it hears. */
    private List<JSONObject> memberOnSeat(int uid) throws Exception {
        State.Room r = app.api.state().room(ROOM);
        r.members.add(uid);
        r.seats.get(2).userId = uid;
        r.seats.get(2).status = 1;
        member = new Socket("127.0.0.1", app.roomChat.port());
        List<JSONObject> got = heard;
        Socket s = member;
        Thread t = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    JSONObject f = new JSONObject(line);
                    if (f.has("body")) got.add(new JSONObject(f.getString("body")));
                }
            } catch (Exception closed) {
                // the test ended the connection
            }
        });
        t.setDaemon(true);
        t.start();
        OutputStream out = member.getOutputStream();
        out.write((new JSONObject().put("id", 1).put("session", "test")
                .put("body", new JSONObject().put("type", 104).put("roomid", ROOM).put("uid", uid)) + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        return got;
    }

    private static JSONObject ofType(List<JSONObject> got, int type) {
        for (JSONObject o : got) if (o.optInt("type") == type) return o;
        return null;
    }

    /** Job 27: the host taps a member's seat, 管理 on the card, 踢出房间: the server puts the member out and the member's room hears it (204). */
    @Test
    public void hostPutsAMemberOutOfTheRoom() throws Exception {
        State.User other = app.api.state().user(1002);
        memberOnSeat(other.uid);
        Activity room = hostOpensRoom("13900012001");

        manageSeat2(room);
        app.tap("踢出房间");
        State.Room r = app.api.state().room(ROOM);
        assertTrue(app.until(() -> r.kicked.contains(other.uid), 5000));
        assertFalse(r.members.contains(other.uid));
        assertTrue(app.until(() -> ofType(heard, 204) != null, 5000));
        assertEquals(other.uid, ofType(heard, 204).optInt("uid"));
    }

    /** Job 28: the host taps the mode label, picks the game tab and a game: the server keeps the game mode, and the room loads the game's view. */
    @Test
    public void hostSwitchesTheRoomToAGame() throws Exception {
        memberOnSeat(1002);
        ChatRoomActivity room = hostOpensRoom("13900012002");

        app.tap(R.id.FD);
        app.tap(R.id.bF);
        app.layOut();
        app.tap(((ViewGroup) app.screen().findViewById(R.id.Fy)).getChildAt(1));
        app.tap(R.id.rC);
        State.Room r = app.api.state().room(ROOM);
        assertEquals(3, r.seatModel);
        assertEquals(2, r.socialGameId);
        ViewGroup games = room.findViewById(R.id.game_container);
        assertTrue("the game's view is in the room", app.until(() -> games.getChildCount() == 1, 5000));
        assertTrue(games.getChildAt(0) instanceof com.unity3d.player.UnityPlayer);
        assertEquals(2, ofType(heard, 412).optLong("socialGameId"));

        // Job 26's rule: once the game reports the host playing (its start, as the game's own start button sends it), the mode stays.
        room.chatFragment.getCallSendMessage().startGame();
        app.run(500);
        app.tap(R.id.FD);
        assertEquals("当前正在游戏中，不可切换游戏。", ShadowToast.getTextOfLatestToast());
        assertFalse(app.texts().contains("切换模式"));
    }

    /** The host's seat actions on a member: 闭麦 mutes the member's seat, 断开连麦 takes the member off it; the member's room reloads the seats (410, 2). */
    @Test
    public void hostClosesAMembersMicThenTakesItOffTheSeat() throws Exception {
        State.User other = app.api.state().user(1002);
        memberOnSeat(other.uid);
        Activity room = hostOpensRoom("13900012003");
        State.Seat seat = app.api.state().room(ROOM).seats.get(2);

        manageSeat2(room);
        app.tap("闭麦");
        assertTrue(app.until(() -> seat.muted, 5000));
        assertEquals(other.uid, seat.userId);
        assertTrue(app.until(() -> heard.stream().anyMatch(o -> o.optInt("type") == 410 && o.optInt("subType") == 2), 5000));

        closeDialogs();
        manageSeat2(room);
        app.tap("断开连麦");
        assertTrue(app.until(() -> seat.userId == 0, 5000));
        assertTrue(app.api.state().room(ROOM).members.contains(other.uid));
    }

    /** 添加主持 (room/manage type 1) makes the member a compere (role 11): the menu then offers 取消主持 and no longer 踢出房间 or 禁言. */
    @Test
    public void hostNamesAMemberCompere() throws Exception {
        State.User other = app.api.state().user(1002);
        memberOnSeat(other.uid);
        Activity room = hostOpensRoom("13900012006");

        manageSeat2(room);
        app.tap("添加主持");
        assertTrue(app.until(() -> app.api.state().room(ROOM).hosts.contains(other.uid), 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        closeDialogs();
        manageSeat2(room);
        List<String> items = app.texts();
        assertTrue(items.contains("取消主持"));
        assertFalse(items.contains("踢出房间") || items.contains("禁言10分钟"));
    }

    /**
     * Who may do what: a plain member's mode label follows the host instead of opening the mode
     * panel; the member's manage menu holds no host or seat items, and a silence it asks for is
     * refused by the server, whose answer the member sees.
     */
    @Test
    public void aPlainMemberMayNotModerate() throws Exception {
        State.User other = app.api.state().user(1002);
        memberOnSeat(other.uid);
        app.loginByPhone("13900012004");
        Activity room = enterRoom();

        app.tap(R.id.FD);
        assertFalse(app.texts().contains("切换模式"));

        manageSeat2(room);
        List<String> items = app.texts();
        assertTrue(items.containsAll(java.util.Arrays.asList("踢出房间", "禁言10分钟", "举报")));
        assertFalse(items.contains("添加主持") || items.contains("闭麦") || items.contains("断开连麦"));
        app.tap("禁言10分钟");
        assertTrue(app.until(() -> "没有管理权限".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(app.api.state().room(ROOM).kicked.contains(other.uid));
        assertFalse(other.settings.containsKey("silent:" + ROOM));
    }

    /** The host's client asks the server as the app does (plain JSON with its session): what the server answers. */
    private String hostAsks(String path, JSONObject params) throws Exception {
        State st = app.api.state();
        params.put("sessionid", st.openSession(st.user(st.room(ROOM).ownerUid)).token);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(app.api.baseUrl() + "/inf/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(params.toString().getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The member's side: silenced by the host, the member's speak button is refused; put out, the
     * member is told so and the room closes, and the server keeps the member out.
     */
    @Test
    public void aMemberSilencedThenPutOutByTheHost() throws Exception {
        memberOnSeat(1002);
        app.loginByPhone("13900012005");
        State.User me = app.api.state().byAccount("13900012005");
        enterRoom();

        hostAsks("serv_interact_shall.php", new JSONObject().put("roomid", ROOM).put("fuid", me.uid).put("action", 6));
        app.run(1500);
        app.tap(R.id.oE);
        assertEquals("您已经被禁言，请稍后再试", ShadowToast.getTextOfLatestToast());

        hostAsks("serv_interact_shall.php", new JSONObject().put("roomid", ROOM).put("fuid", me.uid).put("action", 5));
        assertTrue(app.until(() -> app.texts().contains("您已被请出房间"), 5000));
        // The room shows the notice each time the packet reaches it (twice here); 确定 on each closes the room.
        for (int i = 0; i < 2 && app.texts().contains("您已被请出房间"); i++) app.tap("确定");
        assertTrue("left on " + app.texts(), app.until(() -> app.top() instanceof com.alsania.ui.HomeActivity, 5000));
        assertFalse(app.api.state().room(ROOM).members.contains(me.uid));
    }
}
