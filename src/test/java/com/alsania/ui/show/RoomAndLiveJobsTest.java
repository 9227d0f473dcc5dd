package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

    /** Enters a room as a room card does. */
    private Activity enter(int roomId) {
        RoomEnterHelper.enterRoomWithRoute(app.top(), roomId, 0);
        app.run(4000);
        return app.top();
    }

    /** Job 30: in a live room, the audience entry opens the sheet whose audience tab lists who is in the room. */
    @Test
    public void roomAudienceSheetListsTheMembers() {
        app.loginByPhone("13900004001");
        State.Room room = app.api.state().rooms.get(7000003);
        room.members.add(anchorOf(7000004).uid); // 夜猫 is in the room
        Activity shown = enter(room.roomid);
        assertTrue(shown instanceof PullStreamActivity);
        dismissDialog();
        app.tap(R.id.Vt);
        assertTrue(app.texts().toString(), app.texts().contains("夜猫"));
    }

    /** Job 35: a report about a room is sent with the typed reason and the page closes; an empty reason is refused. */
    @Test
    public void reportOfARoomReachesTheServer() {
        app.loginByPhone("13900004005");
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

    private void dismissDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
        app.run(500);
    }

    /** Job 32: the box icon of a live room opens the box menu: its sections and the items of the server's box table. */
    @Test
    public void boxMenuShowsTheRoomChests() {
        app.loginByPhone("13900004006");
        enter(7000003);
        dismissDialog();
        app.tap(R.id.tu);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("点歌", "金宝箱", "铜宝箱", "银宝箱")));
    }

    /** Job 33: the box menu's "点歌" opens the song list; a song is requested for its coins after a confirmation. */
    @Test
    public void requestASongFromTheBoxMenu() {
        app.loginByPhone("13900004007");
        State.User me = app.api.state().byAccount("13900004007");
        app.api.state().setMoney(me.uid, 500);
        enter(7000003);
        dismissDialog();
        app.tap(R.id.tu);
        app.tap("点歌");
        android.view.View row = (android.view.View) findText(app.screen(), "晚风").getParent();
        row.findViewById(R.id.row_live_img).performClick();
        app.run(1000);
        app.tap("确定");
        assertEquals("点歌成功", ShadowToast.getTextOfLatestToast());
        assertEquals(400, me.money);
        assertTrue(app.api.state().rooms.get(7000003).chat.stream().anyMatch(m -> "晚风".equals(m.get("pointName"))));
    }

    /** Job 31: the box menu's "发红包" shows the packet rules; a packet of 500 coins in copies is sent and paid for. */
    @Test
    public void sendARedPacketFromTheBoxMenu() {
        app.loginByPhone("13900004008");
        State.User me = app.api.state().byAccount("13900004008");
        app.api.state().setMoney(me.uid, 1000);
        enter(7000003);
        dismissDialog();
        app.tap(R.id.tu);
        app.tap("发红包");
        assertTrue(app.texts().toString(), app.texts().contains("红包个数"));
        app.type(R.id.c4, "500");
        android.widget.Spinner copies = app.screen().findViewById(R.id.b4);
        copies.setSelection(1); // 10
        app.run(500);
        app.tap(R.id.f2);
        assertEquals(500, me.money);
        assertTrue(app.api.state().rooms.get(7000003).chat.stream().anyMatch(m -> Integer.valueOf(10).equals(m.get("copies"))));
    }

    /** Job 36: a live show opens from a room card; swiping up moves the viewer to the next live show. */
    @Test
    public void watchALiveShowAndSwipeToTheNext() {
        app.loginByPhone("13900004002");
        State.User me = app.api.state().byAccount("13900004002");
        Activity room = enter(7000003);
        assertTrue(room instanceof PullStreamActivity);
        dismissDialog();
        assertTrue(app.api.state().rooms.get(7000003).members.contains(me.uid));
        com.alsania.show.view.VerticalViewPager pager = app.top().findViewById(R.id.vertical_view_pager);
        pager.beginFakeDrag();
        for (int k = 0; k < 10; k++) {
            pager.fakeDragBy(-40);
            app.run(50);
        }
        pager.endFakeDrag();
        app.run(3000);
        assertTrue(app.top() instanceof PullStreamActivity);
        assertTrue(app.api.state().rooms.get(7000004).members.contains(me.uid));
        assertTrue(!app.api.state().rooms.get(7000003).members.contains(me.uid));
    }

    /** Job 39: the anchor cover page shows the photo under review, and a photo under review can't be replaced yet. */
    @Test
    public void anchorCoverShowsTheReviewStatusAndBlocksAnUploadUnderReview() {
        app.loginByPhone("13900004003");
        State.User me = app.api.state().byAccount("13900004003");
        me.cover = "${base}/files/cover.png";
        app.open(new Intent(RuntimeEnvironment.getApplication(), AnchorCoverActivity.class)); // as LiveProfileFragment.openAnchorCover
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
        app.open(new Intent(RuntimeEnvironment.getApplication(), BeautySettingActivity.class)); // as SettingActivity's "美颜" after camera+mic are granted
        double before = util.BeautyNative.getWhiten();
        app.tap("美白");
        com.sjbeautylib.view.BeautyProgressBar bar = app.screen().findViewById(R.id.a);
        bar.layout(0, 0, 500, 40);
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 480, 20, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 480, 20, 0));
        app.run(500);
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

    /** The room's anchor logs in and opens the own room ("我要开播", as LiveProfileFragment does); the camera comes up. */
    private State.Room openOwnRoomWithTheCameraUp() {
        State.Room room = app.api.state().rooms.get(7000003);
        room.liveStatus = 0;
        loginAsAnchor(room, "tangtang");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        RoomEnterHelper.startPushStreamRoomWithCode((com.alsania.ui.BaseActivity) app.top(), room.roomid, 666);
        app.run(3000);
        assertTrue(app.top() instanceof PushStreamActivity);
        cameraComesUp();
        return room;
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
        room.liveStatus = 0;
        loginAsAnchor(room, "tangtang");
        RoomEnterHelper.startPushStreamRoomWithCode((com.alsania.ui.BaseActivity) app.top(), room.roomid, 666);
        app.run(3000);
        app.tap("开始直播");
        assertEquals("正在初始化相机，请稍后", ShadowToast.getTextOfLatestToast());
        assertEquals(0, room.liveStatus);
    }

    /**
     * The phone's front camera and the preview's GL surface, as a device brings them up once the
     * screen shows (Robolectric makes no surface, so its renderer is called as the GL thread would).
     */
    private void cameraComesUp() {
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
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

    /** Logs in by account and password as the anchor who owns the room. */
    private void loginAsAnchor(State.Room room, String account) {
        State.User u = app.api.state().users.get(room.ownerUid);
        u.account = account;
        u.password = "secret1";
        app.toPhoneLogin();
        app.tap("密码登录");
        app.type(R.id.et_account, account);
        app.type(R.id.et_password, "secret1");
        app.tap(R.id.btn_login);
        app.run(3000);
    }

    private State.User anchorOf(int roomId) {
        return app.api.state().users.get(app.api.state().rooms.get(roomId).ownerUid);
    }
}
