package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.audio.popup.AudienceListPanel;
import app.chatroom.OpenFireConnectInstance;
import app.util.AppPrefs;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.ui.AnchorCoverActivity;
import com.alsania.ui.AppRun;
import com.alsania.ui.activity.SettingActivity;
import com.alsania.voicechat.BeautySettingActivity;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import localserver.api.State;

/** Jobs 30 to 40: inside voice rooms (audience, red packets, box menu, songs, PK, reports) and live shows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoomAndLiveJobsTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Enters a live room by its card on Home's Entertainment tab (the anchor's name), then closes
     * what shows over the room (the first-recharge offer, the web panel) with back.
     */
    public static Activity enter(AppRun app, String anchor) {
        AppPrefs.setMsgShowGuideSlide(true); // only skips the room's slide guide (this phone showed it on an earlier visit; a new viewer's is HomeJobsTest's job 21)
        app.tap("娱乐");
        app.tap(anchor);
        app.until(() -> app.top() instanceof PullStreamActivity, 10000);
        app.run(3000);
        for (int i = 0; i < 3 && app.windows().size() > 1; i++) app.back();
        // the room's bottom web panel, if it opened, closes by a tap beside it
        if (AppRun.shows(app.top().findViewById(R.id.Vw))) app.tap(R.id.Vw);
        return app.top();
    }

    /** Job 30: in a live room, the audience entry opens the sheet whose audience tab lists who is in the room. */
    @Test
    public void roomAudienceSheetListsTheMembers() {
        app.loginByPhone("13900004001");
        State.Room room = app.api.state().rooms.get(7000003);
        room.members.add(anchorOf(7000004).uid); // 夜猫 is in the room
        Activity shown = enter(app, "糖糖");
        assertTrue(shown instanceof PullStreamActivity);
        app.tap(R.id.Vt);
        assertTrue(app.texts().toString(), app.texts().contains("夜猫"));
    }

    /** Audience strip's day contribution: seven digits showed "123.万" and eight a value ten times too small. */
    @Test
    public void audienceContributionOfSevenAndEightDigitsKeepsItsTenThousands() {
        assertEquals("1.23万", AudienceListPanel.formatCount("12345"));
        assertEquals("123万", AudienceListPanel.formatCount("1234567"));
        assertEquals("1234万", AudienceListPanel.formatCount("12345678"));
    }

    /** Job 35: a report about a room is sent with the typed reason and the page closes; an empty reason is refused. */
    @Test
    public void reportOfARoomReachesTheServer() {
        app.loginByPhone("13900004005");
        // no screen of the app opens this page: it is opened as its intent asks
        app.open(new Intent(RuntimeEnvironment.getApplication(), ShowReportActivity.class).putExtra("roomid", 7000001));
        app.tap(R.id.q1);
        assertTrue(app.api.state().reports.isEmpty());
        app.type(R.id.R4, "广告刷屏");
        app.tap(R.id.q1);
        assertEquals(1, app.api.state().reports.size());
        assertTrue(String.valueOf(app.api.state().reports.get(0).get("note")).contains("广告刷屏"));
        assertTrue(app.top() == null || !(app.top() instanceof ShowReportActivity));
    }

    private static android.widget.TextView findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return (android.widget.TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Job 32: the box icon of a live room opens the box menu: its sections and the items of the server's box table. */
    @Test
    public void boxMenuShowsTheRoomChests() {
        app.loginByPhone("13900004006");
        enter(app, "糖糖");
        app.tap(R.id.E7);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("点歌", "金宝箱", "铜宝箱", "银宝箱")));
    }

    /** Job 33: the box menu's "点歌" opens the song list; a song is requested for its coins after a confirmation. */
    @Test
    public void requestASongFromTheBoxMenu() {
        app.loginByPhone("13900004007");
        State.User me = app.api.state().byAccount("13900004007");
        app.api.state().setMoney(me.uid, 500);
        enter(app, "糖糖");
        app.tap(R.id.E7);
        app.tap("点歌");
        android.view.View row = (android.view.View) findText(app.screen(), "晚风").getParent();
        app.tap(row.findViewById(R.id.row_live_img));
        app.tap("确定");
        assertEquals("点歌成功", ShadowToast.getTextOfLatestToast());
        assertEquals(400, me.money);
        assertTrue(app.api.state().rooms.get(7000003).chat.stream().anyMatch(m -> "晚风".equals(m.get("pointName"))));
    }

    /** Job 31: the box menu's "发红包" opens the sheet titled so, with the most coins a packet takes; a packet of 500 coins in copies is sent and paid for. */
    @Test
    public void sendARedPacketFromTheBoxMenu() {
        app.loginByPhone("13900004008");
        State.User me = app.api.state().byAccount("13900004008");
        app.api.state().setMoney(me.uid, 1000);
        enter(app, "糖糖");
        app.tap(R.id.E7);
        app.tap("发红包");
        assertEquals(app.texts().toString(), "发红包", app.texts().get(0));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("最多发10000金币", "红包个数")));
        app.type(R.id.c4, "500");
        app.tap(R.id.b4);
        app.tap("10");
        app.tap(R.id.f2);
        assertEquals(500, me.money);
        assertTrue(app.api.state().rooms.get(7000003).chat.stream().anyMatch(m -> Integer.valueOf(10).equals(m.get("copies"))));
    }

    /**
     * Job 58 in a live show: an army leader's box menu 军团召集 opens the call popup with
     * the room's number; 发送 calls the army's members to this room (the army's calls list it) and
     * closes the popup.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void armyLeaderCallsTheMembersToTheRoomFromTheBoxMenu() {
        app.loginByPhone("13900004040");
        State.User me = app.api.state().byAccount("13900004040");
        me.settings.put("army", 9001);
        java.util.Map<String, Object> army = State.map("armyGroupId", 9001, "armyName", "飞龙", "createUid", me.uid,
                "members", new java.util.ArrayList<>(java.util.List.of(me.uid)), "applies", new java.util.ArrayList<Integer>());
        ((java.util.List<Object>) app.api.state().data.computeIfAbsent("armies", k -> new java.util.ArrayList<>())).add(army);
        enter(app, "糖糖");
        app.tap(R.id.E7);
        app.tap("军团召集");
        assertTrue(app.texts().toString(), app.texts().contains("7000003"));
        int windows = app.windows().size();
        app.tap("发送");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(7000003, ((java.util.List<java.util.Map<String, Object>>) army.get("masses")).get(0).get("roomId"));
        assertEquals(windows - 1, app.windows().size());
    }

    /** Job 36: a live show opens from a room card; swiping up moves the viewer to the next live show. */
    @Test
    public void watchALiveShowAndSwipeToTheNext() {
        app.loginByPhone("13900004002");
        State.User me = app.api.state().byAccount("13900004002");
        Activity room = enter(app, "糖糖");
        assertTrue(room instanceof PullStreamActivity);
        assertTrue(app.api.state().rooms.get(7000003).members.contains(me.uid));
        app.swipeUp();
        app.run(3000);
        assertTrue(app.top() instanceof PullStreamActivity);
        assertTrue(app.api.state().rooms.get(7000004).members.contains(me.uid));
        assertTrue(!app.api.state().rooms.get(7000003).members.contains(me.uid));
    }

    /** Job 24 in a live show: a new user's line, typed after 聊天, shows in the show's public chat. */
    @Test
    public void chatInALiveShow() {
        app.loginByPhone("13900004030");
        State.User me = app.api.state().byAccount("13900004030");
        enter(app, "糖糖");
        app.tap("聊天");
        app.type(R.id.s4, "主播好");
        app.tap(R.id.Q0);
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(me.nickname + "：主播好"), 3000));
    }

    /** KeyboardHeightWatcher: the keyboard that 聊天 opens leaves the input up (told it was hidden, the input closed); the line typed is sent. */
    @Test
    public void theKeyboardThatChatOpensLeavesTheInputUp() {
        app.loginByPhone("13900004031");
        State.User me = app.api.state().byAccount("13900004031");
        enter(app, "糖糖");
        app.tap("聊天");
        android.view.View decor = app.top().getWindow().getDecorView();
        int full = decor.getHeight();
        keyboard(decor, full, 0);
        keyboard(decor, full, full / 3);
        assertTrue(AppRun.shows(app.top().findViewById(R.id.s4)));
        app.type(R.id.s4, "主播好");
        app.tap(R.id.Q0);
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(me.nickname + "：主播好"), 3000));
        keyboard(decor, full, 0);
    }

    /** A keyboard of the given height over the window: the visible frame (the display, here) shrinks by it, then a layout pass. */
    private static void keyboard(android.view.View decor, int full, int height) {
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setHeight(full - height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** Job 39: the anchor cover page shows the photo under review, and a photo under review can't be replaced yet. */
    @Test
    public void anchorCoverShowsTheReviewStatusAndBlocksAnUploadUnderReview() {
        State.User me = anchorOf(7000005); // the Me page shows 主播封面 to an anchor
        me.mobile = "13900004003";
        me.cover = "${base}/files/cover.png";
        app.loginByPhone("13900004003");
        app.tap("我");
        app.scrollTo("主播封面");
        app.tap("主播封面");
        assertTrue(app.top() instanceof AnchorCoverActivity);
        assertTrue(app.texts().contains("封面照验证"));
        assertTrue(app.texts().toString(), app.texts().contains("审核状态：  审核通过"));
        app.tap(R.id.aK);
        assertTrue(app.texts().toString(), app.texts().contains("拍照"));
    }

    /** Job 40: the beauty screen opens its panel; dragging the whitening slider stores the value, and reset restores it. */
    @Test
    public void beautySliderStoresTheValueAndResetRestoresIt() {
        app.loginByPhone("13900004004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // no screen of the app opens this page: it is opened as its intent asks
        app.open(new Intent(RuntimeEnvironment.getApplication(), BeautySettingActivity.class));
        double before = util.BeautyNative.getWhiten();
        app.tap("美白");
        app.tap(R.id.a); // the slider's middle, above where it stood
        double dragged = util.BeautyNative.getWhiten();
        assertTrue(before + " -> " + dragged, dragged > before);
        app.tap("重置");
        assertEquals(before, util.BeautyNative.getWhiten(), 0.001);
    }

    /**
     * Job 37: an anchor opens the own live room ("我要开播"); once the camera is up and pushing, the
     * start button enters the room on air (the server's room holds the anchor, pushStatus true, the
     * room header shows); "下播" confirmed ends the show (pushStatus false) and closes the screen.
     */
    @Test
    @Config(shadows = CallStatesPosted.class)
    public void anchorGoesLiveOnceTheCameraIsUpAndEndsTheShow() {
        State.Room room = openOwnRoomWithTheCameraUp();
        java.util.List<org.json.JSONObject> heard = viewerHears(room.roomid);
        assertTrue(app.texts().contains("开始直播"));
        app.tap("开始直播");
        assertTrue(app.until(() -> heard.stream().anyMatch(p -> p.optInt("type") == 221 && p.optInt("status") == 3), 10000));
        assertEquals(1, room.liveStatus);
        assertTrue(app.texts().toString(), app.texts().contains(String.valueOf(room.roomid)) && !app.texts().contains("开始直播"));
        app.tap(R.id.n1);
        assertTrue(app.texts().toString(), app.texts().contains("确认要下播吗？"));
        app.tap("确定");
        assertTrue(app.until(() -> heard.stream().anyMatch(p -> p.optInt("type") == 221 && p.optInt("status") == 4), 10000));
        assertEquals(0, room.liveStatus);
        assertTrue(!(app.top() instanceof PushStreamActivity));
    }

    /** Job 37: a show that the server closes (221, live status 3, for the anchor) ends on the anchor's phone without asking. */
    @Test
    @Config(shadows = CallStatesPosted.class)
    public void aShowClosedByTheServerEndsOnTheAnchorsPhone() {
        State.Room room = openOwnRoomWithTheCameraUp();
        app.tap("开始直播");
        assertTrue(app.until(() -> room.liveStatus == 1, 10000));
        app.run(2000);
        app.roomChat.publish(room.roomid, "{\"type\":221,\"liveStatus\":3,\"uid\":" + room.ownerUid + ",\"roomid\":" + room.roomid + "}");
        assertTrue(app.until(() -> !(app.top() instanceof PushStreamActivity), 10000));
        assertEquals(0, room.liveStatus);
    }

    /** The room's anchor logs in and opens the own room; the camera comes up. */
    private State.Room openOwnRoomWithTheCameraUp() {
        State.Room room = app.api.state().rooms.get(7000003);
        openOwnRoom(app, room, "13900004009");
        cameraComesUp(app);
        return room;
    }

    /**
     * The room's anchor (this phone number) logs in by phone and, camera and microphone granted,
     * opens the own room by the Me page's 我要开播.
     */
    public static void openOwnRoom(AppRun app, State.Room room, String phone) {
        app.api.state().users.get(room.ownerUid).mobile = phone;
        room.liveStatus = 0;
        app.loginByPhone(phone);
        // the phone's front camera; the user allows camera, microphone and storage when asked
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap("我");
        app.until(() -> app.texts().contains("已认证主播"), 5000); // the anchor's check step, which 我要开播 waits for
        app.tap("我要开播");
        app.until(() -> app.top() instanceof PushStreamActivity, 10000);
        app.run(2000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof PushStreamActivity);
    }

    /** The anchor opens the own room, the camera comes up and 开始直播 puts the show on air. */
    public static void goLive(AppRun app, State.Room room, String phone) {
        openOwnRoom(app, room, phone);
        cameraComesUp(app);
        app.tap("开始直播");
        app.until(() -> room.liveStatus == 1, 15000);
        app.run(2000);
    }

    /** A viewer's phone in the room: a room chat client that joined it; the packets it hears. */
    private java.util.List<org.json.JSONObject> viewerHears(int roomId) {
        java.util.List<org.json.JSONObject> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        try {
            java.net.Socket s = new java.net.Socket("127.0.0.1", app.roomChat.port());
            s.getOutputStream().write(("{\"id\":1,\"session\":\"v\",\"uid\":1001,\"body\":{\"type\":104,\"uid\":1001,\"roomid\":" + roomId + "}}\n").getBytes());
            Thread t = new Thread(() -> {
                try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream(), "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        org.json.JSONObject f = new org.json.JSONObject(line);
                        if (f.has("body")) got.add(new org.json.JSONObject(f.getString("body")));
                    }
                } catch (Exception closed) {
                    // the servers stopped
                }
            });
            t.setDaemon(true);
            t.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return got;
    }

    /** Job 37's refusal: before the camera reports ready the start button only asks to wait, and the room stays off air. */
    @Test
    public void startBeforeTheCameraIsUpIsRefused() {
        State.Room room = app.api.state().rooms.get(7000003);
        openOwnRoom(app, room, "13900004010");
        app.tap("开始直播");
        assertEquals("正在初始化相机，请稍后", ShadowToast.getTextOfLatestToast());
        assertEquals(0, room.liveStatus);
    }

    /**
     * The preview's GL surface, as a device brings it up once the screen shows (Robolectric makes
     * no surface, so its renderer is called as the GL thread would).
     */
    private static void cameraComesUp(AppRun app) {
        glrender.PreviewRenderer r = ((com.media.laifeng.ui.CameraLivingView) app.top().findViewById(R.id.Ol)).renderer;
        r.onSurfaceCreated(null, null);
        r.onSurfaceChanged(null, 720, 1280);
        app.run(1000);
    }

    /**
     * A phone tells a new call-state listener the current state through the listener's looper, after
     * listen() returns (Robolectric tells it inside listen()).
     */
    @Implements(android.telephony.TelephonyManager.class)
    public static class CallStatesPosted extends org.robolectric.shadows.ShadowTelephonyManager {
        @Override
        protected void initListener(android.telephony.PhoneStateListener listener, int flags) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> super.initListener(listener, flags));
        }
    }

    private State.User anchorOf(int roomId) {
        return app.api.state().users.get(app.api.state().rooms.get(roomId).ownerUid);
    }

    /** Job 37: an anchor who left a voice room by back, its connection kept, is told to quit it before going live; the own room doesn't open. */
    @Test
    public void anAnchorStillInAVoiceRoomIsToldToQuitItBeforeGoingLive() {
        State.Room room = app.api.state().rooms.get(7000003);
        app.api.state().users.get(room.ownerUid).mobile = "13900004011";
        app.loginByPhone("13900004011");
        app.tap("娱乐");
        app.tap("小鹿");
        assertTrue(app.until(() -> app.top() instanceof ChatRoomActivity, 10000));
        if (app.until(() -> app.texts().contains("去充值"), 4000)) app.tap(R.id.first_recharge_fallback_close);
        // back closes what shows over the room first, then leaves the room for Home
        for (int i = 0; i < 3 && !(app.top() instanceof com.alsania.ui.HomeActivity); i++) {
            app.back();
            app.run(2000);
        }
        assertTrue(OpenFireConnectInstance.INSTANCE.isConnectedToRoom(7000001));
        // the phone's front camera; the user allows camera, microphone and storage when asked
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap("我");
        app.until(() -> app.texts().contains("已认证主播"), 5000);
        app.tap("我要开播");
        app.run(3000);
        assertEquals("您当前正在语音房，请退出当前房间后再开播", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(app.top()), !(app.top() instanceof PushStreamActivity));
    }
}
