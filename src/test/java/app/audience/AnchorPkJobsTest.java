package app.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alsania.ui.AppRun;
import com.alsania.ui.show.RoomAndLiveJobsTest;
import com.talrivan.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.api.State;

/** Job 38: PK between two anchors' live shows, as the host's camera and stream see it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = RoomAndLiveJobsTest.CallStatesPosted.class)
public class AnchorPkJobsTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() {
        app.stop();
    }

    private void goLive(State.Room room, String phone) {
        RoomAndLiveJobsTest.goLive(app, room, phone);
    }

    /** The other anchor's phone sends a request of the PK API with its own session. */
    private JSONObject asOtherAnchor(State.Room room, String path, JSONObject body) throws Exception {
        State st = app.api.state();
        String token;
        synchronized (st) {
            token = st.openSession(st.users.get(room.ownerUid)).token;
        }
        HttpURLConnection h = (HttpURLConnection) new URL(app.api.baseUrl() + "/inf/" + path + "?accessToken=" + token).openConnection();
        h.setRequestMethod("POST");
        h.setDoOutput(true);
        h.setRequestProperty("Content-Type", "application/json");
        h.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Taps the text in the top window (the newest dialog). */
    private void tapInDialogs(String text) {
        app.tap(text);
    }

    /** The black cover of a PK picture, shown until its stream plays. */
    private static View coverOf(android.view.ViewGroup pkPictures, int i) {
        return ((android.view.ViewGroup) pkPictures.getChildAt(i)).getChildAt(1);
    }

    /**
     * Job 38: the live host invites another live anchor to PK (the server records the invite), the
     * other accepts, the host starts the PK; the host's stream joins the PK channel and the camera
     * view opens the PK pictures, own and the opponent's; once the other anchor's phone pushes into
     * the channel, the opponent's picture plays.
     */
    @Test
    public void aPkWithAnotherLiveAnchorBringsTheirPictureIntoTheHostsStream() throws Exception {
        State.Room mine = app.api.state().rooms.get(7000003), other = app.api.state().rooms.get(7000004);
        State.User me = app.api.state().users.get(mine.ownerUid), otherAnchor = app.api.state().users.get(other.ownerUid);
        goLive(mine, "13900016001");
        android.view.ViewGroup pk = ((com.media.laifeng.ui.CameraLivingView) app.top().findViewById(R.id.Ol)).getOtherAnchorPKView();
        assertEquals(View.GONE, pk.getVisibility());
        invite(other, otherAnchor);
        assertEquals(mine.roomid, ((Number) ((java.util.Map<?, ?>) otherAnchor.settings.get("pkInvite")).get("roomId")).intValue());
        asOtherAnchor(other, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 2).put("pkTypeCode", 3));
        app.run(3000);
        tapInDialogs("开始PK");
        assertEquals(other.roomid, ((Number) me.settings.get("pkWith")).intValue());
        assertTrue(app.until(() -> pk.getVisibility() == View.VISIBLE && pk.getChildCount() == 2, 5000));
        assertEquals(View.VISIBLE, coverOf(pk, 1).getVisibility());
        // The other anchor's phone joins the PK channel and pushes its picture there.
        com.zego.zegoliveroom.ZegoLiveRoom theirs = new com.zego.zegoliveroom.ZegoLiveRoom();
        try {
            theirs.initSDK(1, new byte[1], null);
            theirs.loginRoom("haixiu_pk_" + me.settings.get("pkId"), 1, null);
            theirs.startPublishing(String.valueOf(other.roomid), "", 0, "android");
            assertTrue(app.until(() -> coverOf(pk, 1).getVisibility() == View.GONE, 5000));
        } finally {
            theirs.logoutRoom();
        }
    }

    /**
     * Job 38's PK list: a PK between the anchors of two rooms has run its round; in the room, the
     * box menu's "PK记录" lists the room's PK against the other anchor.
     */
    @Test
    public void theRoomsPkListShowsAFinishedPk() throws Exception {
        State.Room mine = app.api.state().rooms.get(7000003), other = app.api.state().rooms.get(7000004);
        app.loginByPhone("13900016002");
        // The two anchors' phones: the other invites, this room's anchor accepts, the other starts a one-minute round.
        mine.liveStatus = 1;
        other.liveStatus = 1;
        app.api.state().pkSecondMillis = 20;
        asOtherAnchor(other, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 1).put("toRoomId", mine.roomid).put("time", 1).put("pkTypeCode", 3));
        asOtherAnchor(mine, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 2).put("pkTypeCode", 3));
        asOtherAnchor(other, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 5).put("pkTypeCode", 3));
        State.User anchor = app.api.state().users.get(mine.ownerUid);
        assertTrue(app.until(() -> anchor.settings.containsKey("pkRecords"), 10000));
        RoomAndLiveJobsTest.enter(app, app.api.state().users.get(mine.ownerUid).nickname);
        app.tap(R.id.E7);
        app.tap("PK记录");
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains(app.api.state().users.get(other.ownerUid).nickname));
    }

    /**
     * Job 38: once the host starts a PK, both PK picture slots show (the mix regions are filled)
     * and the host pushes into the PK channel under its own stream id, not a random one.
     */
    @Test
    public void aStartedPkShowsBothSlotsAndPushesTheHostsOwnStream() throws Exception {
        State.Room mine = app.api.state().rooms.get(7000003), other = app.api.state().rooms.get(7000004);
        State.User me = app.api.state().users.get(mine.ownerUid), otherAnchor = app.api.state().users.get(other.ownerUid);
        goLive(mine, "13900016003");
        android.view.ViewGroup pk = ((com.media.laifeng.ui.CameraLivingView) app.top().findViewById(R.id.Ol)).getOtherAnchorPKView();
        invite(other, otherAnchor);
        asOtherAnchor(other, "v2/ygames/pkgame/invited/operate", new JSONObject().put("operateCode", 2).put("pkTypeCode", 3));
        app.run(3000);
        tapInDialogs("开始PK");
        assertTrue(app.until(() -> pk.getChildCount() == 2 && pk.getChildAt(0).isShown() && pk.getChildAt(1).isShown(), 5000));
        java.util.List<String> streams = new java.util.ArrayList<>();
        com.zego.zegoliveroom.ZegoLiveRoom theirs = new com.zego.zegoliveroom.ZegoLiveRoom();
        try {
            theirs.initSDK(1, new byte[1], null);
            theirs.loginRoom("haixiu_pk_" + me.settings.get("pkId"), 1, (code, infos) -> {
                for (com.zego.zegoliveroom.entity.ZegoStreamInfo info : infos) streams.add(info.streamID);
            });
            app.run(500);
            assertEquals(java.util.List.of(String.valueOf(mine.roomid)), streams);
        } finally {
            theirs.logoutRoom();
        }
    }

    /** The host's PK button, 邀请PK, an empty place, the other room found by its number, and its invite. */
    private void invite(State.Room other, State.User otherAnchor) {
        app.tap(R.id.Uw);
        app.tap("邀请PK");
        app.tap("虚位以待");
        app.type(R.id.et_search, String.valueOf(other.roomid));
        ((EditText) app.screen().findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.until(() -> app.texts().contains(otherAnchor.nickname), 5000);
        app.tap(R.id.tv_search_invite);
    }
}
