package app.audio.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alsania.ui.AppRun;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.ui.show.RoomAndLiveJobsTest;
import com.talrivan.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.api.State;

/** Job 34: PK between the rooms of two anchors, started from the host's own room. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PkJobsTest {
    private AppRun app;
    private Socket otherRoom;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() throws Exception {
        if (otherRoom != null) otherRoom.close();
        app.stop();
    }

    /** The anchor of the room logs in by phone and goes live in the own room. */
    private Activity goLive(int roomId, String phone) {
        RoomAndLiveJobsTest.goLive(app, app.api.state().rooms.get(roomId), phone);
        return app.top();
    }

    /** The other anchor's room as its host's phone hears it: a client of the room chat that joined the room. */
    private List<JSONObject> hearRoom(int roomId) throws Exception {
        otherRoom = new Socket("127.0.0.1", app.roomChat.port());
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        Socket s = otherRoom;
        Thread t = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    JSONObject f = new JSONObject(line);
                    if (f.has("body")) got.add(new JSONObject(f.getString("body")));
                }
            } catch (Exception closed) {
                // the test ended the connection
            }
        });
        t.setDaemon(true);
        t.start();
        JSONObject join = new JSONObject().put("type", 104).put("roomid", roomId).put("uid", app.api.state().rooms.get(roomId).ownerUid);
        s.getOutputStream().write((new JSONObject().put("id", 1).put("session", "other").put("body", join) + "\n").getBytes(StandardCharsets.UTF_8));
        s.getOutputStream().flush();
        return got;
    }

    /** Another user's phone (its own session) sends a request to the server. */
    private JSONObject asUser(State.User u, String path, JSONObject body) throws Exception {
        State st = app.api.state();
        String token;
        synchronized (st) {
            token = st.openSession(u).token;
        }
        HttpURLConnection h = (HttpURLConnection) new URL(app.api.baseUrl() + "/inf/" + path + "?accessToken=" + token).openConnection();
        h.setRequestMethod("POST");
        h.setDoOutput(true);
        h.setRequestProperty("Content-Type", "application/json");
        h.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The texts of the dialogs that show, the newest first (the PK dialogs open over one another). */
    private static List<String> dialogTexts() {
        List<String> out = new java.util.ArrayList<>();
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) out.addAll(AppRun.texts(shown.get(i).getWindow().getDecorView()));
        return out;
    }

    /** Taps the text in the top window (the newest of the PK dialogs that open over one another). */
    private void tapInDialogs(String text) {
        app.tap(text);
    }

    /** In the host's invite dialog: a free place, the room searched by its number, its invite button. */
    private void inviteByNumber(int roomId) {
        tapInDialogs("虚位以待");
        app.type(R.id.et_search, String.valueOf(roomId));
        ((EditText) app.screen().findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.until(() -> app.texts().contains("房间号:" + roomId), 5000);
        app.tap(R.id.tv_search_invite);
    }

    private static JSONObject pkMessage(List<JSONObject> heard, int status) throws Exception {
        for (JSONObject o : heard) {
            if (o.optInt("type") == 270 && new JSONObject(o.getString("dataJson")).optInt("status") == status) return new JSONObject(o.getString("dataJson"));
        }
        return null;
    }

    /**
     * Job 34: the host opens PK in the own live room, invites a room found by its number; the
     * server records the invite and the other room hears it; the other anchor accepts, the host
     * sees it, starts the PK, and the room shows the PK against the other anchor.
     */
    @Test
    public void hostInvitesAnotherRoomAndThePkStarts() throws Exception {
        State.Room other = app.api.state().rooms.get(7000004);
        State.User otherAnchor = app.api.state().users.get(other.ownerUid);
        List<JSONObject> heard = hearRoom(other.roomid);
        assertTrue(goLive(7000003, "13900013001") instanceof PushStreamActivity);
        app.tap(R.id.Uw); // the PK entry of the host's room
        app.tap("邀请PK");
        inviteByNumber(other.roomid);
        assertEquals(7000003, ((Number) ((Map<?, ?>) otherAnchor.settings.get("pkInvite")).get("roomId")).intValue());
        assertTrue(dialogTexts().contains("邀请中"));
        app.until(() -> heard.stream().anyMatch(o -> o.optInt("type") == 270), 5000);
        assertEquals(7000003, pkMessage(heard, 101).optInt("roomId"));

        JSONObject accepted = asUser(otherAnchor, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 2).put("pkTypeCode", 3));
        assertEquals(0, accepted.getJSONObject("status").optInt("statuscode"));
        assertTrue(app.until(() -> dialogTexts().contains("已接受"), 5000));
        tapInDialogs("开始PK");
        State.User me = app.api.state().byAccount("13900013001");
        assertEquals(other.roomid, ((Number) me.settings.get("pkWith")).intValue());
        // The room shows the PK: the other anchor's name and the round's countdown (mm:ss).
        assertTrue(app.texts().toString(), app.texts().contains(otherAnchor.nickname));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("0[45]:[0-5][0-9]")));
    }

    /**
     * A random match: the server queues the room and the button counts down; a second tap leaves
     * the queue and the button is back. With another room waiting, the match is found at once and
     * its round starts against that room.
     */
    @Test
    public void aRandomMatchIsLeftThenFound() throws Exception {
        goLive(7000003, "13900013002");
        State.User me = app.api.state().byAccount("13900013002");
        app.tap(R.id.Uw);
        app.tap("随机匹配");
        app.tap("开始匹配");
        assertEquals(true, me.settings.get("pkMatching"));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("(匹配中，剩余时间")));
        app.tap("匹配中");
        assertEquals(false, me.settings.get("pkMatching"));
        assertTrue(app.texts().contains("开始匹配"));
        assertFalse(app.texts().contains("匹配中"));

        State.User otherAnchor = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        asUser(otherAnchor, "v2/ygames/pkgame/applyMatch", new JSONObject().put("uid", otherAnchor.uid).put("roomId", 7000004));
        app.tap("开始匹配");
        assertEquals(7000004, ((Number) me.settings.get("pkWith")).intValue());
        assertEquals("匹配成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().toString(), app.texts().contains(otherAnchor.nickname));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("0[45]:[0-5][0-9]")));
    }

    /**
     * An invite from another room shows with its length and a refusal countdown; refused, the
     * server drops it and the inviting room hears the refusal; one withdrawn by its sender closes;
     * one accepted leaves the host waiting for the other to start, and the inviting room hears the
     * acceptance.
     */
    @Test
    public void anInviteFromAnotherRoomIsRefusedWithdrawnOrAccepted() throws Exception {
        State.Room other = app.api.state().rooms.get(7000004);
        State.User otherAnchor = app.api.state().users.get(other.ownerUid);
        List<JSONObject> heard = hearRoom(other.roomid);
        goLive(7000003, "13900013003");
        State.User me = app.api.state().byAccount("13900013003");
        JSONObject invite = new JSONObject().put("operateCode", 1).put("toRoomId", 7000003).put("time", 10).put("pkTypeCode", 3);

        asUser(otherAnchor, "v2/ygames/pkgame/invited/operate", invite);
        assertTrue(app.until(() -> app.texts().contains("邀请PK(10分钟)"), 5000));
        assertTrue(app.texts().contains(otherAnchor.nickname));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("拒绝\\(\\d+s\\)")));
        app.tap(R.id.tv_reject);
        assertFalse(me.settings.containsKey("pkInvite"));
        app.until(() -> heard.stream().anyMatch(o -> o.optString("dataJson").contains("\"status\":103")), 5000);
        assertEquals(7000003, pkMessage(heard, 103).optInt("roomId"));

        // Withdrawn by the inviting anchor: the invite closes with a word why.
        asUser(otherAnchor, "v2/ygames/pkgame/invited/operate", invite);
        assertTrue(app.until(() -> app.texts().contains("接受"), 5000));
        asUser(otherAnchor, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 4).put("pkTypeCode", 3));
        assertTrue(app.until(() -> !app.texts().contains("接受"), 5000));
        assertTrue(AppRun.texts(ShadowToast.getLatestToast().getView()).contains("房主已取消PK邀请"));
        assertFalse(me.settings.containsKey("pkInvite"));

        asUser(otherAnchor, "v2/ygames/pkgame/invited/operate", invite);
        assertTrue(app.until(() -> app.texts().contains("接受"), 5000));
        app.tap(R.id.tv_accept);
        assertTrue(app.texts().toString(), app.texts().contains("等待房主开启PK..."));
        app.until(() -> heard.stream().anyMatch(o -> o.optString("dataJson").contains("\"status\":102")), 5000);
        assertEquals(7000003, pkMessage(heard, 102).optInt("roomId"));
    }

    /**
     * The end of a round: when its time is up, the room given more in it wins; the room shows the
     * round's score and counts the punishment down, and the server counts the win and frees the
     * rooms.
     */
    @Test
    public void theRoundEndsWithItsResult() throws Exception {
        app.api.state().pkSecondMillis = 20; // a round of 5 minutes lasts 6 s
        State.User otherAnchor = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        State.User fan = app.api.state().users.get(app.api.state().rooms.get(7000005).ownerUid);
        fan.money = 1000;
        goLive(7000003, "13900013004");
        State.User me = app.api.state().byAccount("13900013004");
        String operate = "v2/ygames/pkgame/invited/operate";
        asUser(otherAnchor, operate, new JSONObject().put("operateCode", 1).put("toRoomId", 7000003).put("time", 5).put("pkTypeCode", 3));
        app.until(() -> app.texts().contains("接受"), 5000);
        app.tap(R.id.tv_accept);
        asUser(otherAnchor, operate, new JSONObject().put("operateCode", 5).put("pkTypeCode", 3));
        asUser(fan, "v2/yrooms/7000003/sendGift", new JSONObject().put("fuid", me.uid).put("giftId", 2).put("giftNum", 10));

        assertTrue(app.until(() -> !me.settings.containsKey("pkWith"), 15000));
        assertEquals(1, ((Number) me.settings.get("pkWins")).intValue());
        assertFalse(otherAnchor.settings.containsKey("pkWins"));
        // The round's score (the 10 lollipops, 100 coins) and the punishment's minute counting down.
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("100"), 5000));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("00:[0-5][0-9]|01:00")));
    }

    /**
     * The host's invites: one refused frees its place (已拒绝) and the refusal is said; those left
     * are withdrawn with 取消, the invited room hears it, and all places are free again.
     */
    @Test
    public void hostInvitesAreRefusedOrWithdrawn() throws Exception {
        State.User refuser = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        State.User waiting = app.api.state().users.get(app.api.state().rooms.get(7000005).ownerUid);
        List<JSONObject> heard = hearRoom(7000005);
        goLive(7000003, "13900013005");
        app.tap(R.id.Uw);
        app.tap("邀请PK");
        inviteByNumber(7000004);
        inviteByNumber(7000005);
        assertEquals(2, dialogTexts().stream().filter("邀请中"::equals).count());

        asUser(refuser, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 3).put("pkTypeCode", 3));
        assertTrue(dialogTexts().toString(), app.until(() -> dialogTexts().contains("已拒绝"), 5000));
        assertTrue(AppRun.texts(ShadowToast.getLatestToast().getView()).contains(refuser.nickname + "拒绝PK"));

        tapInDialogs("取消");
        assertFalse(waiting.settings.containsKey("pkInvite"));
        app.until(() -> heard.stream().anyMatch(o -> o.optString("dataJson").contains("\"status\":104")), 5000);
        assertEquals(7000003, pkMessage(heard, 104).optInt("roomId"));
        assertEquals(3, dialogTexts().stream().filter("虚位以待"::equals).count());
    }

    /**
     * Linking rooms (多人连麦, the multi-room tab): a room invited by its number is recorded as a
     * link invite; once its anchor accepts, 开始连麦 links the rooms and the room shows the link
     * with the other anchor.
     */
    @Test
    public void hostLinksWithAnotherRoom() throws Exception {
        State.User otherAnchor = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        goLive(7000003, "13900013006");
        app.tap(R.id.Uw);
        app.tap("多人连麦");
        assertTrue(app.texts().contains("开始连麦"));
        inviteByNumber(7000004);
        assertEquals(4, ((Number) ((Map<?, ?>) otherAnchor.settings.get("pkInvite")).get("pkType")).intValue());
        asUser(otherAnchor, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 2).put("pkTypeCode", 4));
        assertTrue(app.until(() -> dialogTexts().contains("已接受"), 5000));
        tapInDialogs("开始连麦");
        assertEquals(7000003, ((Number) otherAnchor.settings.get("pkWith")).intValue());
        assertTrue(app.texts().toString(), app.texts().contains("连麦中"));
        assertTrue(app.texts().toString(), app.texts().contains(otherAnchor.nickname));
    }

    /**
     * Team PK (组队PK) from the PK button: the team dialog offers the server's PK lengths; a room
     * invited into the host's team for 10 minutes is recorded and hears the invite; closing the
     * dialog and confirming withdraws it.
     */
    @Test
    public void teamPkFromThePkButton() throws Exception {
        State.User otherAnchor = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        List<JSONObject> heard = hearRoom(7000004);
        goLive(7000003, "13900018001");
        app.tap(R.id.Uw);
        app.tap("组队PK");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("5分钟", "10分钟")));
        app.tap("10分钟");
        app.tap(R.id.slot2_avatar);
        app.type(R.id.et_search, "7000004");
        ((EditText) app.screen().findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.run(1500); // the search's answer (the team list already shows the live rooms)
        app.tap(R.id.tv_search_invite);
        Map<?, ?> invite = (Map<?, ?>) otherAnchor.settings.get("pkInvite");
        assertEquals(List.of(7000003, 5, 10), List.of(invite.get("roomId"), invite.get("pkType"), invite.get("time")));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("邀请中"));
        app.until(() -> heard.stream().anyMatch(o -> o.optString("dataJson").contains("\"status\":101")), 5000);
        assertEquals(5, pkMessage(heard, 101).optInt("pkType"));

        app.inFront();
        tapInDialogs("取消");
        tapInDialogs("确定");
        assertFalse(otherAnchor.settings.containsKey("pkInvite"));
    }

    /**
     * An invite to this room left open (the sheet put away with back) reopens from the PK button,
     * as the server still holds it: the inviting anchor and the PK's length.
     */
    @Test
    public void aPendingInviteReopensFromThePkButton() throws Exception {
        State.User otherAnchor = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        goLive(7000003, "13900018002");
        asUser(otherAnchor, "v2/ygames/pkgame/invited/operate",
                new JSONObject().put("operateCode", 1).put("toRoomId", 7000003).put("time", 10).put("pkTypeCode", 3));
        assertTrue(app.until(() -> app.texts().contains("邀请PK(10分钟)"), 5000));
        app.back();
        assertFalse(app.texts().contains("邀请PK(10分钟)"));
        app.tap(R.id.Uw);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("邀请PK(10分钟)", otherAnchor.nickname, "接受")));
    }

    /**
     * Job 38, the punish gift: the top giver of a round (here the host, who gave to the other
     * room) is offered the punish gifts at its end, picks one by touch, and the server records it.
     */
    @Test
    public void theTopGiverPicksThePunishGift() throws Exception {
        app.api.state().pkSecondMillis = 20;
        State.User otherAnchor = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        goLive(7000003, "13900038001");
        State.User me = app.api.state().byAccount("13900038001");
        me.money = 1000;
        String operate = "v2/ygames/pkgame/invited/operate";
        asUser(otherAnchor, operate, new JSONObject().put("operateCode", 1).put("toRoomId", 7000003).put("time", 5).put("pkTypeCode", 3));
        app.until(() -> app.texts().contains("接受"), 5000);
        app.tap(R.id.tv_accept);
        asUser(otherAnchor, operate, new JSONObject().put("operateCode", 5).put("pkTypeCode", 3));
        // The host's gift from another of its phones (the live room's gift button is another part's job).
        asUser(me, "v2/yrooms/7000004/sendGift", new JSONObject().put("fuid", otherAnchor.uid).put("giftId", 2).put("giftNum", 10));

        assertTrue(app.until(() -> app.texts().contains("选择惩罚礼物"), 15000));
        app.tap(R.id.Ie);
        app.tap("确定");
        Map<?, ?> punish = (Map<?, ?>) otherAnchor.settings.get("pkPunish");
        assertTrue(app.until(() -> punish.containsKey("giftId"), 5000));
        assertTrue(String.valueOf(punish), List.of(1, 2).contains(punish.get("giftId")));
    }

    /**
     * The host of room 7000003 goes live and starts a team PK from the sheet against room 7000004:
     * invited onto the other side (place 5), it accepts, its place says so, and 开始PK starts it.
     */
    private State.User startTeamPk(String phone) throws Exception {
        State.User otherAnchor = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        goLive(7000003, phone);
        app.tap(R.id.Uw);
        app.tap("组队PK");
        app.tap(R.id.slot5_avatar);
        app.type(R.id.et_search, "7000004");
        ((EditText) app.screen().findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.run(1500);
        app.tap(R.id.tv_search_invite);
        asUser(otherAnchor, "v2/ygames/pkgame/team/pk/operate", new JSONObject().put("operate", "ACCEPT"));
        assertTrue(dialogTexts().toString(), app.until(() -> dialogTexts().contains("已接受"), 5000));
        app.tap(R.id.start_button);
        return otherAnchor;
    }

    /** Team PK started from the sheet: the PK is on on the server with the two teams, and the room shows it. */
    @Test
    public void teamPkStartsFromTheSheet() throws Exception {
        State.User otherAnchor = startTeamPk("13900018003");
        State.User me = app.api.state().byAccount("13900018003");
        assertEquals(List.of(7000004, 5), List.of(me.settings.get("pkWith"), me.settings.get("pkType")));
        assertEquals(7000003, otherAnchor.settings.get("pkWith"));
        // The room shows the other team's anchor and the round's countdown (mm:ss).
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(otherAnchor.nickname), 5000));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("0[45]:[0-5][0-9]")));
    }

    /**
     * Team PK, the invited side: another anchor invites this live room into its team PK; the
     * sheet shows the inviter and the PK's length, and 接受 leaves it waiting for the host to
     * start while the server marks the host's place accepted; 取消PK, confirmed, refuses after all
     * (the place is freed) and closes the sheet.
     */
    @Test
    public void aTeamPkInviteIsAccepted() throws Exception {
        State.User otherAnchor = app.api.state().users.get(app.api.state().rooms.get(7000004).ownerUid);
        goLive(7000003, "13900034001");
        asUser(otherAnchor, "v2/ygames/pkgame/team/pk/operate", new JSONObject().put("operate", "INVITE").put("toRoomId", 7000003).put("duration", 10).put("teamType", "VISITING_TEAM"));
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("组队PK(10分钟)"), 5000));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of(otherAnchor.nickname, "房间号:7000004", "接受")));
        app.tap(R.id.tv_accept);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("等待房主开启PK...", "取消PK")));
        assertEquals(1, ((Map<?, ?>) ((List<?>) otherAnchor.settings.get("pkInvitees")).get(0)).get("status"));
        app.inFront(); // the question opens over the top activity, found while the app is in front
        app.tap("取消PK");
        assertTrue(app.texts().toString(), app.texts().contains("当前正在发起PK，是否取消PK？"));
        app.tap("确定");
        assertFalse(app.texts().contains("取消PK"));
        assertEquals(List.of(), otherAnchor.settings.get("pkInvitees"));
        assertFalse(app.api.state().byAccount("13900034001").settings.containsKey("pkInvite"));
    }

    /**
     * A team PK's round runs out: both teams' rooms hear the result (107 with the two teams), the
     * host's room shows the show's time (表演中), and the PK button shows the two teams with 结束,
     * which ends the team PK for both rooms.
     */
    @Test
    public void aTeamPkRoundEndsWithItsResult() throws Exception {
        app.api.state().pkSecondMillis = 20; // a round of 5 minutes lasts 6 s
        State.User fan = app.api.state().users.get(app.api.state().rooms.get(7000005).ownerUid);
        fan.money = 1000;
        List<JSONObject> heard = hearRoom(7000004);
        State.User otherAnchor = startTeamPk("13900018004");
        State.User me = app.api.state().byAccount("13900018004");
        asUser(fan, "v2/yrooms/7000003/sendGift", new JSONObject().put("fuid", me.uid).put("giftId", 2).put("giftNum", 10));
        assertTrue(app.until(() -> heard.stream().anyMatch(o -> o.optString("dataJson").contains("\"status\":107")), 15000));
        JSONObject lost = pkMessage(heard, 107).getJSONArray("visitingTeamRooms").getJSONObject(0);
        assertEquals(List.of(7000004, 1), List.of(lost.optInt("roomId"), lost.optInt("win")));
        // The host's team's score (the 10 lollipops, 100 coins) and the show's time counting up.
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("100"), 5000));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("表演中 00:0[0-9]")));

        app.tap(R.id.Uw);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("表演中", me.nickname, otherAnchor.nickname)));
        app.tap(R.id.btn_finish);
        assertFalse(otherAnchor.settings.containsKey("pkWith"));
        assertTrue(app.until(() -> heard.stream().anyMatch(o -> o.optString("dataJson").contains("\"status\":108")), 5000));
    }
}
